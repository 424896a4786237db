/*
 * Checks the 扫码核实 screen (JhyGasInfoActivity) opened from the delivery index. A scan leads to a
 * GET /cylinder/CylinderInfo request, and the screen fills two text views with the cylinder record
 * and its last delivery. Scans arrive either through CylinderEnv.scan or through a PdaScanner.
 * tearDown resets the static ApplicationGas.devInfo, which outlives a single test. Further tests
 * check that the index holds exactly one ACTION_CLOSE_SYSTEM_DIALOGS receiver after a restart and
 * none after destroy, and that a check screen closed and opened again looks a scan up only once.
 */
package com.brideza.xiangkang.gas.gassend.cylinder;

import android.content.Intent;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyGasInfoActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyIndexActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.PdaScanner;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.smartdevicesdk.device.DeviceManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫码核实 on the delivery's index screen: the scanned cylinder's record and its last delivery
 * (a completed order of 王居民) are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CylinderQueryTest {
    private CylinderEnv env;

    @Before
    public void setUp() {
        env = new CylinderEnv();
    }

    @After
    public void tearDown() {
        env.stop();
        ApplicationGas.devInfo = DeviceManage.getDevInfo("PDA3501"); // the next test's device is the default one again
    }

    /** Opens 扫码核实 from the index screen, as the user does. */
    private static ActivityController<JhyGasInfoActivity> openScanCheck(JhyIndexActivity index) {
        // 320 ms keeps clear of the 300 ms window in which a repeated click is dropped.
        Tap.after(320, index.findViewById(R.id.ll_kphs)); // 扫码核实
        Intent i = shadowOf(index).getNextStartedActivity();
        assertEquals(JhyGasInfoActivity.class.getName(), i.getComponent().getClassName());
        // setup() runs the screen through create, start and resume, so its reader is started
        // before the wait below.
        ActivityController<JhyGasInfoActivity> c = Robolectric.buildActivity(JhyGasInfoActivity.class, i).setup();
        Wait.idle(300); // the head's reader opens the port
        return c;
    }

    /**
     * Counts every cylinder lookup the server has logged so far; tests compare a count taken
     * before a scan with one taken after, never the absolute total.
     */
    private int lookups() {
        int n = 0;
        for (String r : env.server.requests()) if (r.startsWith("GET /cylinder/CylinderInfo")) n++;
        return n;
    }

    @Test
    public void theScannedCylindersRecordAndLastDeliveryAreShown() {
        JsonObject delivered = new JsonObject(); // handed to 王居民 on a completed order
        delivered.addProperty("barcode", "440199000001");
        delivered.addProperty("toCustomer", true);
        JsonArray cylinders = new JsonArray();
        cylinders.add(delivered);
        // The order has status 3, a finishTime, operator P1001 and customer C0001, plus one
        // cylinder marked as handed to the customer; the screen is expected to show it as that
        // cylinder's last delivery.
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "SO-Q1");
        order.addProperty("status", 3);
        order.addProperty("operatorId", "P1001");
        order.addProperty("customerGuid", "C0001");
        order.addProperty("finishTime", "2024-05-06T11:00:00");
        order.add("cylinders", cylinders);
        // Added straight to the store before any screen opens, so the lookup can find it.
        env.store().add("salesOrders", order);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), JhyIndexActivity.class)
                .putExtra("choosekey", "delivery").putExtra("customerId", "C0001").putExtra("customerName", "王居民");
        JhyIndexActivity index = Host.open(JhyIndexActivity.class, i);
        Tap.on(index.findViewById(R.id.ll_kphs)); // 扫码核实
        JhyGasInfoActivity info = Host.launch(JhyGasInfoActivity.class);
        // Goes through the ScanDecode head that CylinderEnv's T60 model uses.
        CylinderEnv.scan("440199000001");
        TextView record = info.findViewById(R.id.textView2), delivery = info.findViewById(R.id.textView8);
        // Only the prefix is awaited; the other fields are asserted once it appears, with the
        // whole text as the failure message.
        Wait.forIt("record shown", () -> record.getText().toString().startsWith("气瓶条码：440199000001"));
        assertTrue(record.getText().toString(), record.getText().toString().contains("气瓶规格：15kg"));
        assertTrue(record.getText().toString(), record.getText().toString().contains("气瓶状态：在站：示范一号供应站"));
        assertTrue(delivery.getText().toString(), delivery.getText().toString().contains("燃气用户名称：王居民"));
        assertTrue(delivery.getText().toString(), delivery.getText().toString().contains("送气工：张送气"));
    }

    @Test
    public void theIndexListensForTheHomeKeyOnceAndNotAfterItCloses() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JhyIndexActivity.class)
                .putExtra("choosekey", "delivery").putExtra("customerId", "C0001").putExtra("customerName", "王居民");
        ActivityController<JhyIndexActivity> index = Robolectric.buildActivity(JhyIndexActivity.class, i).setup();
        index.pause().stop().restart().resume(); // back from 扫码核实 (restart starts it again)
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // One receiver after the restart shows that resuming did not register a second one on top
        // of the first.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).size());
        index.pause().stop().destroy();
        // Zero after destroy: the receiver goes away with the screen.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).size());
    }

    @Test
    public void onAPdaWithItsOwnScanHeadTheScannedCylinderIsShown() {
        PdaScanner scanner = new PdaScanner();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JhyIndexActivity.class)
                .putExtra("choosekey", "delivery").putExtra("customerId", "C0001").putExtra("customerName", "王居民");
        JhyGasInfoActivity info = openScanCheck(Host.open(JhyIndexActivity.class, i)).get();
        // Clears earlier toasts so that the wait below reacts only to one caused by this scan.
        ShadowToast.reset();
        scanner.scanned("440199000001");
        TextView record = info.findViewById(R.id.textView2);
        // Ends on either a shown record or any toast, for up to 10 s, so a failure toast stops the
        // wait at once and assertNull then reports its text.
        Wait.until(() -> record.getText().toString().startsWith("气瓶条码：") || ShadowToast.shownToastCount() > 0, 10000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(record.getText().toString(), record.getText().toString().startsWith("气瓶条码：440199000001"));
    }

    @Test
    public void aScanAfterTheCheckScreenWasClosedAndOpenedAgainIsLookedUpOnce() {
        PdaScanner scanner = new PdaScanner();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JhyIndexActivity.class)
                .putExtra("choosekey", "delivery").putExtra("customerId", "C0001").putExtra("customerName", "王居民");
        JhyIndexActivity index = Host.open(JhyIndexActivity.class, i);
        // The first check screen is destroyed without a scan; a lookup still tied to it would show
        // up as a second request below.
        openScanCheck(index).pause().stop().destroy(); // opened, then closed without a scan
        JhyGasInfoActivity info = openScanCheck(index).get();
        // The baseline is taken after both openings, so only lookups caused by the scan are
        // counted.
        int before = lookups();
        scanner.scanned("440199000001");
        TextView record = info.findViewById(R.id.textView2);
        Wait.forIt("record shown", () -> record.getText().toString().startsWith("气瓶条码：440199000001"));
        Wait.idle(500); // any other lookup of the same scan
        // Exactly one lookup: for example, 3 before and 4 after passes, while 5 after fails.
        assertEquals(1, lookups() - before);
    }
}
