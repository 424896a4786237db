/*
 * Drives the delivery-order screens under Robolectric and checks both what the screens show and
 * what the server's store holds afterwards. Each test gets its own OrderEnv, logged in before the
 * test and stopped after it. A typical path opens the order list from the menu tile and goes into
 * an order's details. It then opens a barcode screen from a scan row and feeds that screen's
 * result back into the details by hand. Completion goes through the finish button and is judged by
 * the order JSON, the cylinders' holders and the toast. In one case it is also judged by the Room
 * queue of uploads kept for later.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.db.room.AppDatabase;
import com.brideza.xiangkang.gas.gassend.db.room.Offline;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderBarcodeList3Activity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderDetailsActivity;
import com.brideza.xiangkang.gas.gassend.hb.dialog.ClosedLoopDialogFragment;
import com.brideza.xiangkang.gas.gassend.hb.fragment.SalesOrderUncompleteFragment;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.google.gson.JsonObject;
import com.scandecode.ScanDecode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the delivery worker sees the orders dispatched to him, scans the cylinders and completes one. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {
    /**
     * A new instance per test, so orders seeded by one test never reach another.
     */
    private OrderEnv env;

    @Before
    public void setUp() {
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        // JUnit runs @After after a failed test too, so the environment is stopped either way.
        env.stop();
    }

    /** The list of the uncompleted tab (page 0) of the sales order screen. */
    static RecyclerView uncompleted(FragmentActivity a) {
        // Searches the fragments attached to the activity instead of indexing them, so the result
        // does not depend on the order the fragment manager lists them.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first matching fragment wins, and its list is the recycler_view inside that
            // fragment's own view.
            if (f instanceof SalesOrderUncompleteFragment) return f.getView().findViewById(R.id.recycler_view);
        }
        // Reached only when no uncompleted fragment is attached, which fails the test at once
        // instead of with a later null.
        throw new AssertionError("no uncompleted tab");
    }

    /** Opens the sales orders from the menu and the first order of the uncompleted tab. */
    private SalesOrderDetailsActivity openFirstOrder() {
        SalesOrderActivity list = Host.open(SalesOrderActivity.class, env.tile("配送单"));
        // The tap goes to the row's content child, and the next line expects it to have started
        // the details screen.
        Tap.on(OrderEnv.row(uncompleted(list), 0).findViewById(R.id.content));
        SalesOrderDetailsActivity d = OrderEnv.next(list, SalesOrderDetailsActivity.class);
        // The tests read the order number right after this, so the helper waits until it shows an
        // SO- number. Every order these tests seed is numbered with that prefix.
        Wait.forIt("order detail", () -> ((TextView) d.findViewById(R.id.tv_order_num)).getText().toString().startsWith("SO-"));
        return d;
    }

    /** Taps a scan row of the detail and opens the barcode screen it starts. */
    private SalesOrderBarcodeList3Activity scanScreen(SalesOrderDetailsActivity d, int scanId) {
        // scanId picks the scan row: the tests use iv_scan_2 for the full cylinder handed over and
        // iv_scan_3 for the empty one taken back.
        Tap.on(d.findViewById(scanId));
        return OrderEnv.next(d, SalesOrderBarcodeList3Activity.class);
    }

    /**
     * Types a code and taps add, then gives the code's check 300 ms before the caller reads the
     * count or looks for the message dialog.
     */
    private static void add(SalesOrderBarcodeList3Activity s, String code) {
        ((EditText) s.findViewById(R.id.edit_barcode)).setText(code);
        Tap.on(s.findViewById(R.id.tv_add));
        Wait.idle(300);
    }

    /** Saves the barcode screen and hands its answer to the detail, as the system would. */
    private static void save(SalesOrderDetailsActivity d, SalesOrderBarcodeList3Activity s) {
        Tap.on(s.findViewById(R.id.btn_save));
        // Saving must finish the barcode screen, or there would be no result intent to forward.
        assertTrue(s.isFinishing());
        // receiveResult looks up the request code the details used when starting this very intent.
        // The details' result handler therefore gets the same code and data as on a real return.
        shadowOf(d).receiveResult(s.getIntent(), Activity.RESULT_OK, shadowOf(s).getResultIntent());
    }

    @Test
    public void listsTheOrdersDispatchedToTheWorker() {
        // Three orders: only SO-MINE goes to the logged-in worker P1001. SO-OTHER goes to P2001
        // and SO-WAITING has no worker, so the uncompleted tab must hold exactly one row.
        env.order("SO-MINE", "C0001", "P1001");
        env.order("SO-OTHER", "C0002", "P2001");
        env.order("SO-WAITING", "C0002", null);
        SalesOrderActivity list = Host.open(SalesOrderActivity.class, env.tile("配送单"));
        RecyclerView rv = uncompleted(list);
        View row = OrderEnv.row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("SO-MINE", ((TextView) row.findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("王居民", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未完成", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2024-05-06 09:10:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        
    }

    @Test
    public void tappingTheTabOfThePageShownKeepsThatTabHighlighted() {
        SalesOrderActivity list = Host.open(SalesOrderActivity.class, env.tile("配送单"));
        // The colour the text of the highlighted tab is expected to keep.
        int blue = list.getResources().getColor(R.color.anjian_blue);
        Tap.tab(list.findViewById(R.id.tv_uncomplete)); // 未完成 is already shown
        assertEquals(blue, ((TextView) list.findViewById(R.id.tv_uncomplete)).getCurrentTextColor());
        // Switching to the completed tab and tapping it again checks the same rule on the other
        // tab.
        Tap.tab(list.findViewById(R.id.tv_complete));
        Tap.tab(list.findViewById(R.id.tv_complete)); // and again on 已完成
        assertEquals(blue, ((TextView) list.findViewById(R.id.tv_complete)).getCurrentTextColor());
    }

    @Test
    public void scansTheCylindersAndCompletesTheOrder() {
        // The returned object is the store's live order, so asserts on o read what the app's
        // completion wrote to the server.
        JsonObject o = env.order("SO-1", "C0001", "P1001");
        SalesOrderDetailsActivity d = openFirstOrder();
        assertEquals("SO-1", ((TextView) d.findViewById(R.id.tv_order_num)).getText().toString());

        SalesOrderBarcodeList3Activity full = scanScreen(d, R.id.iv_scan_2); // full cylinder to the customer
        add(full, "440199000001");
        // One add gives a count of 1.
        assertEquals("1", ((TextView) full.findViewById(R.id.tv_quantity)).getText().toString());
        save(d, full);
        SalesOrderBarcodeList3Activity empty = scanScreen(d, R.id.iv_scan_3); // empty one taken back
        add(empty, "440199000002");
        save(d, empty);
        // Both saved results reached the details, and each scan row shows the code saved on its
        // own barcode screen.
        assertEquals("440199000001", ((TextView) d.findViewById(R.id.tv_barcode2)).getText().toString());
        assertEquals("440199000002", ((TextView) d.findViewById(R.id.tv_barcode3)).getText().toString());

        OrderEnv.guardedTap(d.findViewById(R.id.btn_finish));
        // Completion closes the details, so waiting for that marks the end of the finish request.
        Wait.forIt("order completed", d::isFinishing);
        // After completion the store's order has status 3 and one cylinder entry per scanned
        // barcode, here two.
        assertEquals(3, o.get("status").getAsInt());
        assertEquals(2, o.getAsJsonArray("cylinders").size());
        // The full cylinder now belongs to customer C0001. The empty one taken back belongs to
        // worker P1001, the third argument of env.order.
        JsonObject given = env.store().find("cylinders", "barcode", "440199000001");
        assertEquals("customer", given.get("holderType").getAsString());
        assertEquals("C0001", given.get("holderId").getAsString());
        assertEquals("P1001", env.store().find("cylinders", "barcode", "440199000002").get("holderId").getAsString());
        assertEquals("配送成功", OrderEnv.toast());
    }

    @Test
    public void twoQuickScansBothJoinTheList() {
        // Robolectric resets ShadowBuild between tests, so this model holds for this test only.
        ShadowBuild.setModel("T60"); // a PDA whose scan head delivers the reads
        env.order("SO-4", "C0001", "P1001");
        SalesOrderDetailsActivity d = openFirstOrder();
        SalesOrderBarcodeList3Activity s = scanScreen(d, R.id.iv_scan_2);
        // the second read comes before the check of the first has answered
        ScanDecode.scanBarcode("440199000001");
        ScanDecode.scanBarcode("440199000002");
        TextView qty = s.findViewById(R.id.tv_quantity);
        // Polls for up to 5000 ms. If the count never reaches 2, the assert after it reports the
        // count actually shown.
        Wait.until(() -> "2".equals(qty.getText().toString()), 5000);
        assertEquals("2", qty.getText().toString());
        RecyclerView rv = s.findViewById(R.id.recycler_view);
        // The TreeSet sorts the two codes so the comparison ignores row order. A code listed twice
        // would collapse into one and fail the comparison.
        java.util.Set<String> listed = new java.util.TreeSet<>(); // the two checks may answer in either order
        for (int i = 0; i < 2; i++) listed.add(((TextView) OrderEnv.row(rv, i).findViewById(R.id.tv_barcode)).getText().toString());
        assertEquals("[440199000001, 440199000002]", listed.toString());
    }

    @Test
    public void aBarcodeTheServerDoesNotKnowIsShownAndNotAdded() {
        env.order("SO-2", "C0001", "P1001");
        SalesOrderDetailsActivity d = openFirstOrder();
        SalesOrderBarcodeList3Activity s = scanScreen(d, R.id.iv_scan_2);
        // A code the server's store has no cylinder for.
        add(s, "440199999999");
        ClosedLoopDialogFragment dialog = null;
        // Keeps the last ClosedLoopDialogFragment attached to the barcode screen, or null if none
        // is attached.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClosedLoopDialogFragment) dialog = (ClosedLoopDialogFragment) f;
        }
        assertTrue("message dialog shown", dialog != null);
        assertEquals("气瓶条码不存在：440199999999", ((TextView) dialog.getView().findViewById(R.id.tvMsg)).getText().toString());
        // The refused code leaves the count at 0.
        assertEquals("0", ((TextView) s.findViewById(R.id.tv_quantity)).getText().toString());
    }

    @Test
    public void completingNeedsABarcodeAndARevokedOrderIsRefused() {
        JsonObject o = env.order("SO-3", "C0001", "P1001");
        SalesOrderDetailsActivity d = openFirstOrder();
        // With no barcode saved yet, the finish is refused with a toast.
        OrderEnv.guardedTap(d.findViewById(R.id.btn_finish));
        assertEquals("请先扫描条码", OrderEnv.toast());

        SalesOrderBarcodeList3Activity s = scanScreen(d, R.id.iv_scan_2);
        add(s, "440199000001");
        save(d, s);
        // The status is changed in the store's object after scanning, so the refusal comes from
        // the server's answer to the finish, not from what the details loaded earlier.
        o.addProperty("status", 2); // revoked meanwhile at the station
        OrderEnv.guardedTap(d.findViewById(R.id.btn_finish));
        Wait.forIt("answer", () -> "该订单不存在或已被撤单".equals(OrderEnv.toast()));
        // The details stay open and the store's status stays at 2.
        assertFalse(d.isFinishing());
        assertEquals(2, o.get("status").getAsInt());
    }

    /** The uploads kept to send later (Room refuses the main thread, so it is read from another). */
    private static List<Offline> kept() {
        // The query runs on a plain thread through a FutureTask, and get waits at most 10 seconds.
        // A timeout, an interruption or a failing query becomes an AssertionError and fails the
        // test.
        FutureTask<List<Offline>> t = new FutureTask<>(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).offlineDao().getAll());
        new Thread(t).start();
        try {
            return t.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anOrderCompletedAfterTheSessionEndedAndTheLoginIsRefusedIsKeptToSendLater() {
        JsonObject o = env.order("SO-4", "C0001", "P1001");
        SalesOrderDetailsActivity d = openFirstOrder();
        SalesOrderBarcodeList3Activity s = scanScreen(d, R.id.iv_scan_2);
        add(s, "440199000001");
        save(d, s);
        // Both changes come after the scan is saved, so only the finish meets them. The call with
        // the replaced token is refused, and a new login with the saved password is refused too.
        ApplicationGas.HJZX_TOKEN.setAccess_token("expired"); // the session ended meanwhile
        env.store().find("workers", "workNumber", "1001").addProperty("password", "changed"); // and the office changed the password

        OrderEnv.guardedTap(d.findViewById(R.id.btn_finish));
        Wait.forIt("failure shown", () -> OrderEnv.shown("账号或密码错误"));
        // The test expects the store's order at status 5 after the refused submission.
        assertEquals(5, o.get("status").getAsInt());
        // Polls the Room queue for a kept submitSalesOrder call whose serialized parameters
        // contain the quoted order number. The quotes mean an entry for another order cannot
        // match.
        Wait.forIt("order kept to send later", () -> kept().stream()
                .anyMatch(k -> "submitSalesOrder".equals(k.method) && k.beanParams.contains("\"SO-4\"")));
    }
}
