/*
 * Drives QR-code binding end to end against the test server. setUp logs in as worker 2001 and
 * checks that the 二维码绑定 tile starts the customer selection screen before hosting it. scan() then
 * looks a customer up by card number, plays the camera returning a code, and hosts the bind screen
 * that follows. One test expects a free code to end up in the customer's record; the other expects
 * codes held by another customer to be refused while the record stays untouched.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.BindQrcodeActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QR-code binding (menu tile 二维码绑定): find the customer, scan the code, bind it. */
@RunWith(RobolectricTestRunner.class)
public class BindQrcodeTest {
    /**
     * Two distinct codes, so the refusal test can scan a second one after the first is found
     * taken.
     */
    private static final String QR = "https://qr.example/g/7f3a9c";
    private static final String QR2 = "https://qr.example/g/5d21e0";
    private CustomerEnv env;
    private JhySelectUserActivity a;

    @Before
    public void setUp() {
        env = new CustomerEnv().login();
        Intent i = env.tile("二维码绑定");
        assertEquals(JhySelectUserActivity.class.getName(), i.getComponent().getClassName());
        a = Host.open(JhySelectUserActivity.class, i);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Finds the customer by number, taps 二维码绑定, plays the camera with that code: the bind screen. */
    private BindQrcodeActivity scan(String number, String code) {
        ((Spinner) a.findViewById(R.id.sp_codetype)).setSelection(0);
        ((EditText) a.findViewById(R.id.edit_coustemId)).setText(number);
        // CustomerEnv.click waits 320 ms before tapping, so xUtils does not drop this tap as a
        // repeat of an earlier click.
        CustomerEnv.click(a.findViewById(R.id.bt_check));
        TextView confirm = a.findViewById(R.id.tv_selectuser_jhy_confirm);
        // The confirm button shows only once the lookup has answered, so its text can be checked
        // only after this wait.
        Wait.forIt("customer shown", () -> confirm.getVisibility() == View.VISIBLE);
        assertEquals("二维码绑定", confirm.getText().toString());
        CustomerEnv.click(confirm);
        // The confirm tap starts the camera for a result; answering RESULT_OK with a "result"
        // extra plays a scan of the given code, which makes the screen start the bind screen
        // checked next.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", code));
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindQrcodeActivity.class.getName(), bind.getComponent().getClassName());
        // Clears earlier toasts so the caller sees only those raised by the bind screen.
        ShadowToast.reset();
        return Host.open(BindQrcodeActivity.class, bind);
    }

    @Test
    public void aFreeCodeIsBoundToTheCustomerFound() {
        // 440199100001 is the card number that finds C0001, the record checked at the end of this
        // test.
        BindQrcodeActivity b = scan("440199100001", QR);
        View submit = b.findViewById(R.id.btn_submit);
        // Submit becomes visible only after the bind screen has asked the server and found the
        // code free.
        Wait.forIt("checked", () -> submit.getVisibility() == View.VISIBLE);
        assertEquals("该二维码还没有被绑定，请立即绑定", ((TextView) b.findViewById(R.id.tv_tip)).getText().toString());
        CustomerEnv.click(submit);
        // Binding is asynchronous, so the server record is polled until the code appears on C0001.
        Wait.forIt("bound", () -> QR.equals(Store.str(env.server.store().find("customers", "customerId", "C0001"), "qrCode")));
    }

    @Test
    public void aCodeBoundToAnotherCustomerIsShownAsBoundAndRefused() {
        // Putting QR on C0002 directly in the server's store makes the bind screen's check find it
        // taken.
        env.server.store().find("customers", "customerId", "C0002").addProperty("qrCode", QR);
        BindQrcodeActivity b = scan("440199100001", QR);
        TextView tip = b.findViewById(R.id.tv_tip);
        Wait.forIt("checked", () -> tip.getText().toString().startsWith("该二维码已被绑定"));
        assertEquals(View.GONE, b.findViewById(R.id.btn_submit).getVisibility());
        // the scan button at the top right scans another code, free when checked; bound to the other
        // customer before the bind is submitted, it gets the server's refusal
        CustomerEnv.click(b.findViewById(R.id.iv_scan));
        Intent camera = shadowOf(b).getNextStartedActivityForResult().intent;
        shadowOf(b).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", QR2));
        View submit = b.findViewById(R.id.btn_submit);
        Wait.forIt("checked", () -> submit.getVisibility() == View.VISIBLE);
        // QR2 passed the check as free; binding it to C0002 now, before submit, makes the server
        // refuse the bind itself.
        env.server.store().find("customers", "customerId", "C0002").addProperty("qrCode", QR2);
        // Reset so the wait below sees only the answer to this submit.
        ShadowToast.reset();
        CustomerEnv.click(submit);
        Wait.forIt("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该二维码已经存在!", ShadowToast.getTextOfLatestToast());
        // Neither refused code reached C0001.
        assertNull(Store.str(env.server.store().find("customers", "customerId", "C0001"), "qrCode"));
    }
}
