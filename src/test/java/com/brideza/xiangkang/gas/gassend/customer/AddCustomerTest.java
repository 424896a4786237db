/*
 * UI tests of the add-customer screen, run in Robolectric against the local server that
 * CustomerEnv starts and logs in to. Each test opens customer management from its menu tile,
 * clicks add, and opens AddCustomerActivity with the Intent that click started. The gas address
 * comes from ChooseAddressActivity, whose result is handed back to the add screen. Outcomes are
 * read from toasts, from whether the screen finishes, and from records in the server's store. Two
 * tests build the screen with a controller so they can destroy it and check that its broadcast
 * receiver and scanner port are released.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.AddCustomerActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooseAddressActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerManageActivity;
import com.brideza.xiangkang.gas.gassend.support.PdaScanner;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.OpenFiles;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a customer from customer management (用户管理 -> 新增), its gas address picked by town. */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerTest {
    private CustomerEnv env;
    private AddCustomerActivity a;

    @Before
    public void setUp() {
        // login returns the env itself, so construction and login fit in one assignment.
        env = new CustomerEnv().login();
        open();
    }

    private void open() {
        CustomerManageActivity m = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        CustomerEnv.click(m.findViewById(R.id.tv_adduser));
        // Opens the add screen with exactly the Intent that customer management started. Toasts
        // are reset so that later assertions see only toasts from this screen.
        a = Host.open(AddCustomerActivity.class, CustomerEnv.started(m, AddCustomerActivity.class));
        ShadowToast.reset();
    }

    /** Opens another 新增 screen from customer management, keeping its controller to close it. */
    private ActivityController<AddCustomerActivity> openAnother() {
        CustomerManageActivity m = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        CustomerEnv.click(m.findViewById(R.id.tv_adduser));
        // setup drives the screen to resumed. The returned controller can then pause, stop and
        // destroy it, which Host.open does not offer.
        return Robolectric.buildActivity(AddCustomerActivity.class, CustomerEnv.started(m, AddCustomerActivity.class)).setup();
    }

    private static int agreementReceivers() {
        Intent agreement = new Intent(AddCustomerActivity.SETGASSUPPLYAGREEMENT);
        // Counts receivers the application has registered for the supply-agreement action, so a
        // screen's registration and unregistration show up as a change in this number.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(agreement).size();
    }

    @After
    public void tearDown() {
        // The contract test replaces env partway through, so this stops whichever environment is
        // current.
        env.stop();
    }

    private void text(int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void chooseAddress() {
        CustomerEnv.click(a.findViewById(R.id.revise_address));
        Intent i = CustomerEnv.started(a, ChooseAddressActivity.class);
        ChooseAddressActivity c = Host.open(ChooseAddressActivity.class, i);
        Intent result = CustomerEnv.pickAddress(c, "幸福路8号", "广东省", "广州市", "示范区", "示范街道");
        // receiveResult delivers the picked address to the add screen with the same Intent it
        // started, as if the chooser had returned.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, result);
    }

    @Test
    public void aResidentIsAddedWithTheTownOfItsGasAddress() {
        text(R.id.cpjhy_name, "孙居民");
        text(R.id.cpjhy_contacter, "孙居民");
        text(R.id.cpjhy_phone, "13611112222");
        text(R.id.cpjhy_idcard, "440101199202022222");
        chooseAddress();
        // The shown address is the province, city, district and street followed by the detail, in
        // that order.
        assertEquals("广东省广州市示范区示范街道幸福路8号", ((TextView) a.findViewById(R.id.use_address)).getText().toString());
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_add));
        // Adding goes through the server asynchronously, so the test waits for the screen to
        // finish.
        Wait.forIt("added", a::isFinishing);
        assertEquals("用户新建成功!", ShadowToast.getTextOfLatestToast());
        JsonObject c = env.server.store().find("customers", "customerName", "孙居民");
        assertEquals("13611112222", Store.str(c, "phone"));
        // The town code stored on the server comes from the town picked in the chooser.
        assertEquals("440199001", Store.str(c, "townCode"));
        assertEquals("1", Store.str(c, "customerType"));
    }

    @Test
    public void aWrongPhoneShowsTheAppsMessageAndNothingIsAdded() {
        text(R.id.cpjhy_name, "孙居民");
        text(R.id.cpjhy_contacter, "孙居民");
        text(R.id.cpjhy_phone, "1361111");
        chooseAddress();
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_add));
        // Waits for the first toast. The phone check answers with its message, and the screen
        // stays open.
        Wait.forIt("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(env.server.store().find("customers", "customerName", "孙居民"));
    }

    @Test
    public void whereContractsAreSignedTheCodeSentToThePhoneLetsTheCustomerBeAdded() {
        // the seed's company under the code of the station that signs contracts
        env.stop();
        // A new environment whose seed puts the company under another code, logged in as that
        // company's worker, then the add screen opened again.
        env = new CustomerEnv(StandInServer.defaultSeed().replace(CustomerEnv.COMPANY, "65230101101"));
        env.menu = Login.as("65230101101", "2001", "654321");
        open();
        text(R.id.cpjhy_name, "孙居民");
        text(R.id.cpjhy_contacter, "孙居民");
        text(R.id.cpjhy_phone, "13611112222");
        text(R.id.cpjhy_idcard, "440101199202022222");
        chooseAddress();
        text(R.id.et_contractNo, "HT0001");
        CustomerEnv.click(a.findViewById(R.id.btn_verification_code));
        // Waits for this exact toast, because another toast may already be showing.
        Wait.forIt("code sent", () -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Enters the code the server stored for this phone.
        text(R.id.et_verification_code, Store.str(env.server.store().find("smsCodes", "phone", "13611112222"), "code"));
        CustomerEnv.click(a.findViewById(R.id.tv_selectuser_jhy_add));
        Wait.forIt("added", a::isFinishing);
        assertEquals("HT0001", Store.str(env.server.store().find("customers", "customerName", "孙居民"), "contractNo"));
    }

    @Test
    public void theScreenStopsListeningForTheSupplyAgreementOnceItCloses() {
        int before = agreementReceivers();
        ActivityController<AddCustomerActivity> other = openAnother();
        // The open screen adds one receiver, and destroying it brings the count back to where it
        // was.
        assertEquals(before + 1, agreementReceivers());
        other.pause().stop().destroy();
        assertEquals(before, agreementReceivers());
    }

    @Test
    public void theScannersPortIsLetGoOnceTheScreenCloses() {
        CustomerManageActivity m = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        PdaScanner scanner = new PdaScanner(); // the port of the screen opened next
        CustomerEnv.click(m.findViewById(R.id.tv_adduser));
        ActivityController<AddCustomerActivity> other =
                Robolectric.buildActivity(AddCustomerActivity.class, CustomerEnv.started(m, AddCustomerActivity.class)).setup();
        // Waits until the newly opened screen holds the scanner's port.
        Wait.forIt("scanner's port opened", () -> OpenFiles.held(scanner.port));
        other.pause().stop().destroy();
        // Wait.until returns false after 2000 ms, so the assertion message reports a port still
        // held.
        assertTrue("the scanner's port is still open after the screen closed", Wait.until(() -> !OpenFiles.held(scanner.port), 2000));
    }
}
