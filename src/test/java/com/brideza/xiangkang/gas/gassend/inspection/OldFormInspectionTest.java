/*
 * Fills the older home-inspection form in JhyEnterSecurityActivity and checks what the server
 * stores. The first test meets the form's checks in order: no photo, then a leak marked 是 with no
 * leak point. It then completes the answers and checks how each one is encoded in the record's
 * detail. The second test opens the form with isSecurity 1 and picks the failing result. It checks
 * validity 0 and the result code and intent the activity returns. register taps the confirm
 * control, checks the signature question, and answers it with the neutral button.
 */
package com.brideza.xiangkang.gas.gassend.inspection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyEnterSecurityActivity;
import com.brideza.xiangkang.gas.gassend.ui.activity.PhotoActivity;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/**
 * 入户安检 with the old version (JhyEnterSecurityActivity, as the customer search opens it for a
 * resident): a photo, answers picked in the form's sections, then 完成登记 without the customer's
 * signature.
 */
@RunWith(RobolectricTestRunner.class)
public class OldFormInspectionTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Inspect.start();
        Inspect.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 完成登记, then 否 to the question whether the customer signs. */
    private static void register(JhyEnterSecurityActivity a) {
        Inspect.tap(a.findViewById(R.id.ll_btn_confirm));
        // The latest alert dialog must be the signature question; the message check fails at once
        // if some other dialog came up instead.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否需要客户签名?", shadowOf(ask).getMessage().toString());
        // In this question the neutral button is 否, so registration goes on without the customer's
        // signature.
        Tap.on(ask.getButton(DialogInterface.BUTTON_NEUTRAL));
        Wait.idle(30);
    }

    @Test
    public void answersArePickedAndTheRegistrationIsSent() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JhyEnterSecurityActivity.class).putExtra("CustomerId", "C0001");
        JhyEnterSecurityActivity a = Robolectric.buildActivity(JhyEnterSecurityActivity.class, i).setup().get();

        // Confirm is tapped before any photo is taken, to reach the one-photo minimum first.
        Inspect.tap(a.findViewById(R.id.ll_btn_confirm));
        Inspect.toast("至少上传1张照片"); // the company asks for one
        Tap.on(a.findViewById(R.id.take_phone_liner)); // 拍照
        PhotoActivity p = Host.launch(PhotoActivity.class);
        Tap.on(p.findViewById(R.id.rl1)); // an empty slot opens the camera
        Inspect.photo(p);
        // The taken photo is checked through its entry under K_IMG1 in shared preferences.
        Wait.forIt("photo kept", () -> !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1, "").isEmpty());
        // The photo screen is closed, so the test goes on with the form.
        p.finish();

        Tap.on(a.findViewById(R.id.ll_checkleakage)); // 检测检查点
        Tap.on(a.findViewById(R.id.rb_shifoulouqi0)); // 检测点是否漏气: 是
        // Answering 是 shows the leak-point section, which register then finds empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_jianlou).getVisibility());
        register(a);
        Inspect.toast("漏气部位未填写");
        // While the leak point is missing, nothing reaches the server.
        assertTrue(server.store().list("inspectionRecords").isEmpty());

        ((EditText) a.findViewById(R.id.et_checkleakage)).setText("角阀");
        Tap.on(a.findViewById(R.id.ll_cylinder)); // 气瓶
        Tap.on(a.findViewById(R.id.rb_gangpingxinghao1)); // 钢瓶型号 YSP12
        Tap.on(a.findViewById(R.id.cb_safe1)); // 隐患已向用户解释清楚
        register(a);
        Wait.forIt("sent", a::isFinishing);
        Inspect.toast("提交成功");

        List<JsonObject> all = server.store().list("inspectionRecords");
        // The newest record is the one this submit produced.
        JsonObject r = all.get(all.size() - 1);
        assertEquals("C0001", str(r, "customerId"));
        assertEquals("1", str(r, "validity"));
        JsonObject detail = r.getAsJsonObject("detail");
        // The leak answer is sent as hasLeak true, and the typed text is sent as leakPoint.
        assertTrue(detail.getAsJsonObject("leakInspection").get("hasLeak").getAsBoolean());
        assertEquals("角阀", str(detail.getAsJsonObject("leakInspection"), "leakPoint"));
        // Choosing rb_gangpingxinghao1 is sent as cylinder spec 1.
        assertEquals("1", str(detail.getAsJsonObject("cylinder"), "spec"));
        assertEquals("4", str(detail, "safetyPropagandaType")); // the first of three boxes: binary 100
    }

    @Test
    public void aFailedInspectionBeforeDeliveryIsReturnedAsFailed() {
        // as the order bill opens it before delivering (isSecurity 1)
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JhyEnterSecurityActivity.class)
                .putExtra("CustomerId", "C0001").putExtra("isSecurity", 1);
        JhyEnterSecurityActivity a = Robolectric.buildActivity(JhyEnterSecurityActivity.class, i).setup().get();
        Tap.on(a.findViewById(R.id.take_phone_liner)); // 拍照
        PhotoActivity p = Host.launch(PhotoActivity.class);
        Tap.on(p.findViewById(R.id.rl1));
        Inspect.photo(p);
        Wait.forIt("photo kept", () -> !SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.K_IMG1, "").isEmpty());
        p.finish();

        ((Spinner) a.findViewById(R.id.sp_result)).setSelection(0); // 检测结果: 不合格
        // Idling lets the spinner's new selection be delivered before register submits the form.
        Wait.idle(30);
        register(a);
        Wait.forIt("sent", a::isFinishing);

        List<JsonObject> all = server.store().list("inspectionRecords");
        // A failed result is uploaded with validity 0.
        assertEquals("0", str(all.get(all.size() - 1), "validity"));
        // The form is handed back to its caller with result code 100002 and the text 不合格 under the
        // result extra.
        assertEquals(100002, shadowOf(a).getResultCode());
        assertEquals("不合格", shadowOf(a).getResultIntent().getStringExtra("result"));
    }
}
