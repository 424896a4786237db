/*
 * Drives each cylinder send/receive screen, then checks where the server says each scanned
 * cylinder ended up. A test opens the screen from its home tile or by a direct intent and fills
 * the station, car or worker. Pickers and child choosers are used for that, and
 * child(...).returnTo hands the chosen row back. Barcodes are then scanned into the screen's
 * groups and uploaded. After the success toast, the test reads holderType, holderId and isFull
 * from the store, plus the count and kind of cylinderMoves records.
 */
package com.brideza.xiangkang.gas.gassend.cylinder;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddShopDirectSellingActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddShopTransportationActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddShopYSSFActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddStorageDirectSellingActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddStorageSenderActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddStorageTransportationActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseCarActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseOperatorActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseSalesTruckActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.DirectSellingCarActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderBarcodeList4Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.brideza.xiangkang.gas.gassend.support.Wait;

import static com.brideza.xiangkang.gas.gassend.cylinder.CylinderEnv.*;
import static com.brideza.xiangkang.gas.gassend.support.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.server.Store.str;

/** Sending and receiving cylinders between stations, trucks, senders and shops by scanning. */
@RunWith(RobolectricTestRunner.class)
public class StationSendReceiveTest {
    /**
     * A fresh env per test keeps each test's cylinder holders and move records separate.
     */
    private CylinderEnv env;

    @Before
    public void setUp() {
        env = new CylinderEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void storageStationLoadsFullCylindersOntoTruckAndTakesEmptiesBack() {
        AddStorageTransportationActivity a = env.tile("储配站运输车收发", AddStorageTransportationActivity.class);
        // The station picker needs its list loaded first; tapping earlier would open an empty
        // picker.
        stationsLoaded(a);
        click(a.findViewById(R.id.rl_choose_station));
        // Chooses the first station entry.
        pick(0);
        assertEquals("示范储配站", text(a, R.id.tv_station));
        // Tapping the car row starts the car chooser as a child screen. Its returnTo later
        // delivers the chosen car back to this screen.
        Child<ChooseCarActivity> car = child(a.findViewById(R.id.rl_choose_car), ChooseCarActivity.class);
        RecyclerView cars = car.activity.findViewById(R.id.recycler_view);
        // There is exactly one transport car, and it is the row picked.
        rows(cars, 1);
        click(row(cars, 0));
        car.returnTo(a);
        assertEquals("粤A·T0001", text(a, R.id.tv_car_num));

        // The rl2 group holds full cylinders leaving the station for the truck, as the holder
        // checks below show for both barcodes.
        scanGroup(a, a.findViewById(R.id.rl2), "440199000001", "440199000002");
        // The rl3 group holds cylinders coming back into the station; after upload this one is
        // held by S003.
        scanGroup(a, a.findViewById(R.id.rl3), "440199000004");
        // Scanned barcodes are shown joined by commas in scan order.
        assertEquals("440199000001,440199000002", text(a, R.id.tv_barcode2));
        submit(a.findViewById(R.id.btn_submit));
        toast("上传成功");

        // A successful upload clears the scanned list, so a second submit would not resend it.
        assertEquals("", text(a, R.id.tv_barcode2));
        assertEquals("vehicle", str(env.cylinder("440199000001"), "holderType"));
        assertEquals("TV001", str(env.cylinder("440199000002"), "holderId"));
        assertEquals("S003", str(env.cylinder("440199000004"), "holderId"));
        // Three barcodes in one upload give a single move record of kind fillingVehicle, not one
        // per cylinder.
        assertEquals(1, env.store().where("cylinderMoves", "kind", "fillingVehicle").size());
    }

    @Test
    public void storageStationHandsCylindersToSender() {
        // This screen has no home tile in the test, so it is started by a plain intent.
        AddStorageSenderActivity a = open(AddStorageSenderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddStorageSenderActivity.class));
        stationsLoaded(a);
        click(a.findViewById(R.id.rl_choose_station));
        pick(0);
        // Choosing the station also fills the sender; no separate sender chooser is used.
        assertEquals("张送气", text(a, R.id.tv_sender));
        scanGroup(a, a.findViewById(R.id.rl2), "440199000001");
        scanGroup(a, a.findViewById(R.id.rl3), "440199000004");
        submit(a.findViewById(R.id.btn_submit));
        toast("上传成功");

        // The rl2 cylinder goes to the sender: holderType operator, holderId P1001.
        assertEquals("operator", str(env.cylinder("440199000001"), "holderType"));
        assertEquals("P1001", str(env.cylinder("440199000001"), "holderId"));
        assertEquals("S003", str(env.cylinder("440199000004"), "holderId"));
        // The rl3 cylinder comes back to station S003 marked empty.
        assertEquals("false", str(env.cylinder("440199000004"), "isFull"));
    }

    @Test
    public void storageStationLoadsDirectSellingTruck() {
        AddStorageDirectSellingActivity a = env.tile("储配站直销车收发", AddStorageDirectSellingActivity.class);
        stationsLoaded(a);
        click(a.findViewById(R.id.rl_choose_station));
        pick(0);
        // Picks the only sales truck and checks its plate field is filled.
        salesTruck(a);
        scanGroup(a, a.findViewById(R.id.rl2), "440199000002");
        submit(a.findViewById(R.id.btn_submit));
        toast("上传成功");

        assertEquals("ST001", str(env.cylinder("440199000002"), "holderId"));
        // A single upload gives one move record, of kind fillingStationSalesVehicle.
        assertEquals(1, env.store().where("cylinderMoves", "kind", "fillingStationSalesVehicle").size());
    }

    @Test
    public void shopSendsFullCylindersToChosenSenderAndTakesEmptiesBack() {
        AddShopTransportationActivity a = env.tile("供应站送气工收发", AddShopTransportationActivity.class);
        // The shop screen fills the station by itself from the station list; the wait covers that
        // asynchronous load.
        Wait.forIt("the worker's station from the station list", () -> !text(a, R.id.tv_station).isEmpty());
        assertEquals("示范一号供应站", text(a, R.id.tv_station));
        Child<ChooseOperatorActivity> w = child(a.findViewById(R.id.rl_choose_worker), ChooseOperatorActivity.class);
        // tv_type opens a type picker. Entry 1 is chosen, then keyword "2001" narrows the search
        // to the one worker row clicked below.
        click(w.activity.findViewById(R.id.tv_type));
        pick(1);
        ((EditText) w.activity.findViewById(R.id.edit_keyword)).setText("2001");
        click(w.activity.findViewById(R.id.tv_search));
        RecyclerView workers = w.activity.findViewById(R.id.recycler_view);
        rows(workers, 1);
        click(row(workers, 0));
        w.returnTo(a);
        assertEquals("李安检", text(a, R.id.tv_worker));
        scanGroup(a, a.findViewById(R.id.rl2), "440199000001", "440199000002");
        scanGroup(a, a.findViewById(R.id.rl3), "440199000003");
        submit(a.findViewById(R.id.btn_submit));
        toast("上传成功");

        // The rl2 cylinders go to the chosen worker, P2001.
        assertEquals("P2001", str(env.cylinder("440199000002"), "holderId"));
        // The rl3 cylinder returns to the shop S001.
        assertEquals("S001", str(env.cylinder("440199000003"), "holderId"));
        // The move record carries the shop's stationId, S001.
        assertEquals("S001", str(env.store().where("cylinderMoves", "kind", "supplyStationOperator").get(0), "stationId"));
    }

    @Test
    public void shopLoadsDirectSellingTruck() {
        AddShopDirectSellingActivity a = env.tile("供应站直销车收发", AddShopDirectSellingActivity.class);
        salesTruck(a);
        // Shop to truck: rl2 goes onto the sales truck and rl3 comes back to the shop.
        scanGroup(a, a.findViewById(R.id.rl2), "440199000001");
        scanGroup(a, a.findViewById(R.id.rl3), "440199000003");
        submit(a.findViewById(R.id.btn_submit));
        toast("上传成功");

        assertEquals("ST001", str(env.cylinder("440199000001"), "holderId"));
        assertEquals("S001", str(env.cylinder("440199000003"), "holderId"));
    }

    @Test
    public void shopReceivesFromTransportTruck() {
        AddShopYSSFActivity a = env.tile("供应站运输车收发", AddShopYSSFActivity.class);
        Child<ChooseCarActivity> car = child(a.findViewById(R.id.rl_choose_car), ChooseCarActivity.class);
        RecyclerView cars = car.activity.findViewById(R.id.recycler_view);
        rows(cars, 1);
        click(row(cars, 0));
        car.returnTo(a);
        // This screen uses rl1 and rl4: the rl1 cylinder goes onto the transport truck TV001.
        scanGroup(a, a.findViewById(R.id.rl1), "440199000003");
        // The rl4 cylinder is received by the shop S001 as full.
        scanGroup(a, a.findViewById(R.id.rl4), "440199000004");
        submit(a.findViewById(R.id.btn_submit));
        toast("上传成功");

        assertEquals("TV001", str(env.cylinder("440199000003"), "holderId"));
        assertEquals("S001", str(env.cylinder("440199000004"), "holderId"));
        assertEquals("true", str(env.cylinder("440199000004"), "isFull"));
    }

    @Test
    public void directSellingCarSellsFullAndTakesEmptyBack() {
        DirectSellingCarActivity a = open(DirectSellingCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DirectSellingCarActivity.class));
        salesTruck(a);
        // The rl2 cylinder is sold: its holderType becomes customer.
        scanGroup(a, a.findViewById(R.id.rl2), "440199000001");
        // The rl3 cylinder is an empty taken back onto the sales truck ST001.
        scanGroup(a, a.findViewById(R.id.rl3), "440199000002");
        submit(a.findViewById(R.id.btn_submit));
        toast("上传成功");

        assertEquals("customer", str(env.cylinder("440199000001"), "holderType"));
        assertEquals("ST001", str(env.cylinder("440199000002"), "holderId"));
        assertEquals("vehicle", str(env.cylinder("440199000002"), "holderType"));
    }

    @Test
    public void scanScreenRejectsRepeatedAndUnknownBarcodes() {
        AddStorageTransportationActivity a = env.tile("储配站运输车收发", AddStorageTransportationActivity.class);
        stationsLoaded(a);
        click(a.findViewById(R.id.rl_choose_station));
        pick(0);
        // The rl2 group opens its own scan screen, which checks each barcode as it is scanned.
        Child<SalesOrderBarcodeList4Activity> s = child(a.findViewById(R.id.rl2), SalesOrderBarcodeList4Activity.class);
        scanChecked(s.activity, "440199000001");
        // Scanning the same barcode again is refused with a toast.
        scanChecked(s.activity, "440199000001");
        toast("已存在相同气瓶条码号");
        scanChecked(s.activity, "440199009999");
        // An unknown barcode is reported by the server check, with the barcode in the message.
        assertEquals("气瓶条码不存在：440199009999", closedLoopMessage(s.activity));
        // Only the first scan is counted: both the duplicate and the unknown barcode are left out.
        assertEquals("1", text(s.activity, R.id.tv_quantity));
    }

    @Test
    public void uploadWithUnknownBarcodeIsRejectedAndMovesNothing() {
        // the direct-selling car's scans are not checked one by one: the upload is
        DirectSellingCarActivity a = open(DirectSellingCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DirectSellingCarActivity.class));
        salesTruck(a);
        // This screen accepts the unknown barcode into the group without complaint.
        scanGroup(a, a.findViewById(R.id.rl2), "440199000001", "440199009999");
        submit(a.findViewById(R.id.btn_submit));
        // The upload as a whole fails, and the toast names the unknown barcode.
        toast("气瓶条码不存在：440199009999");

        // The scanned list is kept after a failed upload, unlike after a successful one.
        assertEquals("440199000001,440199009999", text(a, R.id.tv_barcode2));
        // The known barcode is not moved either; the upload is applied all or nothing.
        assertNull(str(env.cylinder("440199000001"), "holderType"));
        assertTrue(env.store().list("cylinderMoves").isEmpty());
    }

    /**
     * Used by the three screens that hand cylinders to or from the sales truck: it picks the
     * single sales truck and checks that its plate appears in tv_car.
     */
    private static void salesTruck(Activity a) {
        Child<ChooseSalesTruckActivity> car = child(a.findViewById(R.id.rl_choose_car), ChooseSalesTruckActivity.class);
        RecyclerView cars = car.activity.findViewById(R.id.recycler_view);
        rows(cars, 1);
        click(row(cars, 0));
        car.returnTo(a);
        assertEquals("粤A·X0001", text(a, R.id.tv_car));
    }
}
