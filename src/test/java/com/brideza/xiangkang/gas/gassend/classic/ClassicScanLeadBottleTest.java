/*
 * Drives the scan-to-collect flow end to end against a server started in setUp with the
 * enableScanReciveBottle feature. A seeded worker logs in and taps the 扫码领瓶 tile, and every test
 * starts from the ScanLeadBottleActivity that this launches. The helpers are meant to run in a
 * fixed order: fromTheFillingStation picks the first station in the list dialog, scanScreen opens
 * CylinderResultActivity, type or the scan head adds barcodes, and back submits the scan screen
 * and passes its result to the station screen before that screen's own submit. Assertions read the
 * on-screen list, dialogs, toasts and the server's cylinder records.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.ui.activity.CylinderResultActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.ScanLeadBottleActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.StorageStationActivity;
import com.brideza.xiangkang.gas.gassend.ui.view.ArrowTextView;
import com.google.gson.JsonObject;
import com.scandecode.ScanDecode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/**
 * 扫码领瓶: worker 1001 (station S001, which collects from filling stations, shops and workers, not
 * from vehicles) collects cylinders from the filling station 示范储配站, typing each barcode on the
 * scan screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicScanLeadBottleTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another test's requests or
     * stored records.
     */
    private StandInServer server;
    /**
     * The collect screen launched at the end of setUp; helpers and the entry-visibility test read
     * its icons.
     */
    private ScanLeadBottleActivity lead;

    @Before
    public void setUp() {
        // The feature flag is added to the default seed before the server starts, so every test
        // here runs with it on.
        server = StandIn.start(StandIn.withFeatures(StandInServer.defaultSeed(), 2, "enableScanReciveBottle"));
        MenuActivity menu = Login.asSeedWorker();
        Tiles.tap(menu, "扫码领瓶");
        lead = Host.launch(ScanLeadBottleActivity.class);
        // Tests start only after the ModuleInfo request has reached the server; the 200 ms idle
        // then lets remaining main-thread work run.
        Wait.forIt("modules", () -> server.requests().stream().anyMatch(q -> q.startsWith("GET /StationStock/ModuleInfo")));
        Wait.idle(200);
    }

    @After
    public void tearDown() {
        // Stopping here frees the server even when a test fails part-way.
        server.stop();
    }

    /** The filling-station entry, its station chosen: the scan screen for full cylinders. */
    private StorageStationActivity fromTheFillingStation() {
        Tap.on(lead.findViewById(R.id.iv_storage_station));
        StorageStationActivity storage = Host.launch(StorageStationActivity.class);
        Tap.on(storage.findViewById(R.id.arrow_textview));
        // Both the dialog and its ListView must exist before the item tap, because tapping a null
        // list would fail with an exception instead of a clear wait message.
        Wait.forIt("station list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Position 0 is taken as 示范储配站, and the assertion below checks the chosen name is what the
        // arrow text view now shows.
        Tap.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        assertEquals("示范储配站", ((ArrowTextView) storage.findViewById(R.id.arrow_textview)).getText());
        return storage;
    }

    /**
     * A station must already be chosen, so call this with the result of fromTheFillingStation; it
     * returns the scan screen opened by the full-cylinder area.
     */
    private static CylinderResultActivity scanScreen(StorageStationActivity storage) {
        Tap.after(1100, storage.findViewById(R.id.full_layout)); // past the screen's double-tap guard
        return Host.launch(CylinderResultActivity.class);
    }

    private static void type(CylinderResultActivity scan, String barcode) {
        ((EditText) scan.findViewById(R.id.et_cylinder)).setText(barcode);
        // The add tap is delayed 350 ms and listing happens later, so callers wait on listed()
        // rather than asserting at once.
        Tap.after(350, scan.findViewById(R.id.tv_add_cylinder));
    }

    /** The barcodes listed on the scan screen. */
    private static int listed(CylinderResultActivity scan) {
        // Counts adapter items, so 0 means no barcode has been accepted yet.
        return ((RecyclerView) scan.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** The explanation dialog shown (it has the close icon that confirms). */
    private static Dialog warning() {
        // Returns the first dialog that is both showing and holds iv_x, or null when there is
        // none; the waits treat null as not shown yet.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.iv_x) != null) return d;
        return null;
    }

    private static void back(StorageStationActivity storage, CylinderResultActivity scan) {
        // Submitting the scan screen sets its result intent; receiveResult then delivers it by
        // hand as RESULT_OK so the station screen gets the barcodes.
        Tap.on(scan.findViewById(R.id.btn_submit));
        shadowOf(storage).receiveResult(scan.getIntent(), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
    }

    @Test
    public void fullCylindersCollectedFromTheFillingStationPassToTheWorker() {
        StorageStationActivity storage = fromTheFillingStation();
        CylinderResultActivity scan = scanScreen(storage);
        type(scan, "440199000002");
        Wait.forIt("barcode listed", () -> listed(scan) == 1);
        back(storage, scan);

        // The station screen's own submit is delayed by 1100 ms, like scanScreen's tap; the screen
        // finishing is taken as the sign that the save went through.
        Tap.after(1100, storage.findViewById(R.id.btn_submit));
        Wait.forIt("saved", storage::isFinishing);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals("保存成功", toast.getText().toString());
        // After the save, cylinder 440199000002 is held by operator P1001 and marked full, meaning
        // it passed from the station to worker 1001.
        JsonObject c = server.store().find("cylinders", "barcode", "440199000002");
        assertEquals("operator", str(c, "holderType"));
        assertEquals("P1001", str(c, "holderId"));
        assertEquals("true", str(c, "isFull"));
    }

    @Test
    public void twoCylindersReadByTheScanHeadInQuickSuccessionAreBothListed() {
        StorageStationActivity storage = fromTheFillingStation();
        // The model is set before the scan screen opens, as the note ties the scan head to that
        // screen.
        ShadowBuild.setModel("T60"); // the PDA's scan head reads on the scan screen
        CylinderResultActivity scan = scanScreen(storage);
        // Two reads with no wait between them; the test expects the second not to replace or drop
        // the first.
        ScanDecode.scanBarcode("440199000001");
        ScanDecode.scanBarcode("440199000002");
        Wait.forIt("both listed", () -> listed(scan) == 2);
        Wait.idle(500);
        back(storage, scan);
        Tap.after(1100, storage.findViewById(R.id.btn_submit));
        Wait.forIt("saved", storage::isFinishing);
        // Both barcodes must now be held by an operator.
        assertEquals("operator", str(server.store().find("cylinders", "barcode", "440199000001"), "holderType"));
        assertEquals("operator", str(server.store().find("cylinders", "barcode", "440199000002"), "holderType"));
    }

    @Test
    public void aCylinderLongInStockIsAddedOnlyOnceTheWorkerConfirms() {
        // 440199000004 has lain at the filling station since 2024-01-02, longer than the company's 30 days
        CylinderResultActivity scan = scanScreen(fromTheFillingStation());
        // 440199000004 is the cylinder the note above says has been at the station past the 30-day
        // limit.
        type(scan, "440199000004");
        Wait.forIt("stock time warning", () -> warning() != null);
        Dialog warning = warning();
        assertEquals("该气瓶在库时间已超期，是否继续添加？", ((TextView) warning.findViewById(R.id.tv_content)).getText().toString());
        // While the warning is up the barcode is held back, so the list is still empty.
        assertEquals(0, listed(scan));
        // Closing with iv_x counts as confirming, and only then does the list reach one entry.
        Tap.on(warning.findViewById(R.id.iv_x));
        Wait.forIt("barcode listed", () -> listed(scan) == 1);
    }

    @Test
    public void onlyTheWaysOfTheWorkersStationAreOffered() {
        // For station S001, the filling-station, supply-centre and worker entries show, and the
        // vehicle entry is GONE.
        assertEquals(View.VISIBLE, lead.findViewById(R.id.iv_storage_station).getVisibility());
        assertEquals(View.VISIBLE, lead.findViewById(R.id.iv_supply_center).getVisibility());
        assertEquals(View.VISIBLE, lead.findViewById(R.id.iv_aspirator).getVisibility());
        assertEquals(View.GONE, lead.findViewById(R.id.iv_vehicle).getVisibility()); // S001 takes nothing from vehicles
    }
}
