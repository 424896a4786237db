/*
 * Runs the refused-inspection path from the menu onward: log in, open the 入户安检 tile, find a
 * customer by phone number, then answer the state question with its neutral button. The test waits
 * for the server to hold a refusal and for the success toast. It then checks the customer,
 * inspector and operator ids the refusal carries. Here setUp only starts the server; the test logs
 * in itself, because it starts from the menu that the login returns.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static standin.server.Store.str;

/** 入户安检, refused: the inspector finds the resident, who refuses the inspection, and reports the refusal. */
@RunWith(RobolectricTestRunner.class)
public class RefusedInspectionTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theResidentsRefusalIsReported() {
        // The returned menu is where the tile tap starts the customer search.
        MenuActivity menu = Inspect.login();
        Tiles.tap(menu, "入户安检");
        JhySelectUserActivity a = Host.launch(JhySelectUserActivity.class);
        ((Spinner) a.findViewById(R.id.sp_codetype)).setSelection(1); // by phone
        ((EditText) a.findViewById(R.id.edit_coustemId)).setText("13900000001");
        Tap.on(a.findViewById(R.id.bt_check));
        View confirm = a.findViewById(R.id.tv_selectuser_jhy_confirm);
        // The confirm control becomes visible only once the search has found a customer.
        Wait.forIt("customer found", () -> confirm.getVisibility() == View.VISIBLE);

        Tap.after(1100, confirm); // 安检
        Wait.forIt("state asked", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog state = ShadowAlertDialog.getLatestAlertDialog();
        Tap.on(state.getButton(DialogInterface.BUTTON_NEUTRAL)); // 拒绝安检
        // The stored refusal and the toast are awaited separately, with no order assumed between
        // them.
        Wait.forIt("reported", () -> !server.store().list("inspectionRefusals").isEmpty());
        Wait.forIt("told", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject refusal = server.store().list("inspectionRefusals").get(0);
        // C0001 is the customer found by the phone number; the other two ids come from the
        // logged-in user.
        assertEquals("C0001", str(refusal, "customerId"));
        assertEquals("IN2001", str(refusal, "inspectorId"));
        assertEquals("P2001", str(refusal, "operatorId"));
    }
}
