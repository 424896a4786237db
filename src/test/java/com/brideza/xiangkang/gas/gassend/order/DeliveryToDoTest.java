/*
 * Starts the server from the default seed with the first company's householdInspection.checkMode
 * set to 2, then logs in as the seed worker. deliveringTo王居民 writes the customer id to the shared
 * preferences and puts one scanned, not yet uploaded full cylinder in the local database, both
 * before the cylinder screen opens. The test taps the input button and confirms the commit dialog.
 * It then waits for a second alert dialog, containing rl_security, and reads which to-do rows are
 * visible.
 */
package com.brideza.xiangkang.gas.gassend.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyGasCylindersActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.util.DateUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * The to-do step of 送气工上门配送: once the delivery is uploaded, the customer's pending tasks are
 * asked for and shown (the company leaves the inspection to the server: checkMode 2, and enforces it).
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryToDoTest {
    /**
     * Owned by this test rather than by OrderEnv, because the seed is changed before the server
     * starts; stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        JsonObject seed = StandInServer.parse(StandInServer.defaultSeed());
        // The seed is edited before StandIn.start because the server takes its data at start.
        seed.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("householdInspection").addProperty("checkMode", 2);
        server = StandIn.start(seed.toString());
        Login.asSeedWorker();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The delivery screen as the index screen opens it, a full cylinder for 王居民 scanned on the way. */
    private JhyGasCylindersActivity deliveringTo王居民(String barcode) {
        // The screen takes the customer from the preferences as well as from the intent, so both
        // are set.
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_CUSTOMER_ID, "C0001"); // as the customer screen keeps it
        GasCylinderBean scanned = new GasCylinderBean();
        scanned.setBarcode(barcode);
        scanned.setCustomerId("C0001");
        scanned.setIntentCustomerId("C0001");
        scanned.setGasType(1); // full, to the customer
        scanned.setType(1);
        scanned.setIsUpload(0);
        scanned.setWeight("0.00");
        scanned.setOptDate(DateUtil.getCurrentTime());
        // Written before the screen opens, so the screen lists this cylinder when it loads.
        new GasCylinderDao().addData(scanned);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JhyGasCylindersActivity.class)
                .putExtra("customerId", "C0001").putExtra("CustomerName", "王居民");
        return Host.open(JhyGasCylindersActivity.class, i);
    }

    /**
     * Returns the visibility constant of the view with that id inside the to-do dialog.
     */
    private static int shown(View todo, int id) {
        return todo.findViewById(id).getVisibility();
    }

    @Test
    public void afterTheUploadTheCustomersPendingTasksAreShown() {
        JhyGasCylindersActivity a = deliveringTo王居民("440199000001");
        Tap.after(1100, a.findViewById(R.id.ll_btn_input));
        AlertDialog commit = ShadowAlertDialog.getLatestAlertDialog();
        Tap.after(1100, commit.getButton(DialogInterface.BUTTON_POSITIVE));

        // The to-do dialog is recognised as a newer dialog than the commit dialog that also
        // contains rl_security.
        Wait.forIt("to-dos", () -> ShadowAlertDialog.getLatestAlertDialog() != commit
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rl_security) != null);
        View todo = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        // The to-do rows are read only after exactly one delivery has reached the server.
        assertEquals(1, server.store().list("deliveries").size());
        assertEquals(View.VISIBLE, shown(todo, R.id.rl_security)); // never inspected
        assertEquals("该用户未进行过安检", ((TextView) todo.findViewById(R.id.tv_tip1)).getText().toString());
        assertEquals(View.VISIBLE, shown(todo, R.id.rl_mortgage)); // holds the cylinder, none pledged
        assertEquals(View.VISIBLE, shown(todo, R.id.rl_gas_protocol)); // no supply agreement
        assertEquals(View.GONE, shown(todo, R.id.rl_rental)); // no rent due
        assertEquals(View.GONE, shown(todo, R.id.iv_close)); // the inspection is enforced
    }
}
