/*
 * Exercises customer management (用户管理) against the server records. search() sets the spinner's key
 * type and text and taps check; in these tests type 0 is used with card numbers, 1 with phones, 2
 * with an id card and 4 with a name. When a search leads to one customer, the update screen
 * starts, and opened() returns the customer bean it received. Other lookups come from the PDA
 * scanner and from an id-card photo read by the OCR engine. The tests also check that empty and
 * malformed keys are refused locally.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerManageActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyUpdateUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.JhyEmployee;
import com.brideza.xiangkang.gas.gassend.support.PdaScanner;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer management (menu tile 用户管理): search, list and open customers of the stand-in's records. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchTest {
    private CustomerEnv env;
    private CustomerManageActivity a;

    @Before
    public void setUp() {
        env = new CustomerEnv().login();
        Intent i = env.tile("用户管理");
        assertEquals(CustomerManageActivity.class.getName(), i.getComponent().getClassName());
        a = Host.open(CustomerManageActivity.class, i);
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Spinner position selects which field the text is matched against.
     */
    private void search(int type, String text) {
        ((Spinner) a.findViewById(R.id.sp_codetype)).setSelection(type);
        ((EditText) a.findViewById(R.id.edit_coustemId)).setText(text);
        CustomerEnv.click(a.findViewById(R.id.bt_check));
    }

    /**
     * Waits for the update screen and returns the bean passed under CUSTOMERINFO.
     */
    private JhyEmployee opened() {
        Intent i = CustomerEnv.started(a, JhyUpdateUserActivity.class);
        return (JhyEmployee) i.getSerializableExtra("CUSTOMERINFO");
    }

    /**
     * Writes straight into the server store under the company number used at login, skipping the
     * app's create flow.
     */
    private void addCustomer(String id, String code, String name, String phone) {
        JsonObject c = new JsonObject();
        c.addProperty("customerId", id);
        c.addProperty("customerCode", code);
        c.addProperty("customerName", name);
        c.addProperty("phone", phone);
        c.addProperty("address", "示范路9号");
        c.addProperty("customerType", 1);
        c.addProperty("stationId", "S002");
        c.addProperty("companyId", "44019901001");
        env.server.store().add("customers", c);
    }

    @Test
    public void searchByPhoneListsEveryCustomerOfThatPhoneAndOpensTheOneTapped() {
        // Two customers share one phone, so the search yields a list instead of opening one
        // customer.
        addCustomer("C0101", "440199100101", "刘一", "13911112222");
        addCustomer("C0102", "440199100102", "刘二", "13911112222");
        search(1, "13911112222");
        RecyclerView rv = a.findViewById(R.id.rv_customers);
        Wait.forIt("list", () -> rv.getAdapter().getItemCount() == 2);
        // View holders exist only after layout, so the main looper is advanced in 20 ms steps
        // until row 1 is bound.
        Wait.forIt("rows shown", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(1) != null;
        });
        View second = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("刘二", ((TextView) second.findViewById(R.id.user_name)).getText().toString());
        Tap.on(second.findViewById(R.id.ll_useritem));
        JhyEmployee e = opened();
        assertEquals("C0102", e.getCustomerId());
        // getId carries the card number, getCustomerId the record id.
        assertEquals("440199100102", e.getId());
    }

    @Test
    public void oneMatchOpensTheCustomerAtOnce() {
        // Only C0001 has this name, so the update screen opens without a list.
        search(4, "王居民");
        JhyEmployee e = opened();
        assertEquals("C0001", e.getCustomerId());
        assertEquals("13900000001", e.getPhone1());
    }

    @Test
    public void theCardScannedWithThePdasScannerIsLookedUp() {
        PdaScanner scanner = new PdaScanner();
        // A new screen is opened after the scanner object is created, replacing the one from
        // setUp.
        a = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        ((Spinner) a.findViewById(R.id.sp_codetype)).setSelection(0);
        EditText box = a.findViewById(R.id.edit_coustemId);
        // The scanned text goes into the focused box, as the last assertion checks.
        box.requestFocus();
        CustomerEnv.click(a.findViewById(R.id.scan_but));
        scanner.scanned("440199100002");
        JhyEmployee e = opened();
        assertEquals("C0002", e.getCustomerId());
        assertEquals("440199100002", box.getText().toString());
    }

    @Test
    public void theIdCardPhotographedIsReadAndItsHolderLookedUp() {
        env.server.store().find("customers", "customerId", "C0001").addProperty("idCard", "440101197001011234");
        // C0001 gets an id card, and the OCR engine is primed to read the same number from the
        // next photo.
        com.yunmai.android.engine.OcrEngine.showCard("王居民", "440101197001011234", "示范路1号3栋101");
        CustomerEnv.click(a.findViewById(R.id.bt_scanning));
        Intent camera = CustomerEnv.started(a, com.brideza.xiangkang.gas.gassend.hb.yunmai.android.idcard.ACamera.class);
        // The camera's answer carries image bytes under idcardA; the number the OCR reads from
        // them fills the box and is searched.
        shadowOf(a).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("idcardA", new byte[]{1, 2, 3}));
        JhyEmployee e = opened();
        assertEquals("C0001", e.getCustomerId());
        assertEquals("440101197001011234", ((EditText) a.findViewById(R.id.edit_coustemId)).getText().toString());
    }

    @Test
    public void noMatchShowsTheEmptyViewWithTheServersAnswer() {
        // No customer has this phone; the server's answer comes as a toast, and no screen is
        // started.
        search(1, "13999999999");
        Wait.forIt("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未查询到用户", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void malformedKeysAreRefusedBeforeAsking() {
        // Each key below is refused in the click handler, so its toast is checked at once: a
        // 14-digit id card fails on length, letters in a phone fail as bad content, and empty text
        // asks for input. The unchanged request count shows none reached the server.
        int before = env.settledRequests();
        search(2, "44010119900101");
        assertEquals("输入身份证长度错误!", ShadowToast.getTextOfLatestToast());
        search(1, "139abc");
        assertEquals("输入查询内容错误!", ShadowToast.getTextOfLatestToast());
        search(1, "");
        assertEquals("请输入查询内容!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, env.server.requests().size());
    }
}
