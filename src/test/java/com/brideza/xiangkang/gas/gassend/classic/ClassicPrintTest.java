/*
 * Covers bluetooth printer setup and test printing. pairedPrinter sets up one bonded printer on
 * the adapters, and choosePrinter picks it in the device list and replays that list's result to
 * the calling screen, which then connects. Assertions read the connection label, the stored
 * printer address and the printer's static output log, which setUp clears. The tests run through
 * both the "my" tab's print configuration screen and PrinterControlActivity, and one test closes
 * any open connection to show the refusal path.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view.DeviceListActivity;
import com.brideza.xiangkang.gas.gassend.hb.bluetoothprinter.view.PrinterControlActivity;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.print.Act_PrintConfig;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.printer.bluetooth.android.BluetoothPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printer configuration of the "my" tab: choose the bluetooth printer, connect it, print the test bill. */
@RunWith(RobolectricTestRunner.class)
public class ClassicPrintTest {
    private static final String MAC = "00:11:22:33:44:55";
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv().login();
        ClassicEnv.bindLoadDataService();
        // The device-list and connect code needs these runtime permissions to see and connect to
        // the paired printer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothPrinter.clearPrinted();
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private Act_PrintConfig openConfig() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        ClassicEnv.click(main.findViewById(R.id.nav_me));
        ClassicEnv.click(main.findViewById(R.id.ll_print));
        Intent toConfig = ClassicEnv.next(main);
        assertEquals(Act_PrintConfig.class.getName(), toConfig.getComponent().getClassName());
        return Robolectric.buildActivity(Act_PrintConfig.class, toConfig).setup().get();
    }

    /** A printer paired with the device (the app holds its adapter in PrintHelper). */
    private static void pairedPrinter() {
        // The same bonded printer is set on both the default adapter and the adapter PrintHelper
        // holds, so whichever one a screen queries lists the device at MAC.
        for (BluetoothAdapter adapter : new BluetoothAdapter[]{BluetoothAdapter.getDefaultAdapter(), PrintHelper.getInstance().mBluetoothAdapter}) {
            shadowOf(adapter).setEnabled(true);
            BluetoothDevice printer = adapter.getRemoteDevice(MAC);
            shadowOf(printer).setName("BT-T9 Printer");
            shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
            // Exactly one bonded device, so row 0 of the paired list in choosePrinter is always
            // this printer.
            shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        }
    }

    /** Taps the screen's connect entry and picks the paired printer in the device list. */
    private static void choosePrinter(Activity screen) {
        ClassicEnv.click(screen.findViewById(R.id.ll_print_link));
        Intent toList = ClassicEnv.next(screen);
        assertEquals(DeviceListActivity.class.getName(), toList.getComponent().getClassName());
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, toList).setup().get();
        ListView paired = list.findViewById(R.id.paired_devices);
        Tap.item(paired, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The device list's result intent is replayed to the screen under the request it started.
        // The screen then reads the chosen address from it and connects.
        shadowOf(screen).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // Gives the connection time to settle before callers read the state label.
        ClassicEnv.settle(100);
    }

    @Test
    public void connectAPairedPrinterAndPrintTheTestBill() {
        pairedPrinter();
        Act_PrintConfig config = openConfig();
        choosePrinter(config);

        assertEquals(config.getString(R.string.title_connected) + ": BT-T9 Printer",
                ((TextView) config.findViewById(R.id.tv_bluetooth_state)).getText().toString());
        // The chosen address is saved in the app's preferences under "printer_address".
        assertEquals(MAC, SharedPreferencesUtil.getInstance().getString("printer_address"));

        ClassicEnv.click(config.findViewById(R.id.ll_print_test));
        // Waits until the "备注" text has been printed before reading the log.
        ClassicEnv.waitFor(() -> BluetoothPrinter.printed().contains("备注"));
        String printed = BluetoothPrinter.printed();
        // The configuration screen's test bill uses fixed sample data, so its order number and
        // customer can be asserted literally.
        assertTrue(printed, printed.contains("订单号:DD2016020300321"));
        assertTrue(printed, printed.contains("客户名称:梧桐巷"));
    }

    @Test
    public void printerControlConnectsPrintsTheSlipAndAsksBeforeReprinting() {
        pairedPrinter();
        // Stores the name that the slip printed by this screen is expected to contain.
        com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil.getInstance().save(
                com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil.HB_CPJHY_NAME, "王居民");
        // The screen is started with comcode "js" as its only extra.
        PrinterControlActivity control = Robolectric.buildActivity(PrinterControlActivity.class,
                new Intent().putExtra("comcode", "js")).setup().get();
        choosePrinter(control);
        assertEquals("已连接: BT-T9 Printer", ((TextView) control.findViewById(R.id.tv_bluetooth_state)).getText().toString());
        ClassicEnv.click(control.findViewById(R.id.ll_print_test));
        assertTrue(BluetoothPrinter.printed(), BluetoothPrinter.printed().contains("王居民"));
        // The length after the first print is saved so the second tap can be shown to print
        // nothing.
        int length = BluetoothPrinter.printed().length();
        ClassicEnv.click(control.findViewById(R.id.ll_print_test));
        // A second tap asks for confirmation before reprinting and adds no output until that is
        // answered.
        assertEquals("检测到您已经打印过，是否重新打印？",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(length, BluetoothPrinter.printed().length());
    }

    @Test
    public void testPrintWithoutAConnectedPrinterAsksToReconnect() {
        // Closes any connection left open, so the screen has no connected printer when the test
        // print is tapped.
        if (PrintHelper.getInstance().mPrinter != null) PrintHelper.getInstance().mPrinter.closeConnection();
        Act_PrintConfig config = openConfig();
        ClassicEnv.click(config.findViewById(R.id.ll_print_test));
        assertEquals("打印机连接断开，请重新连接", ShadowToast.getTextOfLatestToast());
        // With no connection the test print is refused with a toast and nothing reaches the
        // printer log.
        assertEquals("", BluetoothPrinter.printed());
    }
}
