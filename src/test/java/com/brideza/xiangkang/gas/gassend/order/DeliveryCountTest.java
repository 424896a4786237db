/*
 * Seeds one order for the logged-in worker, completed now, that hands over one full cylinder and
 * takes back one empty one. The test then opens the 送气工收发统计 screen and expects the sent count and
 * the taken-back count both to read "1".
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.DeliveryInfoNewActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * 送气工收发统计: today's counts are those of the worker's deliveries, the same cylinders the
 * detail lists: one full cylinder handed over, one empty taken back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryCountTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Builds one cylinder entry of an order. toCustomer true with isEmpty false is a full cylinder
     * handed over, and the reverse is an empty one taken back.
     */
    private static JsonObject cylinder(String barcode, boolean toCustomer, boolean empty) {
        JsonObject c = new JsonObject();
        c.addProperty("barcode", barcode);
        c.addProperty("toCustomer", toCustomer);
        c.addProperty("isEmpty", empty);
        return c;
    }

    @Test
    public void todaysCountsAreThoseOfTheDeliveriesMade() {
        JsonObject o = env.order("SO-C1", "C0001", "P1001"); // completed today: one full out, one empty back
        JsonArray cyl = new JsonArray();
        cyl.add(cylinder("440199000001", true, false));
        cyl.add(cylinder("440199000002", false, true));
        o.add("cylinders", cyl);
        o.addProperty("status", 3);
        // Status 3 and a finishTime of the current local time, with no zone in the pattern, make
        // the order count among today's deliveries.
        o.addProperty("finishTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));

        DeliveryInfoNewActivity stats = Host.open(DeliveryInfoNewActivity.class, env.tile("送气工收发统计"));
        TextView sent = stats.findViewById(R.id.tv_send_num), back = stats.findViewById(R.id.tv_recycle_num);
        // The counts arrive asynchronously. A non-empty sent text shows they are loaded before
        // both values are compared.
        Wait.forIt("counts", () -> !sent.getText().toString().isEmpty());
        assertEquals("1", sent.getText().toString());
        assertEquals("1", back.getText().toString());
    }
}
