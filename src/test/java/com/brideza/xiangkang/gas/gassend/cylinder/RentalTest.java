/*
 * Walks a pledge with rent through the rental screens end to end. The test creates the pledge
 * through the server's create call, then opens the rental list from its home tile and checks the
 * pending row's total and period. It opens that row's detail, enters the amount, uploads it, and
 * checks both the stored rental order and the received page. Each test gets a fresh CylinderEnv in
 * setUp, which tearDown stops.
 */
package com.brideza.xiangkang.gas.gassend.cylinder;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderRentalDetailActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CylinderRentalListActivity;
import com.brideza.xiangkang.gas.gassend.hb.fragment.CylinderRentalFragment1;
import com.brideza.xiangkang.gas.gassend.hb.fragment.CylinderRentalFragment2;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brideza.xiangkang.gas.gassend.cylinder.CylinderEnv.*;
import static com.brideza.xiangkang.gas.gassend.support.Host.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/** Rent of pledged cylinders: the rental list and collecting the rent. */
@RunWith(RobolectricTestRunner.class)
public class RentalTest {
    /**
     * Shared by setUp, the test and tearDown; it is rebuilt for every test, so no store state
     * carries over between tests.
     */
    private CylinderEnv env;

    @Before
    public void setUp() {
        env = new CylinderEnv();
    }

    @After
    public void tearDown() {
        // Runs after each test even when it fails, so the next test's new env starts alone.
        env.stop();
    }

    @Test
    public void pledgeWithRentShowsInRentalListAndWorkerCollectsTheRent() {
        // a pledge "押瓶+租金" of two 15kg cylinders (rent 24 a year each), as the pledge screen makes it
        env.post("CylinderPledge/AppCylinderPledgeCreate", "{\"PledgeType\":2,\"BillNum\":\"YP-0100\",\"CustomerId\":\"C0001\","
                + "\"BelongTo\":\"S001\",\"OperationTime\":\"2024-05-01 00:00:00\",\"details\":[{\"CylinderSpec\":\"15kg\","
                + "\"CylinderCount\":2,\"DepositPrice\":150,\"CylinderBarcodes\":[]}]}");
        // Opened from its home tile by label, as a user would reach it, rather than by a direct
        // intent.
        CylinderRentalListActivity a = env.tile("租金", CylinderRentalListActivity.class);
        // The pending page is the first fragment; the page helper finds it by its exact class and
        // returns its root view.
        RecyclerView pending = page(a, CylinderRentalFragment1.class).findViewById(R.id.recyclerView);
        // One pledge gives exactly one pending rental row.
        rows(pending, 1);
        View item = row(pending, 0);
        // Two cylinders at 24 a year each give 2 × 24 = 48, shown with one decimal place.
        assertEquals("租金总额：48.0元", ((TextView) item.findViewById(R.id.tv_price)).getText().toString());
        // The period runs one year from the pledge's OperationTime.
        assertEquals("租期时段：2024-05-01至2025-05-01", ((TextView) item.findViewById(R.id.tv_order_time)).getText().toString());

        click(item.findViewById(R.id.tv_detail));
        // The detail screen is started by the tap; its intent is taken from the list activity and
        // opened here so the test can drive it.
        CylinderRentalDetailActivity d = open(CylinderRentalDetailActivity.class, shadowOf(a).getNextStartedActivity());
        // The detail loads asynchronously; asserting before the count shows "2个" would race the
        // load.
        Wait.forIt("detail", () -> "2个".equals(text(d, R.id.tv_cylinder_quantity)));
        // The rental order number is the pledge's BillNum with "ZJ" in front.
        assertEquals("ZJYP-0100", text(d, R.id.tv_order_num));
        ((EditText) d.findViewById(R.id.edit_money)).setText("48");
        submit(d.findViewById(R.id.btn_submit));
        // The success toast comes only after the upload returns, so the store checks below see the
        // saved order.
        toast("上传成功");

        JsonObject o = env.store().find("rentalOrders", "PledgeOrderNum", "YP-0100");
        assertEquals("true", str(o, "HasReceived"));
        // The amount is stored as a number, so the typed "48" reads back as "48.0".
        assertEquals("48.0", str(o, "ReceiveAmount"));
        // After the upload the pending list reloads and no longer holds the collected rental.
        rows(pending, 0);
        // The received page is looked up before its tab is shown; its recycler is filled only
        // after the search below.
        RecyclerView received = page(a, CylinderRentalFragment2.class).findViewById(R.id.recyclerView);
        Tap.tab(a.findViewById(R.id.tv_tui));
        // Switching tabs alone does not load the received page; its search button triggers the
        // query.
        click(page(a, CylinderRentalFragment2.class).findViewById(R.id.iv_search));
        rows(received, 1);
        assertEquals("租金状态：已收取", ((TextView) row(received, 0).findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * Matches on class equality, so a subclass of c would not count; if no attached fragment
     * matches, the AssertionError names the missing page.
     */
    private static View page(CylinderRentalListActivity a, Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c == f.getClass()) return f.getView();
        throw new AssertionError("no page " + c.getSimpleName());
    }
}
