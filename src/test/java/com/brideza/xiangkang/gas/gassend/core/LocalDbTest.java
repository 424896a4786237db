/*
 * Tests the local xUtils database through DbHelper, OrderBillDAO and NoticeDAO against real SQLite
 * under Robolectric. Before each test, freshDatabase resets StandIn's process state and deletes
 * cztl.db, so the first DbHelper access in a test opens a file the test controls. The upgrade
 * tests write an older OrderBill table straight through SQLiteDatabase and stamp it with a user
 * version. DbHelper then opens that file, and the tests check the version, the columns and the
 * rows that survived. The DAO tests save bills and notices, read them back through the same
 * singletons, then clear them by status or age.
 */
package com.brideza.xiangkang.gas.gassend.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.db.DbHelper;
import com.brideza.xiangkang.gas.gassend.model.Notice;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.model.OrderBillDetail;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The xUtils database cztl.db: schema upgrade, order bills and notices. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

    @Before
    public void freshDatabase() {
        StandIn.freshProcess();
        // Deleting the file makes DbHelper build the schema anew on its next access. upgradeFrom14
        // calls this method again partway through so it can drop the schema it just read and write
        // an old file in its place.
        RuntimeEnvironment.getApplication().deleteDatabase("cztl.db");
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) out.add(c.getString(1));
        }
        return out;
    }

    private static String days(int d) {
        // Formats the moment d days from now in the default time zone. The L suffix makes the
        // product a long; as an int, d * 86400000 would overflow once d passes 24. For example,
        // days(-10) is exactly ten days before now, to the millisecond.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + d * 86400000L));
    }

    /** cztl.db as an older app left it: OrderBill with the version-10 columns and those added after, one row, the version. */
    private static void oldDatabase(int version, String laterColumns, String insert) {
        // Writes the file where DbHelper will look for cztl.db.
        File path = RuntimeEnvironment.getApplication().getDatabasePath("cztl.db");
        // openOrCreateDatabase fails when the parent directory is missing, and a fresh app may not
        // have its databases directory yet.
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // laterColumns is appended just before the closing parenthesis, so it must be empty or
        // begin with a comma.
        old.execSQL("CREATE TABLE OrderBill(id INTEGER PRIMARY KEY AUTOINCREMENT,number varchar,orderTime varchar,customerNumber varchar,"
                + "customerName varchar,customerAddress varchar,customerPhone varchar,operator varchar,money decimal(11,2),payMethod integer,"
                + "send varchar,receive varchar,payedMoney decimal(11,2),status integer,remark varchar,internalState integer,internalTime date,"
                + "orderType integer,orderNumber varchar,MonthEnd varchar,Sign varchar,signdate varchar,informdate varchar, registerType varchar,"
                + "inspection varchar,customerId varchar,customerType varchar,batchNo varchar,deliveryImgUrl varchar,signatureImgUrl varchar"
                + laterColumns + ")");
        old.execSQL(insert);
        // setVersion stores SQLite's user_version, which is the version the open helper upgrades
        // from.
        old.setVersion(version);
        // Closed so that DbHelper opens the file with its own connection.
        old.close();
    }

    @Test
    public void upgradeFrom14KeepsOrdersAndMatchesTheFreshSchema() {
        // Captures the schema a brand-new database gets, so the upgraded table can be compared
        // with it column by column.
        List<String> fresh = columns(DbHelper.getInstance().getDbManager().getDatabase(), "OrderBill");
        freshDatabase();

        oldDatabase(14, ",orderReceiveStartDate varchar,orderReceiveEndDate varchar,payedMoneyModify integer,cylinderWeight varchar,salesMan varchar",
                "INSERT INTO OrderBill(id,number,status,orderType,cylinderWeight) VALUES (7,'D001',2,0,'15kg')");

        SQLiteDatabase db = DbHelper.getInstance().getDbManager().getDatabase();
        // Opening a version-14 file must leave it at 15, so the upgrade ran.
        assertEquals(15, db.getVersion());
        assertEquals(fresh, columns(db, "OrderBill"));
        OrderBill kept = OrderBillDAO.getInstance().queryOrderBill(0, "D001");
        assertEquals(7, kept.getId());
        assertEquals(2, kept.getStatus());
        assertEquals("15kg", kept.getCylinderWeight());
    }

    @Test
    public void upgradeFrom10KeepsOrderNumberSignDateBatchAndImages() {
        // Passing no later columns means the upgrade has to add every column introduced after
        // version 10 while keeping the values already stored in the version-10 columns.
        oldDatabase(10, "", "INSERT INTO OrderBill(id,number,status,orderType,orderNumber,signdate,batchNo,deliveryImgUrl,signatureImgUrl) "
                + "VALUES (3,'D010',3,0,'W-88','2024-05-06','B7','http://img/d.jpg','http://img/s.jpg')");

        OrderBill kept = OrderBillDAO.getInstance().queryOrderBill(0, "D010");
        assertEquals("W-88", kept.getOrderNumber());
        assertEquals("2024-05-06", kept.getSigndate());
        assertEquals("B7", kept.getBatchNo());
        assertEquals("http://img/d.jpg", kept.getDeliveryImgUrl());
        assertEquals("http://img/s.jpg", kept.getSignatureImgUrl());
    }

    /**
     * Builds a bill of order type 0. The details are copied into an ArrayList because
     * Arrays.asList returns a fixed-size list.
     */
    private static OrderBill bill(String number, int status, String time, String send, OrderBillDetail... details) {
        OrderBill b = new OrderBill();
        b.setNumber(number);
        b.setStatus(status);
        b.setOrderType(0);
        b.setInternalTime(time);
        b.setSend(send);
        b.setRemark("");
        b.setOrderList(new ArrayList<>(Arrays.asList(details)));
        return b;
    }

    private static OrderBillDetail detail(String item) {
        OrderBillDetail d = new OrderBillDetail();
        d.setCostItem(item);
        d.setCount(1);
        return d;
    }

    @Test
    public void orderBillsSaveUpdateCountAndClear() {
        OrderBillDAO dao = OrderBillDAO.getInstance();
        Result r = dao.saveOrderBill(Arrays.asList(
                bill("A1", 2, days(0), "S-LOCAL", detail("15kg")),
                bill("A2", 3, days(-10), null, detail("5kg")),
                bill("A3", 5, days(-10), null),
                bill("A4", 4, days(-10), null),
                bill("", 1, days(0), null)), 0);
        // Five bills are saved but only four are added. A1 to A4 are all found afterwards, so the
        // bill with the empty number is the one left out.
        assertEquals(4, r.getDataInt("addCount"));

        // status 2 keeps the codes scanned on the device; a new detail list replaces the old one
        r = dao.saveOrderBill(Collections.singletonList(bill("A1", 2, days(0), "S-SERVER", detail("50kg"))), 0);
        // Saving a number that already exists counts as an update, not an add.
        assertEquals(1, r.getDataInt("updateCount"));
        assertEquals("S-LOCAL", dao.queryOrderBill(0, "A1").getSend());
        List<OrderBillDetail> ds = dao.queryOrderBillDetaillList("A1");
        assertEquals(1, ds.size());
        assertEquals("50kg", ds.get(0).getCostItem());

        assertEquals(2, dao.queryOrderBillCount(0, 3)); // delivered counts the cancelled (5) too
        // Page 0 with a size of 10 returns the same two rows that the count reported.
        assertEquals(2, dao.queryOrderBillList(0, 3, 0, 10).size());

        // The remark contains a single quote, which would close a SQL string literal if it were
        // concatenated into SQL. Reading it back unchanged shows the quote is handled.
        dao.updateStatus(0, "A1", "客户O'Neil不在", 6);
        assertEquals("客户O'Neil不在", dao.queryOrderBill(0, "A1").getRemark());

        dao.clearSomeOrder(new boolean[]{true, false}, 1); // delivered + cancelled older than 7 days
        assertNull(dao.queryOrderBill(0, "A2"));
        assertNull(dao.queryOrderBill(0, "A3"));
        assertTrue(dao.queryOrderBillDetaillList("A2").isEmpty());
        // A4, status 4, is older than seven days but outside the cleared statuses, so it stays.
        assertEquals(4, dao.queryOrderBill(0, "A4").getStatus());
        // A1 is recent, so it survives the clear and keeps status 6 from updateStatus.
        assertEquals(6, dao.queryOrderBill(0, "A1").getStatus());
    }

    /**
     * Both timestamps get the same value. queryLastInternalTime reads the internal time.
     */
    private static Notice notice(int id, String time) {
        Notice n = new Notice();
        n.setId(id);
        n.setInternalState(1);
        n.setCreateTime(time);
        n.setInternalTime(time);
        n.setTitle("t" + id);
        return n;
    }

    @Test
    public void noticesKeepTheirReadFlagAndAgeOut() {
        NoticeDAO dao = NoticeDAO.getInstance();
        dao.save(Arrays.asList(notice(1, days(-5)), notice(2, days(0)), notice(0, days(0))));
        // Three notices are passed, but only two count as unread.
        assertEquals(2, dao.getReadNoCount());
        dao.updateRead(1, 1);
        // Saving id 1 again is an update, and the read flag set just before it is still 1
        // afterwards.
        Result r = dao.save(Collections.singletonList(notice(1, days(-5))));
        assertEquals(1, r.getDataInt("updateCount"));
        assertEquals(1, dao.queryNotice(1).getRead());
        // Only the first ten characters, the date part, are compared, because the seconds can
        // differ between the two days(0) calls.
        assertEquals(days(0).substring(0, 10), dao.queryLastInternalTime().substring(0, 10));

        // Argument 2 leaves two notices listed, and argument 0 then drops the one created five
        // days ago.
        dao.clearSomeNotice(2);
        assertEquals(2, dao.queryList(0, 10).size());
        dao.clearSomeNotice(0);
        assertEquals(1, dao.queryList(0, 10).size());
        assertNull(dao.queryNotice(1));
    }
}
