/*
 * Tests the customer search of 入户安检. search sets the search-type spinner, types a key and taps the
 * check button, and text reads a TextView's content. A phone number with one match must fill the
 * name, contact and code, check rb_fjm, and keep the guid and code in SPForHBUtil. A phone with
 * two matches goes through UserSearchListActivity, whose pick is handed back by hand. An unknown
 * phone must show the server's message and leave the confirm button hidden.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhySelectUserActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.UserSearchListActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer step of household inspection (menu tile 入户安检): find the customer and show it. */
@RunWith(RobolectricTestRunner.class)
public class SelectCustomerTest {
    private CustomerEnv env;
    private JhySelectUserActivity a;

    @Before
    public void setUp() {
        env = new CustomerEnv().login();
        a = Host.open(JhySelectUserActivity.class, env.tile("入户安检"));
        // Cleared so the no-match test waits for a toast from its own search only.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * type is the spinner position; every test here uses position 1, a phone search.
     */
    private void search(int type, String key) {
        ((Spinner) a.findViewById(R.id.sp_codetype)).setSelection(type);
        ((EditText) a.findViewById(R.id.edit_coustemId)).setText(key);
        CustomerEnv.click(a.findViewById(R.id.bt_check));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theCustomerFoundIsShownAndKeptForTheNextSteps() {
        search(1, "13900000002");
        View confirm = a.findViewById(R.id.tv_selectuser_jhy_confirm);
        Wait.forIt("shown", () -> confirm.getVisibility() == View.VISIBLE);
        // On this tile the confirm label is 安  检, with two spaces.
        assertEquals("安  检", ((TextView) confirm).getText().toString());
        assertEquals("示范餐馆", text(R.id.cpjhy_name));
        assertEquals("赵老板", text(R.id.cpjhy_contacter));
        // The field the phone number was typed into now holds the customer's code instead.
        assertEquals("440199100002", text(R.id.edit_coustemId));
        assertTrue(((RadioButton) a.findViewById(R.id.rb_fjm)).isChecked());
        assertEquals("C0002", SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2));
        assertEquals("440199100002", SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_ID));
    }

    @Test
    public void aShownCustomersGasAddressCannotBeRevisedWithoutThePermission() {
        search(1, "13900000002");
        View confirm = a.findViewById(R.id.tv_selectuser_jhy_confirm);
        Wait.forIt("shown", () -> confirm.getVisibility() == View.VISIBLE);
        // With the login used here, the revise-address button stays gone.
        assertEquals(View.GONE, a.findViewById(R.id.revise_address).getVisibility());
    }

    @Test
    public void severalMatchesArePickedFromTheList() {
        // A copy of C0001 with a new id, code and name keeps the same phone, so searching that
        // phone finds two customers.
        JsonObject c = env.server.store().find("customers", "customerId", "C0001").deepCopy();
        c.addProperty("customerId", "C0201");
        c.addProperty("customerCode", "440199100201");
        c.addProperty("customerName", "王居民家属");
        env.server.store().add("customers", c);
        search(1, "13900000001");
        Intent list = CustomerEnv.started(a, UserSearchListActivity.class);
        UserSearchListActivity l = Host.open(UserSearchListActivity.class, list);
        assertEquals(2, l.getListView().getAdapter().getCount());
        // Row 1 is the added copy; its result is passed back to the search screen by hand with
        // receiveResult.
        Tap.item(l.getListView(), 1);
        shadowOf(a).receiveResult(list, Activity.RESULT_OK, shadowOf(l).getResultIntent());
        assertEquals("王居民家属", text(R.id.cpjhy_name));
        assertEquals("C0201", SPForHBUtil.getInstance().getString(SPForHBUtil.HB_CUSTOMER_INFO_GUID2));
    }

    @Test
    public void noMatchShowsTheServersAnswerAndNoCustomer() {
        search(1, "13999999999");
        Wait.forIt("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the server's reason after the app's prefix, and the confirm button
        // stays gone because no customer was chosen.
        assertEquals("查询失败：未查询到用户", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.tv_selectuser_jhy_confirm).getVisibility());
    }
}
