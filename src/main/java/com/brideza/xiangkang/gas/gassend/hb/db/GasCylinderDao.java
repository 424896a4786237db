/*
 * Stores and reads scanned gas cylinder records through an ORMLite Dao taken from DBHelper.
 * addData inserts a scan only when matchingGasByCode3Hour finds no not-yet-uploaded row with the
 * same barcode and gas type in the recent window. Each list query selects rows with isUpload 0,
 * optionally narrowed by customer, type, gasType or uploadFailed, and passes them through
 * removeSameData. updateUploadBarcode sets isUpload to 1, which takes rows out of those results,
 * while updateUploadFailedBarcode sets uploadFailed to 1. Every public method is synchronized on
 * the instance, so calls through one instance run one at a time.
 */
package com.brideza.xiangkang.gas.gassend.hb.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.FileService;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GasCylinderDao {

    private DBHelper dbHelper;
    /**
     * Stays null if getDBDao throws in the constructor, since that exception is only printed;
     * every later call on this instance then fails with a NullPointerException.
     */
    private Dao<GasCylinderBean, Integer> gasCylinderDao;

    public GasCylinderDao() {
        try {
            dbHelper = DBHelper.getInstance();
            gasCylinderDao = dbHelper.getDBDao(GasCylinderBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户ID查询对应用户钢瓶扫码的操作记录
     *
     * @param CustomerId 用户ID
     * @return List<GasCylinderBean>类型
     */
    synchronized public List<GasCylinderBean> queryCylinderByCustomerId(String CustomerId) {
        // Starts empty, so a failed query here yields an empty list, while the other list queries
        // return null on SQLException.
        List<GasCylinderBean> list = new ArrayList<>();
        try {
            list =
                    gasCylinderDao.queryBuilder().where().eq("customerId", CustomerId)
                            .and().eq("isUpload", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // removeSameData works in place and hands back the same list instance.
        return removeSameData(list);
    }


    /**
     * 添加钢瓶对象
     *
     * @param GasCylinderBean 钢瓶对象
     * @return Boolean类型  true表示添加成功，false表示添加失败
     */
    synchronized public boolean addData(GasCylinderBean GasCylinderBean) {
        try {
            //同一条形码和气体类型,3小时内已有未上传记录则不再添加
            boolean hasRecentMatch = matchingGasByCode3Hour(GasCylinderBean.getBarcode(), GasCylinderBean.getGasType());
            // matchingGasByCode3Hour answers true on any failure, so nothing is inserted when the
            // duplicate check cannot run, and false is returned just as for a real duplicate.
            if (!hasRecentMatch) {
                gasCylinderDao.create(GasCylinderBean);
                return true;
            } else return false;
        } catch (SQLException e) {
            e.printStackTrace();
            // On an insert failure the message is written to the FileService path; if that write
            // also fails, only a log line is left, and the method falls through to return false.
            FileService fileService = new FileService();
            String path = fileService.GetPath();
            try {
                fileService.save2(path, e.getMessage());
            } catch (IOException ex) {
                Log.e("GasCylinderDao", ex.getMessage());
            }
        }
        return false;
    }

    /**
     * 根据 barcode(钢瓶条形码) 和 时间 查询唯一对象、
     *
     * @param barcode
     * @param optDate soptDate操作时间
     * @return GasCylinderBean类型
     */
    synchronized public GasCylinderBean queryDataByCodeAndTime(String barcode, String optDate) {
        try {
            // Null means either no row with this barcode and this exact optDate, or a
            // SQLException; callers cannot tell the two apart.
            return gasCylinderDao.queryBuilder().where().eq("barcode", barcode).and().eq("optDate", optDate)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查询所有未上传的钢瓶操作记录
     *
     * @return 所有未上传的
     */
    synchronized public List<GasCylinderBean> queryNotUpload() {
        List<GasCylinderBean> list = new ArrayList<>();
        try {
            list = gasCylinderDao.queryBuilder().where().eq("isUpload", 0)
                    .and().ne("barcode", "").query();
        } catch (SQLException e) {
            e.printStackTrace();
            // Callers must check for null before iterating, here and in the list queries below.
            return null;
        }
        return removeSameData(list);
    }

    /**
     * 查询上传失败过，并且未上传的钢瓶操作记录。
     * eq("uploadFailed", 1) 表示上传失败过
     * eq("isUpload", 0) 表示未上传过
     *
     * @return 未上传过的，上传失败过的。
     */
    synchronized public List<GasCylinderBean> queryNotUploadAndFailed() {
        List<GasCylinderBean> list = new ArrayList<>();
        try {
            // A later updateUploadBarcode sets isUpload to 1, which drops the row from this result
            // although uploadFailed stays 1.
            list = gasCylinderDao.queryBuilder().where()
                    .eq("uploadFailed", 1)
                    .and()
                    .eq("isUpload", 0)
                    .and().ne("barcode", "").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return removeSameData(list);
    }

    /**
     * 查询这个用户这个类型上传失败过并且没有上传过的记录
     *
     * @param customerId 顾客ID
     * @param type       类型
     * @return 该客户id（顾客ID）的上传失败过、没有上传过的记录
     */
    synchronized public List<GasCylinderBean> queryFailedByCustomerId(String customerId, int type) {
        List<GasCylinderBean> list = new ArrayList<>();
        try {
            // Filters on the type column, which is a different column from the gasType that
            // queryGasTypeNotUpload and the duplicate checks use.
            list = gasCylinderDao.queryBuilder().where()
                    .eq("uploadFailed", 1)
                    .and()
                    .eq("isUpload", 0).and().eq("customerId", customerId).and().eq("type", type)
                    .and().ne("barcode", "").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return removeSameData(list);
    }


    /**
     * 查询这个用户这个类型没有上传过的记录
     *
     * @param customerId 顾客ID
     * @param type       类型
     * @return 该客户id（顾客ID）的没有上传过的记录
     */
    synchronized public List<GasCylinderBean> queryCustomerIdNotUpload(String customerId, int type) {
        List<GasCylinderBean> list = new ArrayList<>();
        try {
            // Without the uploadFailed condition, this returns both never-tried and previously
            // failed rows for the customer and type.
            list = gasCylinderDao.queryBuilder().where()
                    .eq("isUpload", 0)
                    .and()
                    .eq("customerId", customerId).and().eq("type", type)
                    .and().ne("barcode", "").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return removeSameData(list);
    }


    /**
     * 查询数据库该客户的未上传的数据
     *
     * @param customerId 顾客ID
     * @param gasType    气体类型
     * @return 该客户id（顾客ID）的没有上传过的记录
     */
    synchronized public List<GasCylinderBean> queryGasTypeNotUpload(String customerId, int gasType) {
        List<GasCylinderBean> list = new ArrayList<>();
        try {
            list = gasCylinderDao.queryBuilder().where()
                    .eq("isUpload", 0)
                    .and()
                    .eq("customerId", customerId).and().eq("gasType", gasType)
                    .and().ne("barcode", "").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return removeSameData(list);
    }

    //去掉重复的数据(同一条码、同一小时、同一气体类型)
    private List<GasCylinderBean> removeSameData(List<GasCylinderBean> list) {
        // The bound is re-read on each pass because removals shrink the list. For each record i,
        // any later record with the same barcode, gasType and optDate prefix is dropped, so the
        // earliest in list order survives.
        for (int i = 0; i < list.size() - 1; i++) {
            // j walks from the end toward i, so a removal never shifts an index still to be
            // visited.
            for (int j = list.size() - 1; j > i; j--) {
                // Compares the first 13 characters of optDate. In the yyyy-MM-dd HH:mm:ss pattern
                // used for the cutoff, that prefix is the date plus the hour, so scans at 10:05
                // and 10:55 on one day match while 10:55 and 11:05 do not. Each optDate needs at
                // least 13 characters and each barcode must be non-null, or this line throws.
                if (list.get(j).getBarcode().equals(list.get(i).getBarcode()) &&
                        list.get(j).getOptDate().substring(0, 13).equals(list.get(i).getOptDate().substring(0, 13)) &&
                        list.get(j).getGasType()==list.get(i).getGasType())
                {
                    list.remove(list.get(j));
                }
            }
        }
        return list;
    }

    /**
     * 删除数据
     *
     * @param barcode 条形码
     * @param optDate 时间
     * @return true表示数据库删除成功，false表示数据库删除失败。
     */
    synchronized public boolean deleteData(String barcode, String optDate) {
        // Deletes only the first row found for this barcode and optDate, and returns false both
        // when none matches and when the delete throws.
        GasCylinderBean bean = queryDataByCodeAndTime(barcode, optDate);
        if (bean != null) {
            try {
                gasCylinderDao.delete(bean);
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 比对条码号3小时内是否已提交
     *
     * @param barCode
     * @param gasType
     * @return true表示有重复，false表示没重复。
     */
    synchronized public boolean matchingGasByCode3Hour(String barCode, int gasType) {
        List<GasCylinderBean> match = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The cutoff is DateUtil.addHour applied to now with -3, then formatted as
            // fixed-width, zero-padded text; gt compares optDate against this text.
            String before3h = sdf.format(DateUtil.addHour(new Date(), -3));
            try {
                match =
                        gasCylinderDao.queryBuilder().where()
                                .eq("barcode", barCode)
                                .and()
                                .gt("optDate", before3h)
                                .and()
                                .eq("gasType", gasType)
                                .and()
                                .eq("isUpload", 0)
                                .query();
                // The null check only guards the list reference; one or more rows means a
                // duplicate.
                return match != null && match.size() > 0;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure is reported as a duplicate, which stops addData from inserting.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building the cutoff throws; this too counts as a duplicate.
        return true;
    }

    /**
     * 比对条码号3小时内是否已有未上传记录
     *
     * @param condeID
     * @return true表示有重复，false表示没重复。
     */
    synchronized public boolean matchingGasByCode(String condeID, int gasType) {
        GasCylinderBean bean;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String before3h ;
        try {
             before3h = sdf.format(DateUtil.addHour(new Date(), -3));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to build the cutoff counts as a duplicate, as does a failed query below.
            return true;
        }

        try {
            // Uses the same conditions as matchingGasByCode3Hour but fetches at most one row.
            bean = gasCylinderDao.queryBuilder().where()
                    .eq("barcode", condeID)
                    .and()
                    .gt("optDate", before3h)
                    .and()
                    .eq("gasType", gasType)
                    .and().eq("isUpload", 0).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return true;
        }
        if (bean!=null){
            // A found row counts as a duplicate only if its barcode is non-null.
            return bean.getBarcode()!=null;
        }
        return false;
    }


    /**
     * Runs one UPDATE per barcode and sets isUpload to 1 on every row of that barcode and
     * customer, whatever its optDate or gasType. A SQLException stops the loop, leaving earlier
     * barcodes updated and later ones untouched. An empty list does nothing.
     */
    synchronized public void updateUploadBarcode(List<String> barcodeList, String customerId) {
        try {
            for (int i = 0; i < barcodeList.size(); i++) {
                UpdateBuilder<GasCylinderBean, Integer> builder = gasCylinderDao.updateBuilder();
                builder.updateColumnValue("isUpload", 1).where()
                        .eq("barcode", barcodeList.get(i)).and()
                        .eq("customerId", customerId);
                builder.update();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same loop as updateUploadBarcode but sets uploadFailed, so the rows appear in
     * queryNotUploadAndFailed and queryFailedByCustomerId while isUpload is still 0.
     */
    synchronized public void updateUploadFailedBarcode(ArrayList<String> barcodeList, String customerId) {
        try {
            for (int i = 0; i < barcodeList.size(); i++) {
                UpdateBuilder<GasCylinderBean, Integer> builder = gasCylinderDao.updateBuilder();
                builder.updateColumnValue("uploadFailed", 1).where()
                        .eq("barcode", barcodeList.get(i)).and()
                        .eq("customerId", customerId);
                builder.update();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
