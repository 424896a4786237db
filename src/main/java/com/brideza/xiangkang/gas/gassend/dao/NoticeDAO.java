/*
 * Reads and writes the "notice" table through one shared xUtils DbManager, which is taken from
 * DbHelper when the singleton is first created. The clear methods delete by comparing the
 * internalTime text with a cutoff formatted as "yyyy-MM-dd HH:mm:ss". Because that format sorts as
 * text in time order, a string less-than comparison selects older rows. Query methods swallow
 * DbException and return null, zero, false or a fallback value instead. save merges fetched
 * notices into the table and keeps each stored notice's local read flag.
 */
package com.brideza.xiangkang.gas.gassend.dao;

import android.database.Cursor;

import com.brideza.xiangkang.gas.gassend.db.DbHelper;
import com.brideza.xiangkang.gas.gassend.model.Notice;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class NoticeDAO {
    private static NoticeDAO uniqueInstance = null;
    private static DbManager dbManager = null;

    private NoticeDAO() {

    }

    /**
     * Created lazily; the first call also sets up DbHelper and caches the static dbManager that
     * every instance method except save relies on.
     */
    public static NoticeDAO getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new NoticeDAO();
            DbHelper.getInstance();
            dbManager = DbHelper.getDbManager();
        }
        return uniqueInstance;
    }

    /**
     * 清空7天前的数据
     */
    public void clear() {
        try {
            String maxDelayDateStr = "";
            try {
                Date maxDelayDate = DateUtil.addDay(new Date(), -7);
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                maxDelayDateStr = format.format(maxDelayDate).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Deletes every row whose internalTime sorts before the cutoff. For example, with a
            // cutoff of now minus seven days, a row stamped eight days ago is removed and one
            // stamped six days ago is kept.
            dbManager
                    .execNonQuery("delete from notice where internalTime<'"
                            + maxDelayDateStr + "'");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空4/7天前的数据，type为2时不删除
     */
    public void clearSomeNotice(int type) {
        try {
            String maxDelayDateStr = "";
            try {
                Date maxDelayDate = null;
                // Type 0 and any unlisted type use a four-day cutoff, type 1 uses seven days, and
                // type 2 leaves maxDelayDate null, so no cutoff string is formatted.
                switch (type) {
                    case 0:
                        maxDelayDate = DateUtil.addDay(new Date(), -4);
                        break;

                    case 1:
                        maxDelayDate = DateUtil.addDay(new Date(), -7);
                        break;

                    case 2:
                        break;
                    default:
                        maxDelayDate = DateUtil.addDay(new Date(), -4);
                        break;
                }
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                if (maxDelayDate != null) {
                    maxDelayDateStr = format.format(maxDelayDate).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dbManager
                    .execNonQuery("delete from notice where internalTime<'"
                            + maxDelayDateStr + "'");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空所有消息
     */
    public void clearAll() {
        try {
            // Removes every notice regardless of its state or age.
            dbManager.execNonQuery("delete from notice");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public String queryLastInternalTime() {
        String lastInternalTime = "";
        try {
            // orderBy with true sorts descending, so findFirst returns the notice with the newest
            // internalTime.
            Notice notice = dbManager.selector(Notice.class)
                    .orderBy("internalTime", true).findFirst();
            if (notice != null)
                lastInternalTime = notice.getInternalTime();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // When the table is empty or the query failed, a fixed early timestamp is returned instead
        // of an empty string.
        if (lastInternalTime.length()==0) {
            try {
                lastInternalTime = "2000-01-01 00:00:00";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastInternalTime;
    }

    public List<Notice> queryList(int from, int max) {
        List<Notice> notices = null;
        try {
            // Pages through notices with internalState 1, newest createTime first, skipping `from`
            // rows and returning at most `max`.
            notices = dbManager.selector(Notice.class)
                    .where("internalState", "=", 1).orderBy("createTime", true)
                    .limit(max).offset(from).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return notices;
    }

    public List<Notice> queryList(String beginTime, String endTime) {
        List<Notice> notices = null;
        try {
            // Both bounds are inclusive and are compared as text, so they must use the same format
            // as the stored createtime values.
            notices = dbManager.selector(Notice.class)
                    .where("createtime", ">=", beginTime)
                    .and("createtime", "<=", endTime)
                    .and("internalState", "=", 1).orderBy("createtime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return notices;
    }

    public Notice queryNotice(int id) {
        List<Notice> notices = null;
        try {
            notices = dbManager.selector(Notice.class)
                    .where("id", "=", id).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returns the first match, or null when no row matched or the query failed.
        if (notices != null && notices.size() > 0) {
            return notices.get(0);
        } else {
            return null;
        }

    }

    public int getReadNoCount() {
        int n = 0;
        try {
            Cursor c = dbManager
                    .execQuery("select count(id) from notice where internalState=1 and read=0");
            while (c.moveToNext()) {
                n = c.getInt(0);
            }
            c.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return n;
    }

    public boolean updateRead(int id, int read) {
        try {
            // Returns true whenever the statement runs without a DbException, even if no row has
            // that id.
            String sql = "update notice set read=" + read + " where id=" + id;
            dbManager.execNonQuery(sql);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean updateReadAll() {
        try {
            dbManager.execNonQuery("update notice set read=1");
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存
     */
    public Result save(List<Notice> notices) {
        Result result = new Result();
        DbHelper.getInstance();
        // Takes the manager directly from DbHelper rather than through the cached static field.
        DbManager dbManager = DbHelper.getDbManager();
        int addCount = 0;
        int updateCount = 0;
        for (int i = 0; i < notices.size(); i++) {
            Notice notice = notices.get(i);
            // Notices with id 0 are neither saved nor counted.
            if (notice.getId() == 0) {
                continue;
            }
            try {
                Notice noticeTemp = dbManager.selector(Notice.class)
                        .where("id", "=", notice.getId()).findFirst();
                // An existing row keeps its stored read flag, so a fresh copy from the server does
                // not mark a notice unread again.
                if (noticeTemp != null) {
                    notice.setRead(noticeTemp.getRead());
                    dbManager.update(notice);
                    updateCount++;
                } else {
                    addCount++;
                    dbManager.save(notice);
                }
            } catch (DbException e) {
                // Stops at the first database error and returns only that status; rows written
                // before the error remain, and no counts are added.
                result.setStatus(e);
                return result;
            }
            // The loop pauses for 2 ms at indices 0, 50, 100 and so on.
            if (i % 50 == 0)
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
        // On success the result carries how many notices were inserted and how many were updated.
        result.putData("addCount", addCount);
        result.putData("updateCount", updateCount);
        result.setStatus(Result.Status_Success);
        return result;
    }
}
