/*
 * Opens the supply agreement of a customer found by name (spinner position 4) in 用户管理, through the
 * customer screen's 用气协议 entry. setUp waits until the photo grid holds 5 items, which the wait
 * treats as no agreement on file yet. addPhoto taps the first grid cell, picks 拍照 from the dialog
 * and returns a photo through CustomerEnv. Signing with a number and a photo must finish the
 * screen and store a contract carrying that number and one attachment URL on the server. Without
 * either, the app's combined message shows and nothing is sent.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerManageActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasSupplyAgreementActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyUpdateUserActivity;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing the supply agreement of a customer (用户管理 -> the customer -> 用气协议). */
@RunWith(RobolectricTestRunner.class)
public class SupplyAgreementTest {
    private CustomerEnv env;
    private GasSupplyAgreementActivity a;

    @Before
    public void setUp() {
        env = new CustomerEnv().login();
        CustomerManageActivity m = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        ((Spinner) m.findViewById(R.id.sp_codetype)).setSelection(4);
        ((EditText) m.findViewById(R.id.edit_coustemId)).setText("王居民");
        CustomerEnv.click(m.findViewById(R.id.bt_check));
        JhyUpdateUserActivity u = Host.open(JhyUpdateUserActivity.class, CustomerEnv.started(m, JhyUpdateUserActivity.class));
        CustomerEnv.click(u.findViewById(R.id.layout_yqxieyi));
        // Taken from the started-activity queue and checked by class before opening, so a wrong
        // entry fails here rather than later.
        Intent i = shadowOf(u).getNextStartedActivity();
        assertEquals(GasSupplyAgreementActivity.class.getName(), i.getComponent().getClassName());
        a = Host.open(GasSupplyAgreementActivity.class, i);
        GridView photos = a.findViewById(R.id.gv_photo);
        Wait.forIt("no agreement yet", () -> photos.getAdapter().getCount() == 5);
        // Cleared after the grid has loaded, so the empty-form test reads only the toast raised by
        // its own tap.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void addPhoto() {
        GridView photos = a.findViewById(R.id.gv_photo);
        // Tapping the first cell's image opens the photo-source dialog; item 0 in that dialog is
        // 拍照.
        Tap.on(photos.getChildAt(0).findViewById(R.id.iv_photo));
        Tap.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);   // 拍照
        CustomerEnv.takePhoto(a);
    }

    @Test
    public void theAgreementIsSignedWithItsNumberAndPhoto() {
        ((EditText) a.findViewById(R.id.et_num)).setText("GY2024-0001");
        addPhoto();
        CustomerEnv.click(a.findViewById(R.id.ll_btn_confirm));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The ok view of the confirmation dialog is what sends the contract.
        Tap.on(confirm.findViewById(R.id.ok));
        Wait.forIt("signed", () -> a.isFinishing());
        JsonObject g = env.server.store().find("gasContracts", "customerId", "C0001");
        // The number typed into et_num is stored in the contract's uscc field.
        assertEquals("GY2024-0001", Store.str(g, "uscc"));
        assertEquals(1, g.getAsJsonArray("attachment").size());
        // The photo is stored as a URL that starts with the test server's base URL.
        assertTrue(g.getAsJsonArray("attachment").get(0).getAsString().startsWith(env.server.baseUrl()));
    }

    @Test
    public void withoutNumberAndPhotoTheAppsMessageShowsAndNothingIsSent() {
        // Counted once earlier requests have settled, so the later equality shows that the refused
        // confirm sent nothing.
        int before = env.settledRequests();
        CustomerEnv.click(a.findViewById(R.id.ll_btn_confirm));
        // Both checks fail together, and the two messages are joined by a comma into one toast.
        assertEquals("请输入协议编号,请上传协议照片", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(before, env.server.requests().size());
        assertNull(env.server.store().find("gasContracts", "customerId", "C0001"));
    }
}
