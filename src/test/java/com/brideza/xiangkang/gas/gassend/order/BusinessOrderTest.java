/*
 * Robolectric tests drive the business order screen, opened from the "业务派单" tile, against a
 * freshly logged-in OrderEnv whose store they read back after each action. Both tabs are
 * BusinessOrderFragment instances, so list() tells them apart by the "isAssign" argument and
 * returns that tab's RecyclerView. Each test taps through the screen's dialogs and waits for a
 * toast or a list reload. It then checks the order's orderState in "businessOrders": 0 after
 * assigning, 2 after returning, 1 after cancelling. Setup has to log in before opening the screen,
 * because the tile intent comes from the same environment.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.BusinessOrderActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.OrderDetailActivity;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.ui.fragment.BusinessOrderFragment;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the station assigns a business order of the call centre to a worker, or returns it. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderTest {
    /**
     * A new environment for each test; its store holds the orders the screen loads and the changes
     * the screen's requests make to them.
     */
    private OrderEnv env;
    /**
     * Reassigned in anAssignedOrderIsCancelledFromItsDetail, so that the screen loads again after
     * that test edits the store.
     */
    private BusinessOrderActivity screen;

    @Before
    public void setUp() {
        env = new OrderEnv().login();
        screen = Host.open(BusinessOrderActivity.class, env.tile("业务派单"));

    }

    @After
    public void tearDown() {
        // Stopped after every test, so no orders or session carry over into the next one.
        env.stop();
    }

    /** The list of the pending (false) or assigned (true) tab. */
    private RecyclerView list(boolean assigned) {
        // Both tabs hold the same fragment class, so the loop matches on the boolean argument:
        // false picks the pending tab and true the assigned tab.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessOrderFragment && f.getArguments().getBoolean("isAssign") == assigned) {
                return f.getView().findViewById(R.id.rv_content);
            }
        }
        // A missing tab fails the test here instead of handing a null list to the caller.
        throw new AssertionError("no tab");
    }

    private static int count(RecyclerView rv) {
        // A list whose adapter is not set yet counts as 0, so Wait.forIt can poll count() before
        // the first load finishes.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Depth-first search that returns the first RecyclerView under v, or null. The worker picker
     * is a dialog, so its list is searched for from the window's decor view.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void assignsAPendingOrderToAWorker() {
        RecyclerView pending = list(false);
        // The row is taken before the wait. Row 0 is HJ20240001 and is still pending, as the next
        // assertions check.
        View row = OrderEnv.row(pending, 0);
        // Both seeded orders must be loaded before the row's texts are read.
        Wait.forIt("both orders", () -> count(pending) == 2);
        assertEquals("HJ20240001", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("待指派", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());

        OrderEnv.guardedTap(row.findViewById(R.id.ly_assign));
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView workers = findList(pick.getWindow().getDecorView());
        // Stays -1 if no row reads "张送气". When several rows match, the last one wins.
        int zhang = -1;
        for (int i = 0; i < workers.getAdapter().getItemCount(); i++) {
            if ("张送气".equals(OrderEnv.textOf(OrderEnv.row(workers, i)))) zhang = i;
        }
        Tap.on(OrderEnv.row(workers, zhang).findViewById(R.id.layout));
        Wait.forIt("assigned", () -> OrderEnv.shown("指派成功"));
        // The assignment is checked in the store: orderState 0 and the chosen worker's porterCode
        // "1001".
        JsonObject o = env.store().find("businessOrders", "orderNumber", "HJ20240001");
        assertEquals(0, o.get("orderState").getAsInt());
        assertEquals("1001", o.get("porterCode").getAsString());
        // The pending tab reloads after the assignment, so its count drops from 2 to 1.
        Wait.forIt("pending list reloaded", () -> count(pending) == 1);
    }

    @Test
    public void returnsAPendingOrderToTheCallCentre() {
        RecyclerView pending = list(false);
        // Row 1 is the second seeded order, HJ20240002, whose customer is 示范餐馆.
        View row = OrderEnv.row(pending, 1);
        assertEquals("示范餐馆", ((TextView) row.findViewById(R.id.tv_customer_name)).getText().toString());
        OrderEnv.guardedTap(row.findViewById(R.id.ly_return_order));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the return. The order then gets orderState 2.
        Tap.on(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Wait.forIt("returned", () -> OrderEnv.shown("撤单成功"));
        assertEquals(2, env.store().find("businessOrders", "orderNumber", "HJ20240002").get("orderState").getAsInt());
    }

    @Test
    public void anAssignedOrderIsCancelledFromItsDetail() {
        // The order is made assigned directly in the store. The screen opened in setUp already
        // loaded its lists, so it is opened again.
        env.store().find("businessOrders", "orderNumber", "HJ20240001").addProperty("orderState", 0);
        screen = Host.open(BusinessOrderActivity.class, env.tile("业务派单"));
        // The TabLayout's child 0 is its tab strip, and the strip's child 1 is the second tab.
        Tap.tab(((ViewGroup) ((TabLayout) screen.findViewById(R.id.tab)).getChildAt(0)).getChildAt(1)); // the 已指派 tab
        View row = OrderEnv.row(list(true), 0);
        assertEquals("已指派", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
        Tap.on(row.findViewById(R.id.iv_go_detail));
        OrderDetailActivity detail = OrderEnv.next(screen, OrderDetailActivity.class);
        TextView total = detail.findViewById(R.id.tv_total_price);
        // The detail loads its products asynchronously. A total of "￥120.0" shows they have
        // arrived before the button is used.
        Wait.forIt("products", () -> "￥120.0".equals(total.getText().toString()));
        Button submit = detail.findViewById(R.id.btn_submit);
        assertEquals("取消订购", submit.getText().toString());
        OrderEnv.guardedTap(submit);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        Tap.on(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Finishing the detail marks the end of the cancel. The order then has orderState 1, and
        // the detail returns RESULT_OK to the list.
        Wait.forIt("cancelled", detail::isFinishing);
        assertEquals(1, env.store().find("businessOrders", "orderNumber", "HJ20240001").get("orderState").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void searchesByPhone() {
        ((Spinner) screen.findViewById(R.id.sp_query_type)).setSelection(1);
        OrderEnv.frames(20); // let the selection listener run
        ((EditText) screen.findViewById(R.id.et_query)).setText("13900000002");
        // Spinner position 1 is search by phone. "13900000002" matches only HJ20240002.
        Tap.on(screen.findViewById(R.id.btn_query));
        RecyclerView pending = list(false);
        Wait.forIt("one match", () -> count(pending) == 1);
        assertEquals("HJ20240002", ((TextView) OrderEnv.row(pending, 0).findViewById(R.id.tv_order_num)).getText().toString());
    }
}
