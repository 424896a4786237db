/*
 * Robolectric tests of the inspection order flow. The menu tile " 入户安检 " opens SecurityBJActivity,
 * which has an open and a completed tab. The single open order, AJ202405060001 for 王居民, is filled
 * in SecurityBJDetailActivity with one photo and two signatures and then submitted. The test then
 * checks the server's order and record, the two lists and the completed detail screen. list()
 * switches the tab and finds its RecyclerView, and waitRows() waits until the rows are both loaded
 * and laid out.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.support.v4.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerSignActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityBJActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityBJDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SecurityBJDetailFinishActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/** Inspection orders: the menu's 入户安检 tile, the open and completed lists, filling and submitting an order. */
@RunWith(RobolectricTestRunner.class)
public class InspectionOrderTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // The test logs in itself, because it needs the MenuActivity that login returns.
        server = Inspect.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the tab, then returns the first fragment with a view whose type fits the page:
     * SecurityOrderCompleteFragment for page 1, any other fragment for page 0. It fails with an
     * AssertionError when none fits.
     */
    private static RecyclerView list(SecurityBJActivity bj, int page) {
        Tap.tab(bj.findViewById(page == 0 ? R.id.tv_uncomplete : R.id.tv_complete));
        for (Fragment f : bj.getSupportFragmentManager().getFragments()) {
            boolean complete = f instanceof com.brideza.xiangkang.gas.gassend.hb.fragment.SecurityOrderCompleteFragment;
            if (f.getView() != null && complete == (page == 1)) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no page " + page);
    }

    /**
     * Both counts must equal n, so the data has arrived and the rows exist as views. For n 0 this
     * holds once the adapter is set and empty.
     */
    private static void waitRows(RecyclerView rv, int n) {
        Wait.forIt(n + " rows shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the rows out
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.getChildCount() == n;
        });
    }

    @Test
    public void takeAnOrderFillItAndFindItAmongTheCompleted() {
        MenuActivity menu = Inspect.login();
        // the tile names are exact: " 入户安检 " is the order list, "入户安检" the household inspection
        Tiles.tap(menu, " 入户安检 ");
        SecurityBJActivity bj = Host.launch(SecurityBJActivity.class);

        RecyclerView open = list(bj, 0);
        waitRows(open, 1);
        RecyclerView.ViewHolder row = open.findViewHolderForAdapterPosition(0);
        assertEquals("王居民", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未完成", ((TextView) row.itemView.findViewById(R.id.tv_status1)).getText().toString());
        // The row's content view carries the click that opens the detail screen.
        Tap.on(row.itemView.findViewById(R.id.content));

        SecurityBJDetailActivity detail = Host.launch(SecurityBJDetailActivity.class);
        assertEquals("AJ202405060001", ((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString());
        // submit without anything asks for the photo first
        Inspect.tap(detail.findViewById(R.id.btn_submit));
        Inspect.toast("请拍摄现场照片");

        // The photo field opens the camera, and Inspect.photo writes the picture and returns
        // RESULT_OK.
        Tap.on(detail.findViewById(R.id.iv_photo));
        Inspect.photo(detail);
        // This reads the screen's private list once; the wait below works because the screen adds
        // the uploaded URL to that same list.
        List<String> photos = Inspect.field(detail, "list_iv");
        Wait.forIt("photo uploaded", () -> photos.size() == 1);

        // Each Inspect.sign takes the next started CustomerSignActivity, so the second signature
        // is started only after the first one has returned.
        Tap.on(detail.findViewById(R.id.iv_sign1));
        Inspect.sign(detail, CustomerSignActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        Wait.forIt("operator signature", () -> !Inspect.<String>field(detail, "imagePath1").isEmpty());
        Tap.on(detail.findViewById(R.id.iv_sign2));
        Inspect.sign(detail, CustomerSignActivity.class, R.id.signature_pad, R.id.btn_sure_sign);
        Wait.forIt("customer signature", () -> !Inspect.<String>field(detail, "imagePath2").isEmpty());

        // Inspect.tap waits past the one-second guard that the earlier submit tap started.
        Inspect.tap(detail.findViewById(R.id.btn_submit));
        Wait.forIt("submitted", detail::isFinishing);
        Inspect.toast("安检成功");

        // Status "3" is the completed state; the order points to its record through recordId.
        JsonObject order = server.store().find("inspectionOrders", "orderNo", "AJ202405060001");
        assertEquals("3", str(order, "status"));
        JsonObject record = server.store().find("inspectionRecords", "id", str(order, "recordId"));
        assertEquals("C0001", str(record, "customerId"));
        // The URL the screen kept for the photo is the one the record stores first.
        assertEquals(photos.get(0), record.getAsJsonArray("inspectionImageUrls").get(0).getAsString());
        assertFalse(str(record, "signatureImageUrl").isEmpty());

        // the open list is empty now, the completed one holds the order
        waitRows(list(bj, 0), 0);
        // Switching to tab 1 gives the completed page.
        RecyclerView done = list(bj, 1);
        waitRows(done, 1);
        RecyclerView.ViewHolder doneRow = done.findViewHolderForAdapterPosition(0);
        assertEquals("已完成", ((TextView) doneRow.itemView.findViewById(R.id.tv_status1)).getText().toString());
        Tap.on(doneRow.itemView.findViewById(R.id.content));
        SecurityBJDetailFinishActivity finished = Host.launch(SecurityBJDetailFinishActivity.class);
        TextView result = finished.findViewById(R.id.tv_result);
        // The detail is filled after the screen opens, so the test waits for text before
        // comparing.
        Wait.forIt("detail", () -> result.getText().length() > 0);
        assertEquals("合格", result.getText().toString());
        assertEquals("正常入户", ((TextView) finished.findViewById(R.id.tv_anjian_type)).getText().toString());
        assertTrue(((TextView) finished.findViewById(R.id.tv_time_anjian)).getText().length() > 0);
        RecyclerView shown = finished.findViewById(R.id.recycler_view);
        // One item, the single photo taken during the inspection.
        Wait.forIt("photos of the inspection", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1);
    }
}
