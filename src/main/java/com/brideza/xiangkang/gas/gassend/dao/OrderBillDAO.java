/*
 * Keeps a local store of orders and their detail lines in two tables, OrderBill and
 * OrderBillDetail, linked by the order number, and runs its SQL through an xUtils DbManager taken
 * from DbHelper. Callers get the single shared instance from getInstance, which has to run first:
 * the constructor is private, and most methods read the static manager that getInstance fills in.
 * The save and check methods merge incoming order lists, the update methods rewrite single fields
 * with hand-built SQL whose text values pass through escapeSql, and the clear methods delete aged
 * or chosen orders, removing detail rows before their parent rows. Reads return counts, pages,
 * single orders or detail lists, and a failure is printed and turned into a default such as 0,
 * null or false instead of being thrown.
 */
package com.brideza.xiangkang.gas.gassend.dao;

import android.util.Log;

import com.google.gson.Gson;
import com.brideza.xiangkang.gas.gassend.db.DbHelper;
import com.brideza.xiangkang.gas.gassend.fun.LogUtils;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.OrderBillDetail;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class OrderBillDAO {
    private static OrderBillDAO uniqueInstance;
    /**
     * Holds the manager used by most methods. It stays null until getInstance runs, and once it is
     * set nothing in this class fetches it again.
     */
    private static DbManager dbManager;

    public static OrderBillDAO getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new OrderBillDAO();
        }
        // The two fields are filled separately, so if DbHelper returned null on an earlier call,
        // the manager is requested again on the next call.
        if (dbManager == null) {
            // The DbHelper instance is requested before getDbManager is called, and its return
            // value is discarded; only the manager is kept.
            DbHelper.getInstance();
            dbManager = DbHelper.getDbManager();
        }
        return uniqueInstance;
    }

    private OrderBillDAO() {
    }

    // 转义SQL字符串常量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so a value can sit inside a '...' SQL literal, so it's becomes
        // it''s. A null comes back as null, and string concatenation then writes it as the word
        // null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 清除内部时间一周前的已配送完毕和已取消
     */
    public void clear() {
        try {
            // If formatting fails, the deletes below still run with this initial value as the
            // cutoff.
            String cancelTime = "";
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // The cutoff is seven days back in a fixed-width year-first format, so comparing
                // it as text in SQL gives the same order as comparing the times.
                cancelTime = simpleDateFormat.format(
                        DateUtil.addDay(new Date(), -7)).toString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Detail rows go first because their subquery finds order numbers in OrderBill; if the
            // orders were deleted first, the subquery would match nothing and those details would
            // remain.
            dbManager
                    .execNonQuery("delete from OrderBillDetail where number in (select number from OrderBill where status>=3 and internalTime<'"
                            + cancelTime + "')");
            // Uses the same status and cutoff test as the detail delete, so both statements remove
            // the same set of orders: status 3 or higher and older than the cutoff.
            dbManager
                    .execNonQuery("delete from OrderBill where status>=3 and internalTime<'"
                            + cancelTime + "'");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按选中的状态和保留时长清除订单
     */
    public void clearSomeOrder(boolean[] mIsClearButtonCheckeds, int whichTimeChose) {
        // Entry i of the flag array selects status i+3. whichTimeChose picks the cutoff: 0 or any
        // unlisted value keeps four days, 1 keeps seven days, and 2 sets an empty cutoff.
        try {
            String cancelTime = "";
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                if (whichTimeChose == 0) {
                    cancelTime = simpleDateFormat.format(
                            DateUtil.addDay(new Date(), -4)).toString();
                } else if (whichTimeChose == 1) {
                    cancelTime = simpleDateFormat.format(
                            DateUtil.addDay(new Date(), -7)).toString();
                } else if (whichTimeChose == 2) {
                    cancelTime = "";
                } else {
                    cancelTime = simpleDateFormat.format(
                            DateUtil.addDay(new Date(), -4)).toString();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("delete from OrderBillDetail where number in ");
            stringBuffer.append("( select number from OrderBill where ( ");
            StringBuffer stbuffer = new StringBuffer();
            // Builds one OR term per set flag; flags {true,false,true} give "status=3 or status=5
            // or ".
            for (int i = 0; i < mIsClearButtonCheckeds.length; i++) {
                if (mIsClearButtonCheckeds[i]) {
                    stbuffer.append("status=" + (i + 3) + " or ");
                }
            }
            // With no flag set, the method returns before any SQL is built or run.
            if (stbuffer.toString().equals("")) {
                return;
            }
            // When the first flag is set, status 5 is appended as the last term, which also
            // completes the trailing or; flags {true,false} give status=3 or status=5. This
            // matches the count and list queries, which treat status 3 and 5 together.
            if (mIsClearButtonCheckeds[0]) {
                stbuffer.append("status=5 ");
            } else {
                // 去掉末尾的"or"
                stbuffer.delete(stbuffer.length() - 3, stbuffer.length() - 1);
            }
            stringBuffer.append(stbuffer);
            stringBuffer.append(") and internalTime<'");
            stringBuffer.append(cancelTime);
            stringBuffer.append("')");
            LogUtils.e("OrderBillDAO", "处理缓存sql: " + stringBuffer.toString());
            // The same condition text, stbuffer, is used in the detail subquery and in the
            // OrderBill delete. Details are deleted first for the same reason as in clear.
            dbManager
                    .execNonQuery(stringBuffer.toString());
            dbManager
                    .execNonQuery("delete from OrderBill where ( " + stbuffer
                            + ") and internalTime<'" + cancelTime + "'");
            LogUtils.e("OrderBillDAO", "OrderBill删除:"
                    + "delete from OrderBill where ( " + stbuffer
                    + ") and internalTime<'" + cancelTime
                    + "'");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e("OrderBillDAO", "sql出错: " + e.getMessage());
        }
    }

    /**
     * 清除全部
     */
    public void clearAll() {
        // Deletes every row of both tables with no filter, details first.
        try {
            dbManager
                    .execNonQuery("delete from OrderBillDetail");
            dbManager.execNonQuery("delete from OrderBill");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every order with this number, whatever its orderType, plus its detail rows. Any
     * exception is swallowed, so the caller gets no result or error.
     */
    public synchronized void deleteBillByNumber(String number) {
        try {
            dbManager.execNonQuery("delete from orderbill where number='" + escapeSql(number) + "'");
            dbManager.execNonQuery("delete from OrderBillDetail where number='" + escapeSql(number) + "'");
        } catch (Exception e) {
        }
    }

    /**
     * Appends reason to the stored remark with SQLite's || operator instead of replacing it; a
     * NULL remark stays NULL under that operator. Returns true whenever the statement ran without
     * a DbException, even if no row matched both number and orderType.
     */
    public synchronized boolean updateStatus(int orderType, String number, String reason, int status) {
        long startTime = getNowTime();
        try {
            String sql = "update orderbill set" + " status=" + status + ",remark=remark||'" + escapeSql(reason) + "'" + " where number='" + escapeSql(number) + "'" + " and orderType=" + orderType;
            dbManager.execNonQuery(sql);
            Log.e("updateStatus更新状态", "消耗时间:" + (getNowTime() - startTime));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites the three customer fields of the order matching number and type. Null arguments
     * are stored as the text null (see escapeSql).
     */
    public synchronized boolean updateOrderInfo(int orderType, String orderNo, String customerName, String phone, String address) {
        long startTime = getNowTime();
        try {
            String sql = "update orderbill set" + " CustomerName='" + escapeSql(customerName) + "',CustomerPhone='" + escapeSql(phone) + "',CustomerAddress='" + escapeSql(address) + "'" + " where number='" + escapeSql(orderNo) + "'" + " and orderType=" + orderType;
            dbManager.execNonQuery(sql);
            Log.e("updateOrderInfo更新ziduan", "消耗时间:" + (getNowTime() - startTime));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Changes only the status and leaves the remark untouched. The true/false result follows the
     * same rule as the overload above.
     */
    public synchronized boolean updateStatus(int orderType, String number, int status) {
        long startTime = getNowTime();
        try {
            String sql = "update orderbill set" + " status=" + status + " where number='" + escapeSql(number) + "'" + " and orderType=" + orderType;
            dbManager.execNonQuery(sql);
            Log.e("updateStatus更新状态", "消耗时间:" + (getNowTime() - startTime));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * In one statement, sets status, appends reason to the remark, and overwrites both barcode
     * fields and payedMoney. payedMoney is written unquoted in Java's double form, so 12.5 becomes
     * 12.5.
     */
    public synchronized boolean updateComplete(int orderType, String number, int status, String reason, String send, String receive, double payedMoney) {
        long startTime = getNowTime();
        try {
            String sql = "update orderbill set status=" + status;
            sql += ",remark=remark||'" + escapeSql(reason) + "',send='" + escapeSql(send) + "',receive='" + escapeSql(receive) + "',payedMoney=" + payedMoney;
            sql += " where number='" + escapeSql(number) + "'" + " and orderType=" + orderType;
            dbManager.execNonQuery(sql);
            Log.e("updateComplete", "消耗时间:" + (getNowTime() - startTime));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does the same as updateComplete and also stores the two image URLs as quoted, escaped text.
     */
    public synchronized boolean updateComplete2(int orderType, String number, int status, String reason, String send, String receive, double payedMoney, String deliveryImgUrl, String signatureImgUrl) {
        long startTime = getNowTime();
        try {
            String sql = "update orderbill set status=" + status;
            sql += ",remark=remark||'" + escapeSql(reason) + "',send='" + escapeSql(send) + "',receive='" + escapeSql(receive) + "',payedMoney=" + payedMoney + "" +
                    ",deliveryImgUrl='" + escapeSql(deliveryImgUrl) + "',signatureImgUrl='" + escapeSql(signatureImgUrl) + "'";
            sql += " where number='" + escapeSql(number) + "'" + " and orderType=" + orderType;
            dbManager.execNonQuery(sql);
            Log.e("updateComplete", "消耗时间:" + (getNowTime() - startTime));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Works like updateComplete, but payedMoney and money are written inside quotes, so 12.5
     * becomes '12.5'. cylinderWeight is stored as escaped text.
     */
    public synchronized boolean updateComplete3(int orderType, String number, int status, String reason, String send, String receive, double payedMoney,
                                                double money, String cylinderWeight) {
        long startTime = getNowTime();
        try {
            String sql = "update orderbill set status=" + status;
            sql += ",remark=remark||'" + escapeSql(reason) + "',send='" + escapeSql(send) + "',receive='" + escapeSql(receive) + "',payedMoney='" + payedMoney + "'," +
                    "money='" + money + "',cylinderWeight='" + escapeSql(cylinderWeight) + "'";
            sql += " where number='" + escapeSql(number) + "'" + " and orderType=" + orderType;
            dbManager.execNonQuery(sql);
            Log.e("updateComplete", "消耗时间:" + (getNowTime() - startTime));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites both barcode fields of one order at once and leaves its status alone.
     */
    public synchronized boolean updateBarCode(int orderType, String number, String send, String receive) {
        long startTime = getNowTime();
        try {
            String sql = "update orderbill set ";
            sql += "send='" + escapeSql(send) + "',receive='" + escapeSql(receive) + "'";
            sql += " where number='" + escapeSql(number) + "'" + " and orderType=" + orderType;
            dbManager.execNonQuery(sql);
            Log.e("updateBarCode更新条码", "消耗时间:" + (getNowTime() - startTime));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e("更新条码失败:", e.getMessage());
            return false;
        }
    }

    /**
     * choose 1 writes barCode into receive; any other value, including 0 or 2, writes it into
     * send.
     */
    public synchronized boolean updateBarCode(int orderType, String number, String barCode, int choose) {
        long startTime = getNowTime();
        try {
            String sql = "update orderbill set ";
            sql += (choose == 1 ? "receive" : "send") + "='" + escapeSql(barCode) + "'";
            sql += " where number='" + escapeSql(number) + "'" + " and orderType=" + orderType;
            dbManager.execNonQuery(sql);
            Log.e("updateBarCode更新条码", "消耗时间:" + (getNowTime() - startTime));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e("更新条码失败:", e.getMessage());
            return false;
        }
    }

    /**
     * 查询最大变更时间
     */
    public String queryLastInternalTime(int orderType) {
        long startTime = getNowTime();
        String lastInternalTime = "";
        try {
            // Passing true to orderBy sorts internalTime in descending order, so findFirst returns
            // the most recently changed order of this type.
            OrderBill orderBill = dbManager.selector(OrderBill.class)
                    .where("ordertype", "=", orderType)
                    .orderBy("internalTime", true).findFirst();
            if (orderBill != null) {
                lastInternalTime = orderBill.getInternalTime();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // If no row exists, the query fails, or the stored time is empty, a fixed early timestamp
        // with millisecond precision is returned instead.
        if (lastInternalTime.length() == 0) {
            try {
                lastInternalTime = "2000-01-01 00:00:00.000";
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        Log.e("queryLastInternalTime", "获取单据最后变更时间：" + "消耗时间:"
                + (getNowTime() - startTime));
        return lastInternalTime;
    }

    /**
     * 查询订单列表数量
     */
    public int queryOrderBillCount(int orderType, int status) {
        long startTime = getNowTime();
        long orderBillCount = 0;
        LogUtils.e("OrderBillDAO", "orderType : " + orderType + "     status : " + status);
        LogUtils.e("OrderBillDAO", "dbManager : " + dbManager);
        try {
            // Status 3 counts rows with status 3 or 5 together; any other status must match
            // exactly. A failed query gives 0, and the long count is narrowed to int.
            if (status == 3) {
                orderBillCount = dbManager.selector(OrderBill.class)
                        .where("ordertype", "=", orderType)
                        .and(WhereBuilder.b("status", "=", 3)
                                .or("status", "=", 5)).count();
            } else {
                orderBillCount = dbManager.selector(OrderBill.class)
                        .where("ordertype", "=", orderType)
                        .and("status", "=", status).count();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        Log.e("queryOrderBillCount订单数量", "消耗时间:" + (getNowTime() - startTime));
        return (int) orderBillCount;
    }

    /**
     * 查询是否存在加急的加气，送气单订单
     */
    public int queryOrderBillUrgentCount() {
        long startTime = getNowTime();
        long orderBillCount = 0;
        LogUtils.e("OrderBillDAO", "dbManager : " + dbManager);
        try {
            // Counts orders of type 0 and status 1 whose remark contains 加急 anywhere; the like
            // pattern puts % on both sides.
            orderBillCount = dbManager.selector(OrderBill.class)
                    .where("ordertype", "=", 0)
                    .and("remark", "like", "%加急%")
                    .and("status", "=", 1).count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        Log.e("查询是否存在加气催气代配送订单数量", "消耗时间:" + (getNowTime() - startTime));
        return (int) orderBillCount;
    }

    /**
     * 根据类型返回单据列表
     */
    public List<OrderBill> queryOrderBillList(int orderType, int status, int page, int pagesize) {
        long startTime = getNowTime();
        List<OrderBill> orderBillList = null;
        try {
            // page goes straight to offset as the number of rows to skip and is not multiplied by
            // pagesize, so page 20 with pagesize 10 returns rows 21 to 30. Rows are ordered newest
            // orderTime first, and status 3 again includes status 5.
            if (status == 3) {
                orderBillList = dbManager.selector(OrderBill.class)
                        .where("ordertype", "=", orderType)
                        .and(WhereBuilder.b("status", "=", 3)
                                .or("status", "=", 5)).orderBy("orderTime", true).
                                limit(pagesize).offset(page)
                        .findAll();
            } else {
                orderBillList = dbManager.selector(OrderBill.class)
                        .where("ordertype", "=", orderType)
                        .and("status", "=", status).orderBy("orderTime", true).
                                limit(pagesize).offset(page)
                        .findAll();
            }
        } catch (DbException e) {
            // A failed query leaves the list null, and that null is returned to the caller.
            e.printStackTrace();
        }
        Log.e("queryOrderBillList订单列表", "消耗时间:" + (getNowTime() - startTime));
        return orderBillList;
    }

    /**
     * 查询单个单据
     */
    public OrderBill queryOrderBill(int orderType, String orderNo) {
        long startTime = getNowTime();
        List<OrderBill> list = null;
        try {
            // Loads every match and returns the first one. It returns null when nothing matches or
            // the query fails, and the timing is logged only when an order is found.
            list = dbManager.selector(OrderBill.class)
                    .where("ordertype", "=", orderType)
                    .and("number", "=", orderNo)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            Log.e("queryOrderBill获取订单", "消耗时间: "
                    + (getNowTime() - startTime));
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取单据明细列表
     */
    public List<OrderBillDetail> queryOrderBillDetaillList(String orderNo) {
        long startTime = getNowTime();
        List<OrderBillDetail> list = null;
        try {
            // Details are matched by number alone, with no orderType, because detail rows only
            // store the parent number (see saveOrderBill). A failed query returns null.
            list = dbManager.selector(OrderBillDetail.class)
                    .where("number", "=", orderNo)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        Log.e("queryOrderBill获取订单明细", "消耗时间: "
                + (getNowTime() - startTime));
        return list;
    }

    /**
     * 保存订单列表
     */
    public synchronized Result saveOrderBill(List<OrderBill> orderBillList, int orderType) {
        // For each incoming order, a stored order with the same number and orderType is updated in
        // place, and otherwise the order is inserted. The totals go into the Result under addCount
        // and updateCount.
        Result result = new Result();
        DbHelper.getInstance();
        // Takes its own manager from DbHelper, hiding the static field, so this method does not
        // depend on getInstance having filled that field.
        DbManager dbManager = DbHelper.getDbManager();
        int addCount = 0;
        int updateCount = 0;
        for (int i = 0; i < orderBillList.size(); i++) {
            OrderBill orderBill = orderBillList.get(i);
            // Only an empty number is skipped; a null number is still processed, because
            // "".equals(null) is false.
            if (!"".equals(orderBill.getNumber())) {
                try {
                    OrderBill orderBillDb = dbManager.selector(OrderBill.class)
                            .where("number", "=", orderBill.getNumber())
                            .and("orderType", "=", orderType).findFirst();
                    if (orderBillDb != null) {
                        // Copying the stored id makes update rewrite the existing row instead of
                        // adding a new one.
                        orderBill.setId(orderBillDb.getId());
                        // For an incoming status of 2, the stored send and receive barcodes
                        // replace the incoming ones, so the local values survive the merge.
                        if (orderBill.getStatus() == 2) {
                            orderBill.setSend(orderBillDb.getSend());
                            orderBill.setReceive(orderBillDb.getReceive());
                        }
                        dbManager.update(orderBill);
                        // 保存子表
                        List<OrderBillDetail> list = orderBill.getOrderList();
                        // Details are replaced only when the incoming list has entries; a null or
                        // empty list leaves the stored details as they are.
                        if (list != null && list.size() > 0) {
                            dbManager
                                    .execNonQuery("delete from OrderBillDetail where number='"
                                            + escapeSql(orderBill.getNumber()) + "'");
                            for (int j = 0; j < list.size(); j++) {
                                OrderBillDetail orderBillDetail = list.get(j);
                                // Each detail takes the parent's number and internalTime, so the
                                // number-based detail queries and deletes in this class find it.
                                orderBillDetail.setInternalTime(orderBill
                                        .getInternalTime());
                                orderBillDetail.setNumber(orderBill.getNumber());
                                dbManager.save(orderBillDetail);
                            }
                        }
                        updateCount++;
                    } else {
                        addCount++;
                        System.out.println(new Gson().toJson(orderBill));
                        dbManager.save(orderBill);
                        // 保存子表
                        List<OrderBillDetail> list = orderBill.getOrderList();
                        if (list != null && list.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                OrderBillDetail orderBillDetail = list.get(j);
                                orderBillDetail.setInternalTime(orderBill
                                        .getInternalTime());
                                orderBillDetail.setNumber(orderBill.getNumber());
                                dbManager.save(orderBillDetail);
                            }
                        }
                    }
                } catch (DbException e) {
                    // The first DbException stops the whole loop and is returned. The counts are
                    // not put into the Result, and rows handled earlier in the loop are not undone
                    // here.
                    result.setStatus(e);
                    return result;
                }
                // Pauses 2 ms whenever i is a multiple of 50, starting at i = 0, so a 120-item
                // list pauses at 0, 50 and 100. Entries skipped for an empty number never pause.
                if (i % 50 == 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        result.putData("addCount", addCount);
        result.putData("updateCount", updateCount);
        result.setStatus(Result.Status_Success);
        return result;
    }

    /**
     * 新增订单手动模式插入订单
     */
    public synchronized Result saveOrderBillManual(List<OrderBill> orderBillList, int orderType) {
        // An insert-only variant of saveOrderBill: an order already stored with the same number
        // and type is left untouched. updateCount is never incremented, so it is always reported
        // as 0.
        Result result = new Result();
        DbHelper.getInstance();
        DbManager dbManager = DbHelper.getDbManager();
        int addCount = 0;
        int updateCount = 0;
        for (int i = 0; i < orderBillList.size(); i++) {
            OrderBill orderBill = orderBillList.get(i);
            if (!"".equals(orderBill.getNumber())) {
                try {
                    OrderBill orderBillDb = dbManager.selector(OrderBill.class)
                            .where("number", "=", orderBill.getNumber())
                            .and("orderType", "=", orderType).findFirst();
                    if (orderBillDb == null) {
                        addCount++;
                        dbManager.save(orderBill);
                        // 保存子表
                        List<OrderBillDetail> list = orderBill.getOrderList();
                        if (list != null && list.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                OrderBillDetail orderBillDetail = list.get(j);
                                orderBillDetail.setInternalTime(orderBill
                                        .getInternalTime());
                                orderBillDetail.setNumber(orderBill.getNumber());
                                dbManager.save(orderBillDetail);
                            }
                        }
                    }
                } catch (DbException e) {
                    result.setStatus(e);
                    return result;
                }
                if (i % 50 == 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        result.putData("addCount", addCount);
        result.putData("updateCount", updateCount);
        result.setStatus(Result.Status_Success);
        return result;
    }

    /**
     * 获取订单的状态值
     */
    public int getOederStatus(String number) {
        OrderBill orderBill = null;
        int status = 0;
        try {
            // Looks up by number alone, across all order types, and returns the status of the
            // first match. It returns 0 when nothing matches or the query fails, so a 0 result
            // cannot be told apart from a stored status of 0.
            orderBill = dbManager.selector(OrderBill.class)
                    .where("number", "=", number).findFirst();
            if (orderBill != null) {
                status = orderBill.getStatus();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 保存批次号
     *
     * @param number
     */
    public void saveBatchNo(String number, String batchNo) {
        // The two DbHelper results are discarded; the update runs on the static manager set by
        // getInstance and covers every orderType that has this number.
        DbHelper.getInstance();
        DbHelper.getDbManager();
        try {
            OrderBillDAO.dbManager
                    .execNonQuery("update OrderBill set batchNo='" + escapeSql(batchNo)
                            + "' where number='" + escapeSql(number) + "'");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存支付金额
     *
     * @param number
     */
    public void updatePayMoney(String number, Double money) {
        // money is written inside quotes in Double's string form, so 8.0 becomes '8.0' and a null
        // becomes 'null'. As in saveBatchNo, the static manager is used.
        DbHelper.getInstance();
        DbHelper.getDbManager();
        try {
            OrderBillDAO.dbManager
                    .execNonQuery("update OrderBill set money='" + money
                            + "' where number='" + escapeSql(number) + "'");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检出并更新单据列表
     */
    public Result checkAndUpdateOrderBill(List<OrderBill> orderBillList) {
        // Unlike saveOrderBill, this method touches only orders already stored, matched by number
        // alone without orderType. It rewrites the whole row only when the status differs, ignores
        // new orders and detail rows, and is not synchronized.
        Result result = new Result();
        DbHelper.getInstance();
        DbManager dbManager = DbHelper.getDbManager();
        for (int i = 0; i < orderBillList.size(); i++) {
            OrderBill orderBill = orderBillList.get(i);
            if (!"".equals(orderBill.getNumber())) {
                try {
                    OrderBill orderBillDb = dbManager.selector(OrderBill.class)
                            .where("number", "=", orderBill.getNumber())
                            .findFirst();
                    if (orderBillDb != null) {
                        if (orderBillDb.getStatus() != orderBill.getStatus()) {
                            orderBill.setId(orderBillDb.getId());
                            dbManager.update(orderBill);
                        }
                    }
                } catch (DbException e) {
                    result.setStatus(e);
                    return result;
                }
                if (i % 50 == 0) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        result.setStatus(Result.Status_Success);
        return result;
    }

    /**
     * 获取本地保留的订单始截时间
     */
    public String getCancelTime() {
        // Four days back, formatted with milliseconds like the fallback in queryLastInternalTime,
        // while the clear methods format their cutoffs to the second. If formatting fails, the
        // empty initial value is returned.
        String cancelTime = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS");
            cancelTime = simpleDateFormat
                    .format(DateUtil.addDay(new Date(), -4)).toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return cancelTime;
    }

    /**
     * 获取本地保存所有数据
     */
    public List<OrderBill> findAll() {
        // Returns orders of every type and status, or null if the query fails.
        List<OrderBill> list = null;
        try {
            list = dbManager.findAll(OrderBill.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Wall-clock milliseconds; the methods above subtract two readings to log how long each query
     * took.
     */
    public long getNowTime() {
        return System.currentTimeMillis();
    }


}
