package com.brideza.xiangkang.gas.gassend.classic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.model.OrderCustomer;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Change_Customer;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Check_Customer;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Chose_Clerk;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Chose_Customer;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Place_Order;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Query_Customer;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer change as the url_zt deployment runs it (customers kept by area and street): from the
 * launcher's login and the 呼叫中心订单 tile, a customer without an area gets a clerk, an area and a street
 * before the order; the query's street filter then narrows the query. A customer with a region and no clerk
 * gets a clerk and keeps its region, and is queried again with that clerk.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicCustomerChangeTest {
    private ClassicEnv env;
    private Runnable leaveZt;
    private Act_Query_Customer q;

    @Before
    public void setUp() {
        env = new ClassicEnv();
        ClassicEnv.bindLoadDataService();
        leaveZt = ClassicEnv.asZtDeployment();
    }

    @After
    public void tearDown() {
        leaveZt.run();
        env.stop();
    }

    /** Waits for the wheel picker the tap opened, turns its wheel to that name (if given) and confirms it. */
    private static void pick(String name) {
        AlertDialog d = ClassicEnv.shownPicker();
        if (name != null) {
            NumberPicker wheel = ClassicEnv.wheels(d.getWindow().getDecorView()).get(0);
            wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(name));
        }
        Tap.on(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks the seed's district (示范区) and then that street of it on the screen. */
    private static void districtAndStreet(Activity screen, String street) {
        ClassicEnv.click(screen.findViewById(R.id.tv_district));
        pick(null);
        ClassicEnv.click(screen.findViewById(R.id.tv_street));
        pick(street);
        assertEquals(street, ((TextView) screen.findViewById(R.id.tv_street)).getText().toString());
    }

    /**
     * From the launcher's login and 呼叫中心订单 -> 下单: queries that name, taps the customer, picks the clerk of
     * that row on the change screen and answers the screen.
     */
    private Act_Change_Customer changeWithClerk(String name, int clerkRow) {
        MenuActivity menu = Login.asSeedWorker();
        Tiles.tap(menu, "呼叫中心订单");
        Act_Main main = Host.launch(Act_Main.class);
        ClassicEnv.click(main.findViewById(R.id.ll_order));
        q = Host.launch(Act_Query_Customer.class);
        ListView lv = query(name);
        Tap.item(lv, lv.getHeaderViewsCount());
        Act_Change_Customer change = Host.launch(Act_Change_Customer.class);
        pickClerk(change, clerkRow);
        return change;
    }

    /** Picks the clerk of that row on the change screen and answers the screen. */
    private static void pickClerk(Act_Change_Customer change, int clerkRow) {
        ClassicEnv.click(change.findViewById(R.id.tv_clerk));
        Intent toClerk = Host.waitFor(Act_Chose_Clerk.class);
        Act_Chose_Clerk clerk = Host.launchNext();
        ListView clerks = clerk.findViewById(R.id.pull_refresh_list);
        ClassicEnv.waitFor(() -> clerks.getAdapter().getCount() == 2);
        Tap.item(clerks, clerkRow);
        shadowOf(change).receiveResult(toClerk, shadowOf(clerk).getResultCode(), shadowOf(clerk).getResultIntent());
    }

    /** Queries that name on the query screen; the rows of the list it opens. */
    private ListView query(String name) {
        ((EditText) q.findViewById(R.id.et_query_input)).setText(name);
        ClassicEnv.click(q.findViewById(R.id.btn_query));
        Act_Chose_Customer chose = Host.launch(Act_Chose_Customer.class);
        return ((PullToRefreshListView) chose.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void aCustomerWithoutAreaGetsClerkAreaAndStreetBeforeTheOrder() {
        Act_Change_Customer change = changeWithClerk("王居民", 0);
        districtAndStreet(change, "工业街道");
        ClassicEnv.click(change.findViewById(R.id.btn_confirm));

        Intent toOrder = Host.waitFor(Act_Place_Order.class);
        JsonObject c = env.server.store().find("customers", "customerId", "C0001");
        assertEquals("440199 440199002 工业街道", c.get("areaCode").getAsString() + " " + c.get("townCode").getAsString() + " " + c.get("town").getAsString());
        assertEquals("1001", c.get("belongAccount").getAsString());
        OrderCustomer ordered = (OrderCustomer) toOrder.getSerializableExtra("order_customer");
        assertEquals("440000 440100 440199 440199002", ordered.getProvince() + " " + ordered.getCity() + " " + ordered.getArea() + " " + ordered.getTown());

        // back on the query: the customer's name in another street of the district finds no one, in its own street it does
        districtAndStreet(q, "示范街道");
        ClassicEnv.click(q.findViewById(R.id.btn_query));
        ClassicEnv.waitFor(() -> "没有此客户信息".equals(ShadowToast.getTextOfLatestToast()));
        districtAndStreet(q, "工业街道");
        ListView rows = query("王居民");
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void aCustomerWithARegionKeepsItAndShowsTheNewClerk() {
        Act_Change_Customer change = changeWithClerk("陈有区", 1);
        ClassicEnv.waitFor(() -> "示范街道".equals(((TextView) change.findViewById(R.id.tv_street)).getText().toString()));
        ClassicEnv.click(change.findViewById(R.id.btn_confirm));

        OrderCustomer ordered = (OrderCustomer) Host.waitFor(Act_Place_Order.class).getSerializableExtra("order_customer");
        assertEquals("440000 440100 440199 440199001", ordered.getProvince() + " " + ordered.getCity() + " " + ordered.getArea() + " " + ordered.getTown());
        JsonObject c = env.server.store().find("customers", "customerId", "C0003");
        assertEquals("440000 440100 440199 440199001 2001", c.get("provinceCode").getAsString() + " " + c.get("cityCode").getAsString()
                + " " + c.get("areaCode").getAsString() + " " + c.get("townCode").getAsString() + " " + c.get("belongAccount").getAsString());

        // queried again, the customer (now with clerk and region) opens the check screen with the new clerk
        ListView rows = query("陈有区");
        Tap.item(rows, rows.getHeaderViewsCount());
        assertEquals("李安检", ((TextView) Host.launch(Act_Check_Customer.class).findViewById(R.id.tv_clerk)).getText().toString());
    }

    @Test
    public void aCustomerWithoutAreaAfterOneWithARegionIsAskedForItsOwnArea() {
        Act_Change_Customer first = changeWithClerk("陈有区", 1);
        ClassicEnv.waitFor(() -> "示范街道".equals(((TextView) first.findViewById(R.id.tv_street)).getText().toString()));
        ClassicEnv.click(first.findViewById(R.id.btn_confirm));
        Host.waitFor(Act_Place_Order.class);

        // the next customer has no area: the first one's district and street are not taken for it
        ListView rows = query("王居民");
        Tap.item(rows, rows.getHeaderViewsCount());
        Act_Change_Customer second = Host.launch(Act_Change_Customer.class);
        pickClerk(second, 0);
        ClassicEnv.click(second.findViewById(R.id.btn_confirm));
        assertEquals("请选择 区", ShadowToast.getTextOfLatestToast());
        assertFalse(env.server.store().find("customers", "customerId", "C0001").has("areaCode"));
    }
}
