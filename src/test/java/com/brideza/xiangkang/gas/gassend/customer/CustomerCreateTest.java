/*
 * Opens accounts through the 开户 tile and checks what lands in the server's customer records. setUp
 * hosts the create screen; fill() types every text field the tests use, and created() waits for
 * the screen to finish before reading the record by name. The two success tests then reopen
 * customer management and find the new customer again, by typed card number and by scanned card.
 * The other two tests cover refusals: a missing name is caught before any request, and a
 * duplicated id card keeps the screen open with no record stored.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerManageActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyCreateCustomerActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyUpdateUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.hb.scan.basescan.BaseScanActivity;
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
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening an account (menu tile 开户): resident and non-resident customers reach the stand-in's records
 * and are found again in customer management by card number and by scanning the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCreateTest {
    private CustomerEnv env;
    private JhyCreateCustomerActivity a;

    @Before
    public void setUp() {
        env = new CustomerEnv().login();
        Intent i = env.tile("开户");
        a = Host.open(JhyCreateCustomerActivity.class, i);
        // Toasts raised while the screen loaded would otherwise be taken as the answer to a tap.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Manager and contact repeat the name; tests pass an empty id card where it is not needed or
     * where validation must fail on the name first.
     */
    private void fill(String name, String phone, String idCard) {
        ((EditText) a.findViewById(R.id.cpjhy_name)).setText(name);
        ((EditText) a.findViewById(R.id.cpjhy_address)).setText("示范路5号2栋302");
        ((EditText) a.findViewById(R.id.cpjhy_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.cpjhy_manager)).setText(name);
        ((EditText) a.findViewById(R.id.cpjhy_contacter)).setText(name);
        ((EditText) a.findViewById(R.id.cpjhy_idcard)).setText(idCard);
        ((EditText) a.findViewById(R.id.use_address)).setText("示范路5号2栋302厨房");
    }

    /**
     * The screen finishes only after a successful create, so a null result here means the request
     * went through but no record of that name exists.
     */
    private JsonObject created(String name) {
        Wait.forIt("created", () -> a.isFinishing());
        return env.server.store().find("customers", "customerName", name);
    }

    @Test
    public void residentCustomerIsCreated() {
        fill("陈居民", "13700000011", "440101199001011234");
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_add));
        JsonObject c = created("陈居民");
        assertNotNull(c);
        // The default type, without touching the type chooser, is stored as "1".
        assertEquals("1", Store.str(c, "customerType"));
        assertEquals("13700000011", Store.str(c, "phone"));
        assertEquals("440101199001011234", Store.str(c, "idCard"));
        assertEquals("示范路5号2栋302厨房", Store.str(c, "gasUsagePoint"));
        assertEquals("用户新建成功!", ShadowToast.getTextOfLatestToast());

        // found again by its card number in customer management
        CustomerManageActivity m = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        ((Spinner) m.findViewById(R.id.sp_codetype)).setSelection(0);
        ((EditText) m.findViewById(R.id.edit_coustemId)).setText(Store.str(c, "customerCode"));
        // Search type 0 with the card number finds exactly one customer, so the update screen
        // opens directly without a list.
        CustomerEnv.click(m.findViewById(R.id.bt_check));
        assertEquals(Store.str(c, "customerId"), opened(m).getCustomerId());
    }

    /**
     * Waits until the update screen has started and returns the customer bean it was given under
     * CUSTOMERINFO.
     */
    private static JhyEmployee opened(Activity m) {
        Intent i = CustomerEnv.started(m, JhyUpdateUserActivity.class);
        return (JhyEmployee) i.getSerializableExtra("CUSTOMERINFO");
    }

    @Test
    public void nonResidentCustomerIsCreatedWithItsLicence() {
        // The type chooser is an alert dialog; item 1 selects the type stored as "2", checked
        // below.
        CustomerEnv.click(a.findViewById(R.id.type_Spinner1));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Tap.item(d.getListView(), 1);
        fill("示范饭店", "13700000022", "");
        ((EditText) a.findViewById(R.id.enterprise_unified_social_credit_code)).setText("91440101MA5CXXXX1X");
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_add));
        JsonObject c = created("示范饭店");
        assertEquals("2", Store.str(c, "customerType"));
        assertEquals("91440101MA5CXXXX1X", Store.str(c, "licenseNumber"));

        // found again by scanning its card (the card's QR code carries the number last)
        CustomerManageActivity m = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        ((Spinner) m.findViewById(R.id.sp_codetype)).setSelection(0);
        // The scan button starts BaseScanActivity; the result URL ends with the card number, and
        // the lookup must take it from there to open the right customer.
        CustomerEnv.click(m.findViewById(R.id.scan_but));
        Intent scan = CustomerEnv.started(m, BaseScanActivity.class);
        shadowOf(m).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", "https://card.example/c?no=" + Store.str(c, "customerCode")));
        JhyEmployee e = opened(m);
        assertEquals(Store.str(c, "customerId"), e.getCustomerId());
        assertEquals("2", e.getType());
    }

    @Test
    public void missingNameShowsTheAppsMessageAndSendsNothing() {
        fill("", "13700000033", "");
        // Counting after the screen's own loads settle means any later increase can come only from
        // the tap.
        int before = env.settledRequests();
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_add));
        // Checked at once without waiting: the name check runs in the click handler before any
        // request would be made.
        assertEquals("请输入用户名称!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // An unchanged request count shows the create was never sent.
        assertEquals(before, env.server.requests().size());
    }

    @Test
    public void anIdCardHeldByAnotherCustomerIsRefusedAndTheScreenStays() {
        fill("陈居民", "13700000011", "440101199001011234");
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_add));
        // The first customer now holds the id card on the server.
        created("陈居民");
        // The first screen has finished, so a new one is opened from the tile and the field a is
        // repointed at it for fill.
        JhyCreateCustomerActivity again = Host.open(JhyCreateCustomerActivity.class, env.tile("开户"));
        a = again;
        fill("陈居民二", "13700000044", "440101199001011234");
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_add));
        // A refusal gives nothing to wait for here, so the test idles 1.5 s and then checks that
        // the screen is still open and no record was stored.
        Wait.idle(1500);
        assertFalse(a.isFinishing());
        assertNull(env.server.store().find("customers", "customerName", "陈居民二"));
    }
}
