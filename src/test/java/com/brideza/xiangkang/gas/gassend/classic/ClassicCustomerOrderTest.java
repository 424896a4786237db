/*
 * Drives the classic module's customer-order screens with Robolectric against the test server that
 * ClassicEnv starts. The main test queries a customer, picks and confirms them, adds one item,
 * submits, and then reads the stored bill back from the server's store. Screens are chained by
 * taking the intent each activity started (ClassicEnv.next) and building the next activity from
 * it. Results go back by hand with receiveResult. setUp logs in fresh for each test. tearDown
 * restores the static HttpHelper switches and the device info, because they outlive the test.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Salesman;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Check_Customer;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Chose_Clerk;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Chose_Customer;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Chose_Items;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Place_Order;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Query_Customer;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.smartdevicesdk.device.DeviceManage;

import com.brideza.xiangkang.gas.gassend.support.OpenFiles;
import com.brideza.xiangkang.gas.gassend.support.PdaScanner;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer query, clerk and item choice, and placing an order for the customer. */
@RunWith(RobolectricTestRunner.class)
public class ClassicCustomerOrderTest {
    /**
     * Created anew for each test; its server's store and request log are what the assertions read.
     */
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv().login();
        // Bound before any screen is built, so a screen that binds LoadDataService gets the
        // service's binder.
        ClassicEnv.bindLoadDataService();
        // Cleared so that getTextOfLatestToast only sees toasts raised by the current test.
        ShadowToast.reset();
        HttpHelper.needOrder = true; // the order entry of a call-centre deployment (derived from its server's address)
    }

    @After
    public void tearDown() {
        // The switches are recomputed from HttpHelper's own answers rather than set to fixed
        // values. This undoes needOrder set in setUp and needShengShiQu set by
        // chooseAClerkForTheQuery, so the next test sees whatever the server address gives.
        HttpHelper.needShengShiQu = HttpHelper.getInstance().shangShi();
        HttpHelper.needOrder = HttpHelper.getInstance().isNeedOrder();
        env.stop();
        ApplicationGas.devInfo = DeviceManage.getDevInfo("PDA3501"); // the next test's device is the default one again
    }

    /**
     * Taps the order entry on Act_Main, checks that the started intent targets Act_Query_Customer,
     * and builds that screen from the same intent so any extras it carries reach it.
     */
    private Act_Query_Customer openQuery() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        ClassicEnv.click(main.findViewById(R.id.ll_order));
        Intent toQuery = ClassicEnv.next(main);
        assertEquals(Act_Query_Customer.class.getName(), toQuery.getComponent().getClassName());
        return Robolectric.buildActivity(Act_Query_Customer.class, toQuery).setup().get();
    }

    /**
     * ClassicEnv.click spaces each tap 1020 ms after the previous one, so repeated queries from
     * one test are not dropped by the app's click guards.
     */
    private static void query(Act_Query_Customer q, String text) {
        ((EditText) q.findViewById(R.id.et_query_input)).setText(text);
        ClassicEnv.click(q.findViewById(R.id.btn_query));
    }

    @Test
    public void queryACustomerChooseItemsAndPlaceAnOrder() {
        Act_Query_Customer q = openQuery();
        query(q, "王居民");
        // The query's answer arrives through posted work, so this loops the main looper for up to
        // 15 s until a next screen has been started.
        ClassicEnv.waitFor(() -> shadowOf(q).peekNextStartedActivity() != null);
        Act_Chose_Customer chose = Robolectric.buildActivity(Act_Chose_Customer.class, ClassicEnv.next(q)).setup().get();
        ListView lv = ((PullToRefreshListView) chose.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The seed holds exactly one customer matching the name, so a count other than 1 means the
        // query or its filtering changed.
        assertEquals(1, lv.getAdapter().getCount());
        Tap.item(lv, 0);

        Act_Check_Customer check = Robolectric.buildActivity(Act_Check_Customer.class, ClassicEnv.next(chose)).setup().get();
        assertEquals("客户姓名：王居民", ((TextView) check.findViewById(R.id.tv_customer_name)).getText().toString());
        ClassicEnv.click(check.findViewById(R.id.btn_confirm));
        Act_Place_Order order = Robolectric.buildActivity(Act_Place_Order.class, ClassicEnv.next(check)).setup().get();
        // Lets the order screen's posted start-up work run for 300 ms before its add button is
        // tapped.
        ClassicEnv.settle(300);

        // choose one 15kg cylinder
        ClassicEnv.click(order.findViewById(R.id.btn_add));
        ClassicEnv.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent toItems = ClassicEnv.next(order);
        Act_Chose_Items items = Robolectric.buildActivity(Act_Chose_Items.class, toItems).setup().get();
        ExpandableListView elv = items.findViewById(R.id.lv_chose_serve);
        ExpandableListAdapter ad = elv.getExpandableListAdapter();
        assertEquals("订购", ad.getGroup(0));
        // The first group is expected to hold two items, and the test picks the first of them.
        assertEquals(2, ad.getChildrenCount(0));
        // open the first group, then tap ＋ on its first item
        Tap.item(elv, 0);
        int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        View child = elv.getChildAt(flat - elv.getFirstVisiblePosition());
        Tap.on(child.findViewById(R.id.add));
        assertEquals("1", ((TextView) child.findViewById(R.id.number)).getText().toString());
        ClassicEnv.click(items.findViewById(R.id.btn_confirm));
        // 10012 is the code the items screen sets on confirm. The same code and intent are handed
        // to the order screen, which recomputes its total from them.
        assertEquals(10012, shadowOf(items).getResultCode());
        shadowOf(order).receiveResult(toItems, 10012, shadowOf(items).getResultIntent());
        // The total shown once a single cylinder has been chosen.
        assertEquals("￥120元", ((TextView) order.findViewById(R.id.tv_money)).getText().toString());

        ((TextView) order.findViewById(R.id.et_receive_remark)).setText("下午送");
        ClassicEnv.click(order.findViewById(R.id.btn_submit));
        // Submitting opens a confirmation dialog first; nothing is sent until its positive button
        // is tapped.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Tap.on(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The order screen finishes only after the submission returns, and the success toast is
        // then checked.
        ClassicEnv.waitFor(order::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Reads the server's stored bills for customer C0001. Exactly one proves the confirmation
        // submitted once.
        List<com.google.gson.JsonObject> bills = env.server.store().where("orderBills", "customerId", "C0001");
        assertEquals(1, bills.size());
        JsonObject bill = bills.get(0);
        // Money is compared as a double, within 0.001.
        assertEquals(120.0, bill.get("money").getAsDouble(), 0.001);
        assertEquals("下午送", bill.get("remark").getAsString());
        assertEquals("15kg", bill.getAsJsonArray("orderList").get(0).getAsJsonObject().get("specification").getAsString());
        // The bill must carry the operator id of the worker logged in by ClassicEnv.login.
        assertEquals(ClassicEnv.OPERATOR, bill.get("operatorId").getAsString());
    }

    @Test
    public void chooseAClerkForTheQuery() {
        // the salesman and area rows show only on the servers that keep them (HttpHelper.shangShi)
        HttpHelper.needShengShiQu = true;
        Act_Query_Customer q = openQuery();
        ClassicEnv.click(q.findViewById(R.id.tv_clerk));
        Intent toClerk = ClassicEnv.next(q);
        assertEquals(Act_Chose_Clerk.class.getName(), toClerk.getComponent().getClassName());
        Act_Chose_Clerk clerk = Robolectric.buildActivity(Act_Chose_Clerk.class, toClerk).setup().get();
        ListView lv = clerk.findViewById(R.id.pull_refresh_list);
        // Waits until both of the seed's clerks are listed before filtering.
        ClassicEnv.waitFor(() -> lv.getAdapter().getCount() == 2);
        ((android.widget.SearchView) clerk.findViewById(R.id.searchView)).setQuery("李", false);
        // setQuery with submit false only filters the list; one character is enough to leave a
        // single clerk.
        assertEquals(1, lv.getAdapter().getCount());
        Tap.item(lv, 0);
        // 4098 is the result code the clerk screen sets on a pick, with the chosen Salesman under
        // the "salesMan" extra.
        assertEquals(4098, shadowOf(clerk).getResultCode());
        Salesman s = shadowOf(clerk).getResultIntent().getParcelableExtra("salesMan");
        assertEquals(2001L, s.getAccountCode());
        // Hands the clerk screen's result back to the query screen, whose clerk field then shows
        // the chosen name.
        shadowOf(q).receiveResult(toClerk, 4098, shadowOf(clerk).getResultIntent());
        assertEquals("李安检", ((TextView) q.findViewById(R.id.tv_clerk)).getText().toString());
    }

    @Test
    public void emptyOrUnknownQueriesShowTheAppsMessage() {
        Act_Query_Customer q = openQuery();
        // The request count is taken before querying so the empty query can be shown to send
        // nothing.
        int before = env.server.requests().size();
        query(q, "");
        assertEquals("查询条件不能为空", ShadowToast.getTextOfLatestToast());
        // An unchanged count proves the empty query was rejected on the device.
        assertEquals(before, env.server.requests().size());

        // An unknown name does reach the server. The wait is for the app's not-found toast, and no
        // next screen may be started.
        query(q, "查无此人");
        ClassicEnv.waitFor(() -> "没有此客户信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(q).peekNextStartedActivity());
    }

    @Test
    public void theScannersPortIsLetGoWhenTheQueryScreenCloses() {
        // The port file is taken from PdaScanner so the check follows the same device path the
        // scanner opens.
        File port = new PdaScanner().port; // the PDA's serial scan head
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        ClassicEnv.click(main.findViewById(R.id.ll_order));
        ActivityController<Act_Query_Customer> q = Robolectric.buildActivity(Act_Query_Customer.class, ClassicEnv.next(main)).setup();
        // Waits until the process holds the port open, which proves the query screen opened the
        // scanner.
        Wait.forIt("scanner's port opened", () -> OpenFiles.held(port));
        // Drives the screen through pause, stop and destroy, the order a closing activity goes
        // through.
        q.pause().stop().destroy();
        // Allows up to 2000 ms for the port to be released after destroy.
        assertTrue("the scanner's port is still open after the screen closed", Wait.until(() -> !OpenFiles.held(port), 2000));
    }
}
