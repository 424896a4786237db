/*
 * Tests the dispatch screen opened from the "派单" tile. Its tabs rb1, rb2 and rb3 show waiting,
 * dispatched and revoked orders. openWaiting opens the first waiting order's detail and waits for
 * its card number. A worker is picked on ChooseOperatorActivity, whose result is handed back by
 * hand. The orders come from env.order and are read again after the actions, so the tests expect
 * the server to change those same objects: status 1 while waiting, 5 once dispatched, 2 once
 * revoked, 3 once completed.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseOperatorActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.DispatchOrderActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.WaitDispatchOrderDetailActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the station dispatches a waiting order to a delivery worker, and revokes another. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The dispatch screen from the menu, on the tab of that radio button. */
    private DispatchOrderActivity tab(int rb) {
        // Each call opens a new screen, so the chosen tab loads its list afresh from the store.
        DispatchOrderActivity d = Host.open(DispatchOrderActivity.class, env.tile("派单"));
        Tap.on(d.findViewById(rb));
        return d;
    }

    private WaitDispatchOrderDetailActivity openWaiting(DispatchOrderActivity d) {
        // Each test seeds a single order, so row 0 of the waiting tab is that order.
        Tap.on(OrderEnv.row(d.findViewById(R.id.recycler_view), 0).findViewById(R.id.content));
        WaitDispatchOrderDetailActivity w = OrderEnv.next(d, WaitDispatchOrderDetailActivity.class);
        // A card number starting with "4401" shows that the detail has loaded.
        Wait.forIt("detail", () -> ((TextView) w.findViewById(R.id.tv_card_num)).getText().toString().startsWith("4401"));
        return w;
    }

    @Test
    public void dispatchesAWaitingOrderToTheChosenWorker() {
        // The third argument is null, so the order starts with no worker and waits with status 1.
        JsonObject o = env.order("SO-W1", "C0002", null);
        WaitDispatchOrderDetailActivity w = openWaiting(tab(R.id.rb1));
        assertEquals("示范餐馆", ((TextView) w.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("非居民", ((TextView) w.findViewById(R.id.tv_type)).getText().toString());

        // the worker is picked on the operator list of the order's station
        Tap.on(w.findViewById(R.id.tv_worker));
        ChooseOperatorActivity c = OrderEnv.next(w, ChooseOperatorActivity.class);
        RecyclerView ops = c.findViewById(R.id.recycler_view);
        Tap.on(OrderEnv.row(ops, 0));
        // Hands the picker's result back to the detail, because Robolectric does not deliver it.
        shadowOf(w).receiveResult(c.getIntent(), Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("张送气", ((TextView) w.findViewById(R.id.tv_worker)).getText().toString());

        OrderEnv.guardedTap(w.findViewById(R.id.btn_submit));
        Wait.forIt("dispatched", w::isFinishing);
        // Dispatching sets status 5, the chosen worker's operatorId P1001, and dispatchBy.
        assertEquals(5, o.get("status").getAsInt());
        assertEquals("P1001", o.get("operatorId").getAsString());
        assertEquals("张送气", o.get("dispatchBy").getAsString());

        // it moves from the waiting tab to the dispatched one
        DispatchOrderActivity dispatched = tab(R.id.rb2);
        View row = OrderEnv.row(dispatched.findViewById(R.id.recycler_view), 0);
        assertEquals("SO-W1", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        DispatchOrderActivity waiting = tab(R.id.rb1);
        // An empty list leaves nothing to wait for, so a fixed idle lets the load finish before
        // the count is read.
        Wait.idle(500);
        RecyclerView rv = waiting.findViewById(R.id.recycler_view);
        assertEquals(0, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());
    }

    @Test
    public void dispatchNeedsAWorker() {
        JsonObject o = env.order("SO-W2", "C0002", null);
        WaitDispatchOrderDetailActivity w = openWaiting(tab(R.id.rb1));
        // Submit without a chosen worker is refused on the spot, and the status stays 1.
        OrderEnv.guardedTap(w.findViewById(R.id.btn_submit));
        assertEquals("请选择送气工", OrderEnv.toast());
        assertEquals(1, o.get("status").getAsInt());
    }

    @Test
    public void revokesAnOrderWhichThenShowsAmongTheRevoked() {
        JsonObject o = env.order("SO-R1", "C0001", null);
        WaitDispatchOrderDetailActivity w = openWaiting(tab(R.id.rb1));
        Tap.on(w.findViewById(R.id.btn_revoke));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Tap.on(confirm.findViewById(R.id.ok));
        Wait.forIt("revoked", w::isFinishing);
        assertEquals("撤销成功", OrderEnv.toast());
        // The revoke sets status 2 and records cancelBy, and the order then shows on the rb3 tab.
        assertEquals(2, o.get("status").getAsInt());
        assertEquals("张送气", o.get("cancelBy").getAsString());

        DispatchOrderActivity revoked = tab(R.id.rb3);
        View row = OrderEnv.row(revoked.findViewById(R.id.recycler_view), 0);
        assertEquals("SO-R1", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
    }

    @Test
    public void aCompletedOrderCannotBeRevoked() {
        JsonObject o = env.order("SO-R2", "C0001", null);
        WaitDispatchOrderDetailActivity w = openWaiting(tab(R.id.rb1));
        // Completed in the store after the detail has loaded, so the screen still offers revoke
        // and the server must refuse it.
        o.addProperty("status", 3); // completed meanwhile
        Tap.on(w.findViewById(R.id.btn_revoke));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        Wait.forIt("answer", () -> OrderEnv.shown("订单已完成，不能撤单"));
        // Both the server's reason and the failure toast are shown, the detail stays open, and the
        // status stays 3.
        assertTrue(OrderEnv.shown("撤销失败"));
        assertFalse(w.isFinishing());
        assertEquals(3, o.get("status").getAsInt());
    }
}
