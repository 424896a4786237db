/*
 * Prints a completed order bill to a Bluetooth printer and checks that the receipt names the
 * worker who logged in. setUp clears any stored user name, binds the data-loading service and
 * seeds bill DD940001 with status 5 and a paid amount of 120. The test connects the printer before
 * login, opens the call-centre orders, and waits for the bill to appear in the local database. It
 * then goes through the order list under 已完成, the bill view and the print button, and reads the
 * text BluetoothPrinter has collected.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ListView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.print.PrintHelper;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_List;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_View;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.printer.bluetooth.android.BluetoothPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A worker who logged in on the launcher prints a completed bill: the receipt names the worker. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptWorkerTest {
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv();
        // With K_UserName removed, the worker name on the receipt can only come from the login in
        // the test.
        SharedPreferencesUtil.getInstance().remove(SharedPreferencesUtil.K_UserName);
        ClassicEnv.bindLoadDataService();
        // Clears collected print text, so the contains checks look only at this test's output.
        BluetoothPrinter.clearPrinted();
        env.addBill("DD940001", "王居民", 120, 1);
        env.bill("DD940001").addProperty("status", 5);
        env.bill("DD940001").addProperty("payedMoney", 120.0);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theReceiptNamesTheWorkerWhoLoggedIn() {
        BluetoothAdapter adapter = PrintHelper.getInstance().mBluetoothAdapter;
        // The printer is connected first, so the print button later has a device to use.
        PrintHelper.getInstance().initPrinter(adapter.getRemoteDevice("00:11:22:33:44:55"), null);
        MenuActivity menu = Login.asSeedWorker();
        Tiles.tap(menu, "呼叫中心订单");
        Act_Main main = Host.launch(Act_Main.class);
        // Advances the main looper 1100 ms so delayed start-up work on Act_Main can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Waits until queryOrderBill finds DD940001 locally before the list screen is opened.
        ClassicEnv.waitFor(() -> OrderBillDAO.getInstance().queryOrderBill(0, "DD940001") != null);
        ClassicEnv.click(main.findViewById(R.id.ll_orderbill_receive));
        Act_OrderBill_List list = Host.launch(Act_OrderBill_List.class);
        Tap.on(list.findViewById(R.id.rbtn4)); // 已完成
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The adapter count includes header views, so the header count plus one means exactly one
        // bill row; the tap below picks the row just past the headers.
        ClassicEnv.waitFor(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + 1);
        Tap.item(lv, lv.getHeaderViewsCount());
        Act_OrderBill_View view = Host.launch(Act_OrderBill_View.class);
        ClassicEnv.click(view.findViewById(R.id.btn_print));
        // Waits for 客户签字 before checking the worker line, so the receipt text is complete enough
        // to contain it.
        ClassicEnv.waitFor(() -> BluetoothPrinter.printed().contains("客户签字"));
        assertTrue(BluetoothPrinter.printed(), BluetoothPrinter.printed().contains("送气工:" + ClassicEnv.USER));
    }
}
