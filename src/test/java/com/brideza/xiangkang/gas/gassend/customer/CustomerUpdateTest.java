/*
 * Changes a customer through customer management and checks the stored record. Each test calls
 * open(), which builds its environment from editableSeed so every field may be edited and the
 * listed fields are required for residents, then searches by name and hosts the update screen.
 * submit() taps save, waits for the screen to finish and the success toast, and returns the record
 * read back from the server. The last two tests cover refusals, one caught in the app and one
 * answered by the server; both leave the screen open and the stored values unchanged.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerManageActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyUpdateUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing a customer (用户管理 -> the customer found -> 修改): every field the company lets the worker
 * change reaches the stand-in's record.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerUpdateTest {
    private CustomerEnv env;
    private JhyUpdateUserActivity a;

    /**
     * env is set only in open, so each test must call open before anything else.
     */
    @After
    public void tearDown() {
        env.stop();
    }

    /** Logs in, finds the customer by name in customer management and opens it. */
    private void open(String name, String... residentRequired) {
        // The seed differs per test by its required fields, hence no shared setUp.
        env = new CustomerEnv(CustomerEnv.editableSeed(residentRequired)).login();
        CustomerManageActivity m = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        ((Spinner) m.findViewById(R.id.sp_codetype)).setSelection(4);
        ((EditText) m.findViewById(R.id.edit_coustemId)).setText(name);
        // Search type 4 with the name finds only C0001, so the update screen starts directly.
        CustomerEnv.click(m.findViewById(R.id.bt_check));
        a = Host.open(JhyUpdateUserActivity.class, CustomerEnv.started(m, JhyUpdateUserActivity.class));
        ShadowToast.reset();
    }

    private void text(int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Success is a finished screen plus the success toast; only then is the record read back.
     */
    private JsonObject submit(String customerId) {
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_update));
        Wait.forIt("saved", () -> a.isFinishing());
        assertEquals("用户修改成功!", ShadowToast.getTextOfLatestToast());
        return env.server.store().find("customers", "customerId", customerId);
    }

    @Test
    public void nameAddressPhoneAndIdCardOfAResidentAreChanged() {
        open("王居民");
        text(R.id.cpjhy_name, "王居民改");
        text(R.id.cpjhy_address, "示范路1号3栋102");
        text(R.id.cpjhy_phone, "13900000099");
        text(R.id.cpjhy_idcard, "440101198001011111");
        JsonObject c = submit("C0001");
        assertEquals("王居民改", Store.str(c, "customerName"));
        assertEquals("示范路1号3栋102", Store.str(c, "address"));
        assertEquals("13900000099", Store.str(c, "phone"));
        assertEquals("440101198001011111", Store.str(c, "idCard"));
        // The type was not touched and stays "1".
        assertEquals("1", Store.str(c, "customerType"));
    }

    @Test
    public void aResidentBecomesNonResidentWithItsLicenceAndLicencePhoto() {
        open("王居民");
        // This radio button switches to the type stored as "2".
        CustomerEnv.click(a.findViewById(R.id.rb_fjm));
        text(R.id.enterprise_unified_social_credit_code, "91440101MA5CYYYY2Y");
        // the licence photo: the camera writes the picture where the screen asked, then the app uploads it
        CustomerEnv.click(a.findViewById(R.id.btn_zhizhao));
        // takePhoto writes a small picture at the path the app registered with the media scanner
        // and returns OK; the grid gains an item once the app has uploaded it.
        CustomerEnv.takePhoto(a);
        Wait.forIt("uploaded", () -> ((android.widget.GridView) a.findViewById(R.id.gv_photo)).getAdapter().getCount() > 0);
        JsonObject c = submit("C0001");
        assertEquals("2", Store.str(c, "customerType"));
        assertEquals("91440101MA5CYYYY2Y", Store.str(c, "licenseNumber"));
        // Exactly one licence photo URL is saved with the record.
        assertEquals(1, c.getAsJsonArray("businessLicensePhotoUrl").size());
    }

    @Test
    public void theCustomerCardIsChangedByScanningTheNewCard() {
        open("王居民");
        CustomerEnv.click(a.findViewById(R.id.scan_user_but));
        Intent scan = CustomerEnv.started(a, BaseScanActivity.class);
        // The box ends up with the digits after the "CARD:" prefix, and that value is what gets
        // saved.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "CARD:000123456"));
        assertEquals("000123456", ((EditText) a.findViewById(R.id.user_coustemId)).getText().toString());
        JsonObject c = submit("C0001");
        assertEquals("000123456", Store.str(c, "customerCode"));
    }

    @Test
    public void aRequiredFieldLeftEmptyShowsTheAppsMessageAndNothingIsSent() {
        // "Phone1" is made a required resident field, so clearing the phone must be refused before
        // sending.
        open("王居民", "Phone1");
        text(R.id.cpjhy_phone, "");
        int before = env.settledRequests();
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_update));
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // An unchanged request count and the old stored phone both show nothing was sent.
        assertEquals(before, env.server.requests().size());
        assertEquals("13900000001", Store.str(env.server.store().find("customers", "customerId", "C0001"), "phone"));
    }

    @Test
    public void aCardNumberOfAnotherCustomerIsRefusedWithTheServersAnswer() {
        open("王居民");
        // 440199100002 already belongs to C0002; the server refuses the update and C0001 keeps its
        // own card number.
        text(R.id.user_coustemId, "440199100002");
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_update));
        Wait.forIt("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("具有相同证号的客户已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("440199100001", Store.str(env.server.store().find("customers", "customerId", "C0001"), "customerCode"));
    }
}
