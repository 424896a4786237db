/*
 * Runs the transfer-order screens end to end against the local server that OrderEnv starts. Each
 * test logs in afresh and stops the server afterwards, so store records never carry over between
 * tests. takeFirstOrder opens the list from the menu tile, taps the first unfinished row and waits
 * for order D20240001 to load. enter then fills one barcode group through its scan screen. Tests
 * check what the screens show and, through env.store(), what the server recorded.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationBarCodeActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationInfoActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ImplementationListActivity2;
import com.brideza.xiangkang.gas.gassend.hb.fragment.Fragment_ImplementationFinished;
import com.brideza.xiangkang.gas.gassend.hb.fragment.Fragment_ImplementationToFinish;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job: the vehicle worker takes a transfer (implementation) order, scans its cylinders and finishes it. */
@RunWith(RobolectricTestRunner.class)
public class ImplementationTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        // login() goes through the login screen and keeps the menu whose tiles env.tile() taps
        // later, so it must run before any test step.
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's OrderEnv start with the seed again.
        env.stop();
    }

    /**
     * Takes the first attached fragment that is an instance of tab, and needs its view already
     * created. A missing tab fails with its name instead of a later null error.
     */
    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private ImplementationInfoActivity takeFirstOrder() {
        ImplementationListActivity2 l = Host.open(ImplementationListActivity2.class, env.tile("调拨单"));
        // row waits until the adapter holds position 0 and that row is laid out, so the tap waits
        // for the list request to be answered.
        Tap.on(OrderEnv.row(list(l, Fragment_ImplementationToFinish.class), 0).findViewById(R.id.layout_item));
        // next fails the test unless the screen the row started is the info screen.
        ImplementationInfoActivity info = OrderEnv.next(l, ImplementationInfoActivity.class);
        // The later assertions read fields filled by the detail request, so the test waits until
        // the order number has arrived.
        Wait.forIt("order detail", () -> "D20240001".equals(((TextView) info.findViewById(R.id.tv_number)).getText().toString()));
        return info;
    }

    /** Enters the barcodes on the scan screen of that button and sends them back to the order. */
    private static ImplementationBarCodeActivity enter(ImplementationInfoActivity info, int buttonId, String... codes) {
        // The button tapped decides which group the codes return to: iv_full_send fills
        // tv_full_send on submit.
        Tap.on(info.findViewById(buttonId));
        ImplementationBarCodeActivity b = OrderEnv.next(info, ImplementationBarCodeActivity.class);
        // Codes are typed and confirmed one at a time, so each passes the scan screen's own
        // duplicate check.
        for (String c : codes) {
            ((EditText) b.findViewById(R.id.et_input_barcode)).setText(c);
            Tap.on(b.findViewById(R.id.btn_input));
        }
        return b;
    }

    @Test
    public void takesAndFinishesATransferOrder() {
        ImplementationInfoActivity info = takeFirstOrder();
        // The order's planned cylinder count is shown with its unit suffix: 2 here.
        assertEquals("2瓶", ((TextView) info.findViewById(R.id.tv_allnumber)).getText().toString());
        assertEquals("粤A12345", ((TextView) info.findViewById(R.id.tv_carnumber)).getText().toString());

        ImplementationBarCodeActivity b = enter(info, R.id.iv_full_send, "440199000001", "440199000002");
        assertEquals("2", ((TextView) b.findViewById(R.id.tv_barcode_number)).getText().toString());
        // On submit the two codes come back joined by a comma, in the order they were entered.
        Tap.on(b.findViewById(R.id.btn_submit));
        assertEquals("440199000001,440199000002", ((TextView) info.findViewById(R.id.tv_full_send)).getText().toString());

        // The guarded tap waits over one second, so the submit is not dropped as a repeat of the
        // earlier tap.
        OrderEnv.guardedTap(info.findViewById(R.id.btn_submit));
        // The screen finishes only after the server accepts the order.
        Wait.forIt("finished", info::isFinishing);
        JsonObject o = env.store().find("transferringOrders", "orderNo", "D20240001");
        // A finished order has status 3, while one left open stays at 1 (compare the
        // unknown-barcode test).
        assertEquals(3, o.get("status").getAsInt());
        assertEquals(2, o.getAsJsonArray("actualDetails").size());
        // The cylinders were sent, not received, so the first detail has receive false.
        assertFalse(o.getAsJsonArray("actualDetails").get(0).getAsJsonObject().get("receive").getAsBoolean());

        // now among the finished, with the barcodes it went with
        ImplementationListActivity2 l = Host.open(ImplementationListActivity2.class, env.tile("调拨单"));
        Tap.tab(l.findViewById(R.id.tv_complete)); // the 已完成 tab
        // The order just finished is now row 0 of the finished tab.
        Tap.on(OrderEnv.row(list(l, Fragment_ImplementationFinished.class), 0).findViewById(R.id.layout_item));
        ImplementationInfoActivity done = OrderEnv.next(l, ImplementationInfoActivity.class);
        TextView full = done.findViewById(R.id.tv_full_send);
        // This detail also loads asynchronously, so the barcodes are awaited rather than read at
        // once.
        Wait.forIt("barcodes shown", () -> "440199000001,440199000002".equals(full.getText().toString()));
    }

    @Test
    public void tappingTheTabOfThePageShownKeepsThatTabHighlighted() {
        ImplementationListActivity2 l = Host.open(ImplementationListActivity2.class, env.tile("调拨单"));
        int blue = l.getResources().getColor(R.color.anjian_blue);
        Tap.tab(l.findViewById(R.id.tv_uncomplete)); // 未完成 is already shown
        // Tapping the tab that is already selected must not switch its highlight off.
        assertEquals(blue, ((TextView) l.findViewById(R.id.tv_uncomplete)).getCurrentTextColor());
        Tap.tab(l.findViewById(R.id.tv_complete));
        Tap.tab(l.findViewById(R.id.tv_complete)); // and again on 已完成
        assertEquals(blue, ((TextView) l.findViewById(R.id.tv_complete)).getCurrentTextColor());
    }

    @Test
    public void anUnknownBarcodeKeepsTheOrderOpenWithTheServersReason() {
        ImplementationInfoActivity info = takeFirstOrder();
        // An unknown code goes into the empty-receive group and comes back to the order before
        // submitting.
        Tap.on(enter(info, R.id.iv_empty_receive, "440199999999").findViewById(R.id.btn_submit));
        OrderEnv.guardedTap(info.findViewById(R.id.btn_submit));
        // The server's refusal names the rejected barcode, and OrderEnv.shown also matches the
        // app's own toast view.
        Wait.forIt("refused", () -> OrderEnv.shown("气瓶条码440199999999不存在"));
        assertFalse(info.isFinishing());
        // The refused order stays at status 1 on the server.
        assertEquals(1, env.store().find("transferringOrders", "orderNo", "D20240001").get("status").getAsInt());
    }

    @Test
    public void aBarcodeEnteredTwiceIsShownOnceWithAWarning() {
        ImplementationInfoActivity info = takeFirstOrder();
        OrderEnv.guardedTap(info.findViewById(R.id.btn_submit));
        // Submitting with no codes entered gives a toast asking for a scan.
        assertEquals("请扫描调拨条码", OrderEnv.toast());
        Tap.on(info.findViewById(R.id.cb_recycle)); // 接收重瓶 shows the full-receive group
        ImplementationBarCodeActivity b = enter(info, R.id.iv_full_receive, "440199000003", "440199000003");
        // The second entry of the same code is not added, so the counter stays at 1.
        assertEquals("1", ((TextView) b.findViewById(R.id.tv_barcode_number)).getText().toString());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("条码 440199000003 已录入重瓶接收", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }
}
