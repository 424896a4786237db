/*
 * Follows one delivery from start to finish as user 1001. The customer is searched by phone from
 * the 送气工上门配送 tile, 进入配送 opens the delivery index, and 扫码配钢瓶 leads through the still-empty
 * cylinder list into scanning. A camera result is fed back to the scan screen; the weight screen
 * it starts is filled and finished, and its result is handed back as the system would. The list
 * must then show the cylinder under 空瓶回收, and confirming 上传's dialog must store a delivery on the
 * server that carries the scanned barcode.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.InputWeightActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyGasCylindersActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyIndexActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ScanNewActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.ScanActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The delivery worker at the customer's (menu tile 送气工上门配送): the customer found, 进入配送,
 * 扫码配钢瓶, a cylinder scanned and its weight given, 完成: the customer's cylinder list shows it in
 * its group.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryCylindersTest {
    private CustomerEnv env;

    @Before
    public void setUp() {
        env = new CustomerEnv().login("1001", "123456");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Opens the screen the activity started last (waiting for it) as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // Opens the screen whose intent CustomerEnv.started found for the given class, so each
        // screen below is the one its predecessor actually launched.
        return Host.open(c, CustomerEnv.started(from, c));
    }

    @Test
    public void aScannedCylinderIsListedInItsGroupAfterFinishing() {
        JhySelectUserActivity s = Host.open(JhySelectUserActivity.class, env.tile("送气工上门配送"));
        ((Spinner) s.findViewById(R.id.sp_codetype)).setSelection(1);
        ((EditText) s.findViewById(R.id.edit_coustemId)).setText("13900000001");
        CustomerEnv.click(s.findViewById(R.id.bt_check));
        TextView confirm = s.findViewById(R.id.tv_selectuser_jhy_confirm);
        // Waits for the search to answer and show the confirm button; on this tile its label must
        // read 进入配送.
        Wait.forIt("customer shown", () -> confirm.getVisibility() == View.VISIBLE);
        assertEquals("进入配送", confirm.getText().toString());
        CustomerEnv.click(confirm);

        JhyIndexActivity index = next(s, JhyIndexActivity.class);
        CustomerEnv.click(index.findViewById(R.id.ll_zpfc));   // 扫码配钢瓶
        JhyGasCylindersActivity empty = next(index, JhyGasCylindersActivity.class);
        ScanActivity scan = next(empty, ScanActivity.class);   // nothing scanned yet: straight to scanning

        CustomerEnv.click(scan.findViewById(R.id.btn_camera));
        // The camera screen is started for a result, so its intent comes from the
        // started-for-result queue and is later used as the key for receiveResult.
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(ScanNewActivity.class.getName(), camera.getComponent().getClassName());
        // Delivers the decoded barcode under the "result" extra as the camera screen would; that
        // makes the scan screen start the weight screen for a result.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "440199000002"));
        Intent weigh = shadowOf(scan).getNextStartedActivityForResult().intent;
        InputWeightActivity w = Host.open(InputWeightActivity.class, weigh);
        ((EditText) w.findViewById(R.id.et_input_weight)).setText("15.5");
        CustomerEnv.click(w.findViewById(R.id.bt_finish));   // 完成
        // The weight screen's result code and intent are handed back by hand with receiveResult,
        // and this is what moves the scan screen on to the cylinder list.
        shadowOf(scan).receiveResult(weigh, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());

        JhyGasCylindersActivity list = next(scan, JhyGasCylindersActivity.class);
        ExpandableListView groups = list.findViewById(R.id.lv_show);
        // The groups are laid out after the list loads, so views are read only once some exist;
        // child 0 is the group header and child 1 is its first cylinder.
        Wait.forIt("groups shown", () -> groups.getChildCount() > 0);
        View first = groups.getChildAt(0);
        assertEquals("空瓶回收", ((TextView) first.findViewById(R.id.tv_gas_group_name)).getText().toString());
        assertEquals("(1个)", ((TextView) first.findViewById(R.id.tv_gas_count)).getText().toString());
        assertEquals("440199000002", ((TextView) groups.getChildAt(1).findViewById(R.id.tv_gas_child_code)).getText().toString());

        // 上传 (guarded against a second tap within 1 s): the dialog with the counts, then 确定 sends the delivery
        Tap.after(1100, list.findViewById(R.id.ll_btn_input));
        // The latest alert dialog is the counts dialog raised by 上传; its empty-cylinder count must
        // match the one cylinder scanned.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("空瓶回收数量：1", ((TextView) d.findViewById(R.id.text_kpnum)).getText().toString());
        CustomerEnv.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        // The delivery is posted asynchronously, so the store is polled until the deliveries list
        // has an entry, and that first entry is then checked.
        Wait.forIt("delivery sent", () -> !env.server.store().list("deliveries").isEmpty());
        JsonObject sent = env.server.store().list("deliveries").get(0);
        assertEquals("440199000002", sent.getAsJsonArray("Barcodes").get(0).getAsJsonObject().get("Barcode").getAsString());
    }
}
