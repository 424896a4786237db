/*
 * Opens a completed bill from the order list's completed tab and prints it. One test prints
 * through the bluetooth printer held by PrintHelper, the other through the PDA's bound print
 * service. setUp seeds one completed bill and clears the bluetooth printer's static output log,
 * and openCompleted walks main screen, list and row to produce the view screen's intent. The PDA
 * test compares only the output added after its own snapshot, and it tears its activity down in
 * finally.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_List;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_View;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.printer.bluetooth.android.BluetoothPrinter;
import com.smartdevice.aidl.ZKCServiceDevice;

import com.brideza.xiangkang.gas.gassend.support.Tap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewing a completed order bill from the module's list, and printing it (bluetooth printer, PDA printer). */
@RunWith(RobolectricTestRunner.class)
public class ClassicOrderBillViewTest {
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv().login();
        ClassicEnv.bindLoadDataService();
        // The printer's output log is static, so it is cleared here to keep one test's output from
        // another test's assertions.
        BluetoothPrinter.clearPrinted();
        env.addBill("DD920001", "王居民", 120, 2);
        // Status 5 places the bill under the completed tab. 230 paid is set on the server copy.
        env.bill("DD920001").addProperty("status", 5);
        env.bill("DD920001").addProperty("payedMoney", 230.0);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The completed tab of the order list, then the bill. */
    private Intent openCompleted() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The list is opened only after the tab has downloaded the bill, otherwise the completed
        // tab could be empty.
        ClassicEnv.waitFor(() -> com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO.getInstance().queryOrderBill(0, "DD920001") != null);
        ClassicEnv.click(main.findViewById(R.id.ll_orderbill_receive));
        Act_OrderBill_List list = Robolectric.buildActivity(Act_OrderBill_List.class, ClassicEnv.next(main)).setup().get();
        // Selects the completed tab, since the list opens on the waiting bills.
        ClassicEnv.click(list.findViewById(R.id.rbtn4));
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ClassicEnv.waitFor(() -> lv.getAdapter().getCount() == 1);
        Tap.item(lv, 0);
        Intent toView = ClassicEnv.next(list);
        assertEquals(Act_OrderBill_View.class.getName(), toView.getComponent().getClassName());
        return toView;
    }

    @Test
    public void viewACompletedBillAndPrintItOnTheBluetoothPrinter() {
        BluetoothAdapter adapter = PrintHelper.getInstance().mBluetoothAdapter;
        // Connects PrintHelper to a device taken from the same adapter it holds, so the view
        // screen finds a connected printer.
        PrintHelper.getInstance().initPrinter(adapter.getRemoteDevice("00:11:22:33:44:55"), null);
        Act_OrderBill_View view = Robolectric.buildActivity(Act_OrderBill_View.class, openCompleted()).setup().get();
        assertEquals("DD920001", ((TextView) view.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("王居民", ((TextView) view.findViewById(R.id.tv_customerName)).getText().toString());

        ClassicEnv.click(view.findViewById(R.id.btn_print));
        // the receipt is written line by line on the printer's thread: the customer comes after the order number
        ClassicEnv.waitFor(() -> BluetoothPrinter.printed().contains("王居民"));
        assertTrue(BluetoothPrinter.printed(), BluetoothPrinter.printed().contains("DD920001"));
    }

    @Test
    public void onThePdaTheBillIsPrintedByItsBuiltInPrinter() {
        // Reports this device model so the view screen takes the PDA printing path.
        ShadowBuild.setModel("msm8909");
        // Routes the bind intent to the in-process print service, so bindService reaches
        // ZKCServiceDevice instead of finding nothing.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivevio.aidl.all").setPackage("com.smartdevice.aidl"),
                new ComponentName("com.smartdevice.aidl", "ZKCService"), ZKCServiceDevice.get());
        // The service object is a shared singleton whose output persists, so only the text after
        // this snapshot belongs to this test.
        String before = ZKCServiceDevice.get().printed();
        ActivityController<Act_OrderBill_View> c = Robolectric.buildActivity(Act_OrderBill_View.class, openCompleted()).setup();
        try {
            // Gives the service binding time to complete before printing is requested.
            ClassicEnv.settle(100);
            ClassicEnv.click(c.get().findViewById(R.id.btn_print));
            ClassicEnv.waitFor(() -> ZKCServiceDevice.get().printed().length() > before.length());
            // Lets the remaining lines finish after the first output appears, so the assertions
            // see the whole receipt.
            ClassicEnv.settle(200);
            String printed = ZKCServiceDevice.get().printed().substring(before.length());
            assertTrue(printed, printed.contains("订单号:DD920001"));
            assertTrue(printed, printed.contains("客户名称:王居民"));
            // Nothing goes to the bluetooth printer, so the PDA path replaces it rather than
            // adding to it.
            assertEquals("", BluetoothPrinter.printed());
        } finally {
            // Pausing, stopping and destroying the view screen happens even on failure, so it can
            // release its binding.
            c.pause().stop().destroy();
        }
    }
}
