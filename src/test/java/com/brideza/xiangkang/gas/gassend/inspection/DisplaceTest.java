/*
 * Completes an open replacement order through the replacement screens, then checks it on the
 * server and in the completed tab. setUp starts a server whose seed has enableSafeCheckReplace
 * switched on and installs MediaScanner so camera photos can be delivered. It then logs in and
 * opens the replacement list from its home tile. The test fills the detail form, adds one photo to
 * each of the four grids, and waits for the four uploads before submitting. It then checks the
 * stored substitution record.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ReplacementDetailActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.MediaScanner;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.ui.activity.DisplaceActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/**
 * 安心管置换: the inspector opens the company's open replacement orders (the seed's G20240001 of
 * 王居民, issued 2024-05-06 with 30 days), records the labels, the counts and the four photos of
 * the replacement, and finds the order among the completed.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplaceTest {
    /**
     * Started fresh in every setUp and stopped in tearDown; tests read its store to check what was
     * saved.
     */
    private StandInServer server;
    private DisplaceActivity displace;

    @Before
    public void setUp() {
        // Starts the server with enableSafeCheckReplace switched on in the seed, so the
        // replacement tile is offered after login.
        server = StandIn.start(StandIn.withFeatures(StandInServer.defaultSeed(), 6, "enableSafeCheckReplace"));
        MediaScanner.install();
        MenuActivity menu = Inspect.login();
        Tiles.tap(menu, "安心管置换");
        displace = Host.launch(DisplaceActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list of the tab shown. */
    private RecyclerView shownList() {
        // Only the visible tab's fragment counts; the other tab's fragment may exist but is
        // hidden.
        for (Fragment f : displace.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no tab shown");
    }

    private RecyclerView rowsOf(int count) {
        // Re-fetches the list on each poll, because a tab switch can change which fragment is
        // shown.
        Wait.forIt(count + " rows", () -> {
            RecyclerView l = shownList();
            return l.getAdapter() != null && l.getAdapter().getItemCount() == count;
        });
        // A short idle lets the rows be laid out, so getChildAt returns a real row view.
        Wait.idle(100);
        return shownList();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The grid's add picture, the sheet's camera button, and the camera's picture. */
    private static void photo(ReplacementDetailActivity d, int gridId) {
        RecyclerView grid = d.findViewById(gridId);
        // The last cell of a photo grid is its add picture.
        Tap.on(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_image));
        // The sheet is a PopupWindow, so it is found through the application's latest popup rather
        // than the view tree.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.on(sheet.getContentView().findViewById(R.id.item_popupwindows_camera));
        Inspect.deliverPhoto(d, Inspect.camera());
    }

    /** Types into the first row of a number list. */
    private static void number(ReplacementDetailActivity d, int listId, String value) {
        RecyclerView list = d.findViewById(listId);
        ((EditText) list.getChildAt(0).findViewById(R.id.edit)).setText(value);
    }

    @Test
    public void theOpenOrderIsCompletedWithItsLabelsAndPhotosAndShowsAmongTheCompleted() {
        View row = rowsOf(1).getChildAt(0);
        assertEquals("G20240001", text(row, R.id.tv_order_number));
        assertEquals("王居民", text(row, R.id.tv_customer_name));
        // Checks that the seed's customer is on the order.
        assertEquals("已超时", text(row, R.id.tv_status)); // 30 days from 2024-05-06 have passed

        Tap.on(row);
        ReplacementDetailActivity d = Host.launch(ReplacementDetailActivity.class);
        ((EditText) d.findViewById(R.id.edit_number1)).setText("2");
        ((EditText) d.findViewById(R.id.edit_stove_brand)).setText("华帝");
        number(d, R.id.recycler1, "100001");
        number(d, R.id.recycler2, "200001");
        // One photo per grid, four in all; each upload adds one entry to the server's files list.
        for (int grid : new int[]{R.id.recyclerview1, R.id.recyclerview2, R.id.recyclerview3, R.id.recyclerview4}) photo(d, grid);
        Wait.forIt("photos uploaded", () -> server.store().list("files").size() == 4);
        // The uploads must be finished before submit, or the order would be sent without the photo
        // references.
        Wait.idle(300);

        Tap.on(d.findViewById(R.id.btn_submit));
        // The detail closes itself after a successful submit, so isFinishing marks that the server
        // has answered.
        Wait.forIt("submitted", d::isFinishing);
        assertEquals("置换成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = server.store().find("substitutions", "orderNumber", "G20240001");
        // Status "1" marks the order as completed.
        assertEquals("1", str(o, "status"));
        assertEquals("[\"100001\"]", o.get("axgNumbers").toString());
        assertEquals("[\"200001\"]", o.get("tyfNumbers").toString());
        assertEquals(2, o.get("productSpec15Count").getAsInt());
        // One photo in the acceptance grid gives one stored image.
        assertEquals(1, o.getAsJsonArray("acceptanceSheetImages").size());

        // rb2 switches to the completed tab, whose list then holds this order.
        Tap.on(displace.findViewById(R.id.rb2));
        View done = rowsOf(1).getChildAt(0);
        assertEquals("G20240001", text(done, R.id.tv_order_number));
        assertEquals("已超时", text(done, R.id.tv_status)); // replaced today, after its 30 days
    }
}
