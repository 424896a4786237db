/*
 * Reaches PipelineActivity the way a worker does: an orderType 2 order for C0001 and
 * needSafetyCheck true on that customer make the first delivery row start the check screen instead
 * of the details. Each test answers the form, submits, waits for the screen to finish and reads
 * the check just uploaded as the first safetyChecks record. Values are read with str, so booleans
 * are compared as the strings "true" and "false".
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.widget.EditText;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.PipelineActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/**
 * 管道气调整: a delivery order of a customer whose pipeline check is pending opens the check first;
 * the worker reports it, and the customer's check is no longer pending.
 */
@RunWith(RobolectricTestRunner.class)
public class PipelineCheckTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        env = new OrderEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void aVisitThatFoundNoOneIsReportedAndTheCheckIsNoLongerPending() {
        env.order("SO-P1", "C0001", "P1001").addProperty("orderType", 2); // an order of the type that asks first
        JsonObject customer = env.store().find("customers", "customerId", "C0001");
        // Without this flag the same row opens the order details instead of the check.
        customer.addProperty("needSafetyCheck", true);
        SalesOrderActivity list = Host.open(SalesOrderActivity.class, env.tile("配送单"));
        Tap.on(OrderEnv.row(SalesOrderTest.uncompleted(list), 0).findViewById(R.id.content));
        // The choice of screen waits on the server's answer, so the test polls until a screen has
        // been started.
        Wait.forIt("the check opened", () -> shadowOf(list).peekNextStartedActivity() != null);
        PipelineActivity p = OrderEnv.next(list, PipelineActivity.class);
        // The check screen learns which customer it is for only through this extra.
        assertEquals("C0001", p.getIntent().getStringExtra("CustomerId"));

        Tap.on(p.findViewById(R.id.rb_status_bad)); // 未上门摸排: nothing else is asked
        // The screen finishes only after the upload succeeds, and the wait below depends on that.
        Tap.on(p.findViewById(R.id.layout_submit));
        Wait.forIt("uploaded", p::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject check = env.store().list("safetyChecks").get(0);
        assertEquals("C0001", str(check, "customerId"));
        // The operator recorded is the worker who logged in, P1001.
        assertEquals("P1001", str(check, "operatorId"));
        // A visit that found no one is stored as an unsuccessful check.
        assertEquals("false", str(check, "success"));
        // The customer record fetched before the visit now reads false, so the check is no longer
        // pending.
        assertEquals("false", str(customer, "needSafetyCheck"));
    }

    @Test
    public void aBadAnswerStaysBadWhenTheCountIsEditedAfterIt() {
        env.order("SO-P2", "C0001", "P1001").addProperty("orderType", 2);
        env.store().find("customers", "customerId", "C0001").addProperty("needSafetyCheck", true);
        SalesOrderActivity list = Host.open(SalesOrderActivity.class, env.tile("配送单"));
        Tap.on(OrderEnv.row(SalesOrderTest.uncompleted(list), 0).findViewById(R.id.content));
        Wait.forIt("the check opened", () -> shadowOf(list).peekNextStartedActivity() != null);
        PipelineActivity p = OrderEnv.next(list, PipelineActivity.class);

        // Every site answer is good, so only the two appliance answers below can make the check
        // bad.
        Tap.on(p.findViewById(R.id.rb_status_ok));
        Tap.on(p.findViewById(R.id.rb_place_ok));
        Tap.on(p.findViewById(R.id.rb_underground_ok));
        ((EditText) p.findViewById(R.id.edit_gas_stoves)).setText("1");
        Tap.on(p.findViewById(R.id.rb_gas_stoves_bad)); // 熄火保护: 否
        ((EditText) p.findViewById(R.id.edit_gas_stoves)).setText("2"); // the count corrected afterwards
        ((EditText) p.findViewById(R.id.edit_water_heater)).setText("1");
        Tap.on(p.findViewById(R.id.rb_water_heater_bad)); // 强排式: 否
        ((EditText) p.findViewById(R.id.edit_water_heater)).setText("2");
        Tap.on(p.findViewById(R.id.layout_submit));
        Wait.forIt("uploaded", p::isFinishing);
        JsonObject check = env.store().list("safetyChecks").get(0);
        // The count stored is the last one typed, 2, not the 1 entered before the answer.
        assertEquals("2", str(check, "gasStoveCount"));
        // The bad flame-out answer survives the later count edit.
        assertEquals("false", str(check, "hasFlameoutProtection"));
        assertEquals("false", str(check, "strongRow"));
    }
}
