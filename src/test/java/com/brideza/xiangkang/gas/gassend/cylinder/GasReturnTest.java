/*
 * Covers 退余气 from the menu tile. The list screen opens AddGasReturnActivity, the customer is
 * chosen through the customer search, and each row takes a size, a camera-scanned barcode, a
 * weight and an amount entered in dialogs. The first test submits two rows, confirms the summary,
 * then checks the server's gasReturns record and that the list and detail screens show the 60.2
 * total. The second test changes a row's size after its amount and expects the submit to be
 * refused with nothing stored. Every screen is driven through CylinderEnv's static helpers.
 */
package com.brideza.xiangkang.gas.gassend.cylinder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddGasReturnActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasReturnActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasReturnDetailActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/** Taking back the gas left in a customer's cylinder (residual gas return). */
@RunWith(RobolectricTestRunner.class)
public class GasReturnTest {
    private CylinderEnv env;

    @Before
    public void setUp() {
        env = new CylinderEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void workerTakesGasReturnAndFindsItInTheList() {
        // tile() fails unless the tile opens exactly GasReturnActivity.
        GasReturnActivity list = env.tile("退余气", GasReturnActivity.class);
        click(list.findViewById(R.id.rl_add));
        // The add screen is started by the list screen, so that screen's next started Intent is
        // opened.
        AddGasReturnActivity a = open(AddGasReturnActivity.class, shadowOf(list).getNextStartedActivity());
        chooseCustomer(a);

        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // Adds a second row; since rows then waits for exactly 2, the screen starts with one row.
        click(a.findViewById(R.id.tv_add));
        rows(rows, 2);
        String[] prices = {"46.8", "13.4"}; // as plain doubles they sum to 60.199999999999996
        for (int i = 0; i < 2; i++) {
            // Each view is looked up through row() afresh rather than from a held row, since a
            // layout pass between steps can rebind view holders.
            click(row(rows, i).findViewById(R.id.tv_gas_size));
            pick(0);
            // Rows 0 and 1 get barcodes ending in 1 and 2; the first is later expected in the
            // stored DetailModel.
            cameraScan(a, row(rows, i).findViewById(R.id.iv_scan), "44019900000" + (i + 1));
            click(row(rows, i).findViewById(R.id.tv_weight));
            enter("3.5");
            click(row(rows, i).findViewById(R.id.tv_price));
            enter(prices[i]);
        }
        // The shown total must be 60.2, not the raw double sum of the two amounts.
        assertEquals("60.2元", text(a, R.id.tv_price));
        submit(a.findViewById(R.id.tv_save));
        // The summary dialog shows 2 returns and 60.2 before anything is confirmed.
        assertTrue(dialogMessage(), dialogMessage().contains("合计退气2个，退气总额60.2元"));
        confirm();
        toast("退气成功");
        assertTrue(a.isFinishing());

        // get(0) is the only return, since each test starts from the seed.
        JsonObject r = env.store().list("gasReturns").get(0);
        assertEquals("C0001", str(r, "CustomerId"));
        assertEquals("440199000001", str(r.getAsJsonArray("DetailModel").get(0).getAsJsonObject(), "CylinderBarcode"));
        RecyclerView returns = list.findViewById(R.id.recyclerView);
        // Once the add screen finishes, the list is expected to hold exactly one row.
        rows(returns, 1);
        View item = row(returns, 0);
        assertEquals("退气总额：60.2元", ((TextView) item.findViewById(R.id.tv_price)).getText().toString());
        click(item.findViewById(R.id.tv_detail));
        GasReturnDetailActivity d = open(GasReturnDetailActivity.class, shadowOf(list).getNextStartedActivity());
        Wait.forIt("detail", () -> "王居民".equals(text(d, R.id.tv_customer_info)));
        assertEquals("60.2元", text(d, R.id.tv_total_price));
    }

    @Test
    public void aNewSizeAfterTheAmountAsksForTheAmountAgain() {
        GasReturnActivity list = env.tile("退余气", GasReturnActivity.class);
        click(list.findViewById(R.id.rl_add));
        AddGasReturnActivity a = open(AddGasReturnActivity.class, shadowOf(list).getNextStartedActivity());
        chooseCustomer(a);
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        click(row(rows, 0).findViewById(R.id.tv_gas_size));
        pick(0);
        click(row(rows, 0).findViewById(R.id.tv_weight));
        enter("3.5");
        click(row(rows, 0).findViewById(R.id.tv_price));
        enter("46.8");
        click(row(rows, 0).findViewById(R.id.tv_gas_size));
        pick(1); // the amount was for 15kg: it is cleared
        submit(a.findViewById(R.id.tv_save));
        // The incomplete row makes the submit fail with this toast, so no confirmation dialog is
        // answered.
        toast("请完善退气信息");
        assertTrue(env.store().list("gasReturns").isEmpty());
    }

    /** 王居民, as the customer search finds him. */
    private static void chooseCustomer(AddGasReturnActivity a) {
        // The customer is chosen only once the screen's items_size field is non-null.
        Wait.forIt("prices", () -> a.items_size != null);
        chooseWangJuMin(a);
    }
}
