/*
 * Seeds the test server with one worker's bills and checks the summary Act_DeliveryInfoActivity
 * shows when it is opened from the main screen. A bill counts as delivered here if it has status
 * 5, a paid amount and a completion time. Only bills completed today are expected in the one 15kg
 * row, with their counts, order money and paid money summed.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_DeliveryInfoActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The delivery information of the to-do tab: what the worker delivered, by cylinder size, for the day. */
@RunWith(RobolectricTestRunner.class)
public class ClassicDeliveryInfoTest {
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv().login();
        ClassicEnv.bindLoadDataService();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Turns a bill from ClassicEnv.addBill into a delivered one by overriding status 1 with 5 and
     * adding the paid amount, the completion time and an empty send list.
     */
    private void delivered(String number, int count, double paid, String completeTime) {
        JsonObject b = env.addBill(number, "王居民", 120, count);
        b.addProperty("status", 5);
        b.addProperty("payedMoney", paid);
        b.addProperty("completeTime", completeTime);
        b.add("send", new JsonArray());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not yet laid out, so callers settle
     * first.
     */
    private static String text(RecyclerView rv, int row, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(row);
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysDeliveriesAreSummedBySize() {
        // Today's date in the yyyy-MM-dd form that the screen's begin-time field is expected to
        // show.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        delivered("DD910001", 2, 240, today + " 09:00:00");
        delivered("DD910002", 1, 100, today + " 10:30:00");
        // Completed on a fixed past day, so it must be left out of today's totals.
        delivered("DD910003", 3, 360, "2024-01-02 10:30:00");
        // Left at addBill's waiting status 1, so it must not count as delivered.
        env.addBill("DD910004", "王居民", 120, 5);

        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        ClassicEnv.click(main.findViewById(R.id.ll_delivery));
        Intent toInfo = ClassicEnv.next(main);
        Act_DeliveryInfoActivity info = Robolectric.buildActivity(Act_DeliveryInfoActivity.class, toInfo).setup().get();
        RecyclerView rv = info.findViewById(R.id.recyclerView);
        // All bills are 15kg, so today's two deliveries fold into one row.
        ClassicEnv.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Gives the RecyclerView 50 ms to lay out the row before its holder is looked up.
        ClassicEnv.settle(50);
        assertEquals(today, ((TextView) info.findViewById(R.id.tv_time_begin)).getText().toString());
        assertEquals("15kg", text(rv, 0, R.id.tv_spec));
        // Counts 2 + 1 = 3 from the two bills completed today; the other day's 3 and the waiting 5
        // are excluded.
        assertEquals("3", text(rv, 0, R.id.tv_amount));
        // Order money 120 × 2 + 120 × 1 = 360.
        assertEquals("360.00元", text(rv, 0, R.id.tv_orderMoney));
        // Paid money 240 + 100 = 340, less than the order money because the second bill was
        // underpaid.
        assertEquals("340.00元", text(rv, 0, R.id.tv_orderPayMoney));
    }
}
