/*
 * Runs a gas approval with the seed rewritten so that the company code and the city code belong to
 * another city. Customer C0002 is set to sub-category 2 in the store, and the test logs in under
 * that company as user 2001. The customer is found by phone in 用户管理, and 核准用气 opens the approval
 * form. Once the form's detail request has been served, the cylinder-room section must be visible.
 * The business area and the separate-room box are then filled and submitted, and the stored
 * approval is checked field by field.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.CustomerManageActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasCheckActivity2;
import com.brideza.xiangkang.gas.gassend.hb.activity.JhyUpdateUserActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.server.Store.str;

/**
 * 核准用气: a company of Nanjing (code 3201...) approves the gas use of a non-resident customer, a
 * restaurant (sub-category 2): its business area and its cylinder rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class GasApprovalTest {
    private static final String COMPANY = "32019901001";
    private CustomerEnv env;

    @Before
    public void setUp() {
        // Plain text replacement on the seed JSON: the spacing in "cityCode": "4401" must match
        // the seed exactly, or the city code stays unchanged.
        env = new CustomerEnv(StandInServer.defaultSeed().replace("44019901001", COMPANY)
                .replace("\"cityCode\": \"4401\"", "\"cityCode\": \"3201\""));
        // Changed in the store before login, so every later read of C0002 sees sub-category 2.
        env.server.store().find("customers", "customerId", "C0002").addProperty("subCategory", 2);
        // Logs in under the rewritten company code rather than through env.login().
        env.menu = Login.as(COMPANY, "2001", "654321");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theRestaurantsAreaAndCylinderRoomAreApproved() {
        CustomerManageActivity m = Host.open(CustomerManageActivity.class, env.tile("用户管理"));
        ((Spinner) m.findViewById(R.id.sp_codetype)).setSelection(1); // by phone
        ((EditText) m.findViewById(R.id.edit_coustemId)).setText("13900000002");
        Tap.on(m.findViewById(R.id.bt_check));
        JhyUpdateUserActivity u = Host.open(JhyUpdateUserActivity.class, CustomerEnv.started(m, JhyUpdateUserActivity.class));

        Tap.after(1100, u.findViewById(R.id.layout_hzyongqi)); // 核准用气
        Intent approval = CustomerEnv.started(u, GasCheckActivity2.class);
        GasCheckActivity2 g = Host.open(GasCheckActivity2.class, approval);
        // The approval detail is fetched after the screen opens; the wait looks for that request
        // in the server's log, and the short idle that follows lets the response reach the views.
        Wait.forIt("approval read", () -> env.server.requests().stream().anyMatch(q -> q.contains("GasApproved/Detail")));
        Wait.idle(200);
        assertEquals(View.VISIBLE, g.findViewById(R.id.ll_room).getVisibility());
        ((EditText) g.findViewById(R.id.et_business_area)).setText("120");
        Tap.on(g.findViewById(R.id.cb_separate_room));
        Tap.after(1100, g.findViewById(R.id.btn_submit));
        // The form finishes itself once the submit succeeds, so isFinishing signals that the round
        // trip has ended.
        Wait.forIt("approved", g::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject a = env.server.store().find("gasApprovals", "customerInfoGuid", "C0002");
        assertEquals(120.0, a.get("businessArea").getAsDouble(), 0);
        assertTrue(a.get("hasSeparateRoom").getAsBoolean());
        // hasSpecialRoom is compared as the text false, read through Store.str.
        assertEquals("false", str(a, "hasSpecialRoom"));
    }
}
