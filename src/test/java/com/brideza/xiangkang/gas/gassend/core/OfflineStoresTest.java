/*
 * Tests the stores that hold work until it is uploaded: the Room offline queue (RoomInsertHelp
 * writing, OfflineDao reading), scanned cylinders in GasCylinderDao, and operator signatures in
 * SPForHBUtil. Every Room query runs through io on a separate thread. RoomInsertHelp.insert
 * returns before its row exists, so the queue test polls until the first row appears before it
 * inserts the same bean again. The cylinder tests cover duplicate refusal within a time window,
 * the upload and failed flags, and how pending scans are grouped.
 */
package com.brideza.xiangkang.gas.gassend.core;

import com.brideza.xiangkang.gas.gassend.db.room.AppDatabase;
import com.brideza.xiangkang.gas.gassend.db.room.Offline;
import com.brideza.xiangkang.gas.gassend.db.room.OfflineDao;
import com.brideza.xiangkang.gas.gassend.db.room.RoomInsertHelp;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Stores that keep work until it is uploaded: the Room offline queue, scanned cylinders, saved signatures. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStoresTest {

    @Before
    public void freshStores() {
        StandIn.freshProcess();
    }

    /** Room refuses the main thread, where the test runs: the app queries it from its io workers. */
    private static <T> T io(Callable<T> work) throws Exception {
        // The work runs on a new thread. get waits at most 10 seconds and then throws
        // TimeoutException, which fails the test. An exception thrown by the work comes back
        // wrapped in ExecutionException.
        FutureTask<T> t = new FutureTask<>(work);
        new Thread(t).start();
        return t.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void offlineQueueStoresABeanOnceAndRetriesAtMostTenTimes() throws Exception {
        Map<String, String> bean = new HashMap<>();
        bean.put("barcode", "QP0001");
        OfflineDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).offlineDao();
        RoomInsertHelp.insert("AddCylinder", bean);
        // Polls at most 200 times with 20 ms pauses, about four seconds, until the asynchronous
        // first insert shows up.
        for (int i = 0; i < 200 && io(dao::getAll).isEmpty(); i++) Thread.sleep(20);
        RoomInsertHelp.insert("AddCylinder", bean); // the same upload failing again
        // Gives the second asynchronous insert time to land. The single row found next shows that
        // it added nothing.
        Thread.sleep(300);
        List<Offline> all = io(dao::getAll);
        assertEquals(1, all.size());
        // beanParams holds the bean map as JSON text. checkDuplicate later matches on that text.
        assertEquals("{\"barcode\":\"QP0001\"}", all.get(0).beanParams);

        Offline tired = all.get(0);
        // 11 is past the ten retries in the test's name.
        tired.retryCount = 11;
        Offline done = new Offline("AddCylinder", Collections.singletonMap("barcode", "QP0002"));
        done.isUpload = 1;
        // The three results are added together only so that one Callable can run all three calls
        // on the worker thread.
        io(() -> dao.updateOffline(tired) + dao.insert(done)
                + dao.insert(new Offline("AddCylinder", Collections.singletonMap("barcode", "QP0003"))));
        // Three rows now exist, but getAll lists two of them.
        assertEquals(2, io(dao::getAll).size());
        // getOnce returns only the fresh QP0003 row, so neither the row past its retries nor the
        // uploaded one is offered again.
        List<Offline> once = io(dao::getOnce);
        assertEquals(1, once.size());
        assertTrue(once.get(0).beanParams.contains("QP0003"));
        // checkDuplicate still finds a row that is already uploaded and reports its isUpload flag.
        assertEquals(1, io(() -> dao.checkDuplicate(done.beanParams)).isUpload);
    }

    /**
     * Every cylinder belongs to customer C1, so queryCylinderByCustomerId sees all stored rows.
     */
    private static GasCylinderBean cylinder(String barcode, String optDate) {
        GasCylinderBean b = new GasCylinderBean();
        b.setBarcode(barcode);
        b.setCustomerId("C1");
        b.setGasType(1);
        b.setOptDate(optDate);
        return b;
    }

    @Test
    public void scannedCylindersAreNotStoredTwiceWithinThreeHours() {
        GasCylinderDao dao = new GasCylinderDao();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        assertTrue(dao.addData(cylinder("QP1", now)));
        // The same barcode and gas type scanned again at the same moment is refused.
        assertFalse(dao.addData(cylinder("QP1", now)));
        assertTrue(dao.matchingGasByCode("QP1", 1));
        GasCylinderBean otherGas = cylinder("QP1", now);
        otherGas.setGasType(2);
        // The same barcode with another gas type counts as a different scan and is stored.
        assertTrue(dao.addData(otherGas));

        // Once QP1 is marked uploaded for C1, it no longer matches as pending and can be scanned
        // again.
        dao.updateUploadBarcode(Collections.singletonList("QP1"), "C1");
        assertTrue(dao.queryNotUpload().isEmpty());
        assertFalse(dao.matchingGasByCode("QP1", 1));
        assertTrue(dao.addData(cylinder("QP1", now)));
    }

    @Test
    public void pendingListCollapsesScansOfTheSameHour() {
        GasCylinderDao dao = new GasCylinderDao();
        dao.addData(cylinder("QP2", "2020-01-01 10:05:00"));
        dao.addData(cylinder("QP2", "2020-01-01 10:59:00"));
        dao.addData(cylinder("QP2", "2020-01-01 11:00:00"));
        dao.addData(cylinder("QP3", "2020-01-01 10:30:00"));
        dao.addData(cylinder("", "2020-01-01 10:30:00"));
        List<GasCylinderBean> pending = dao.queryNotUpload();
        // Five adds leave four rows for the customer but three pending entries. The first of these
        // keeps the 10:05 time of the QP2 scans in the 10 o'clock hour.
        assertEquals(3, pending.size());
        assertEquals("2020-01-01 10:05:00", pending.get(0).getOptDate());
        assertEquals(4, dao.queryCylinderByCustomerId("C1").size());

        // Marks QP3 as failed for C1, so the not-uploaded-and-failed query lists it.
        dao.updateUploadFailedBarcode(new java.util.ArrayList<>(Collections.singletonList("QP3")), "C1");
        assertEquals(1, dao.queryNotUploadAndFailed().size());
        // Deletes by barcode and scan time together, which removes the failed entry.
        assertTrue(dao.deleteData("QP3", "2020-01-01 10:30:00"));
        assertTrue(dao.queryNotUploadAndFailed().isEmpty());
    }

    @Test
    public void signaturesAreFoundByOperatorCode() {
        // Before anything is stored, the getter returns an empty string.
        assertEquals("", SPForHBUtil.getSignData("W01"));
        Map<String, String> m = new HashMap<>();
        m.put("W01", "/sdcard/sign/W01.png");
        assertTrue(SPForHBUtil.putSignData(m));
        assertEquals("/sdcard/sign/W01.png", SPForHBUtil.getSignData("W01"));
        // Once a map has been stored, a code missing from it returns null rather than an empty
        // string.
        assertNull(SPForHBUtil.getSignData("W02"));
    }
}
