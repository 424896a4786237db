/*
 * Runs the order-bill life cycle end to end: download through the main screen's tab, listing,
 * receiving or refusing, and completing. Each test seeds bills through env.addBill and drives
 * screens built from the intents their predecessors started. It then checks the server's copy
 * through env.bill and the local copy through OrderBillDAO, and the two must agree on status.
 * openWaitingList and openDelivering are the two entry points: the first goes through the list,
 * while the second builds the complete screen directly once the tab has downloaded a bill already
 * set to status 2. Tests that change shared static or preference state restore it in finally
 * blocks.
 */
package com.brideza.xiangkang.gas.gassend.classic;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.OrderBill;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Delete_BarCode;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_Complete;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_List;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_Receive;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_OrderBill_View;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Res;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order bills of the classic module: list (tab download), receive, complete. */
@RunWith(RobolectricTestRunner.class)
public class ClassicOrderBillTest {
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv().login();
        ClassicEnv.bindLoadDataService();
        // Several assertions read only the latest toast, so earlier toasts are cleared so that
        // none can satisfy them.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Opens the module, lets its tab download the worker's bills and opens the waiting-bill list. */
    private Act_OrderBill_List openWaitingList() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        // Lets the main screen's delayed startup tasks run, including the download that fills the
        // counters.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView waiting = main.findViewById(R.id.tv_orderbillcount_waitsend);
        // A waiting counter of "1" shows that the bill has reached local storage before the list
        // is opened. Opening the list earlier could find it empty.
        ClassicEnv.waitFor(() -> "1".equals(waiting.getText().toString()));
        ClassicEnv.click(main.findViewById(R.id.ll_orderbill_receive));
        Intent toList = ClassicEnv.next(main);
        assertEquals(Act_OrderBill_List.class.getName(), toList.getComponent().getClassName());
        Act_OrderBill_List list = Robolectric.buildActivity(Act_OrderBill_List.class, toList).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The adapter appears only once the list has loaded asynchronously, hence the null guard
        // before the count is read.
        ClassicEnv.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        return list;
    }

    /**
     * Taps row 0 of the refreshable list. Callers rely on exactly one bill being present, so row 0
     * is the seeded bill.
     */
    private static void clickFirst(Act_OrderBill_List list) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        Tap.item(lv, 0);
    }

    @Test
    public void tabDownloadsTheWorkersBillsIntoTheWaitingList() {
        env.addBill("DD900001", "王居民", 120, 1);
        Act_OrderBill_List list = openWaitingList();
        clickFirst(list);
        Intent toReceive = ClassicEnv.next(list);
        assertEquals(Act_OrderBill_Receive.class.getName(), toReceive.getComponent().getClassName());
        // The receive screen gets the whole bill as a serializable "model" extra, not just its
        // number.
        OrderBill bill = (OrderBill) toReceive.getSerializableExtra("model");
        assertEquals("DD900001", bill.getNumber());
        assertEquals("王居民", bill.getCustomerName());
        // The order lines are stored locally along with the bill: one seeded line gives one detail
        // row.
        assertEquals(1, OrderBillDAO.getInstance().queryOrderBillDetaillList("DD900001").size());
    }

    @Test
    public void receiveThenCompleteADelivery() {
        env.addBill("DD900002", "王居民", 120, 2);
        Act_OrderBill_List list = openWaitingList();
        clickFirst(list);
        Act_OrderBill_Receive receive = Robolectric.buildActivity(Act_OrderBill_Receive.class, ClassicEnv.next(list)).setup().get();
        assertEquals("DD900002", ((TextView) receive.findViewById(R.id.tv_number)).getText().toString());
        ((EditText) receive.findViewById(R.id.et_receive_remark)).setText("马上到");
        // Submitting the receive screen makes the server status 2 and the local status 2, and
        // appends the typed remark to the server's remark, which is why only containment is
        // checked.
        ClassicEnv.click(receive.findViewById(R.id.btn_submit));
        ClassicEnv.waitFor(receive::isFinishing);
        assertEquals(2, env.bill("DD900002").get("status").getAsInt());
        assertTrue(env.bill("DD900002").get("remark").getAsString().contains("马上到"));
        assertEquals(2, OrderBillDAO.getInstance().queryOrderBill(0, "DD900002").getStatus());

        // After receiving, the receive screen goes straight on to the complete screen.
        Intent toComplete = ClassicEnv.next(receive);
        assertEquals(Act_OrderBill_Complete.class.getName(), toComplete.getComponent().getClassName());
        Act_OrderBill_Complete complete = Robolectric.buildActivity(Act_OrderBill_Complete.class, toComplete).setup().get();
        // The amount to pay is prefilled from the seeded order line: 120 with a count of 2 gives
        // 240.00.
        assertEquals("240.00", ((EditText) complete.findViewById(R.id.et_payMoney)).getText().toString());
        ClassicEnv.click(complete.findViewById(R.id.btn_submit));
        // Submitting first opens a confirmation dialog, and nothing is sent until its positive
        // button is tapped.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定提交吗？", shadowOf(confirm).getTitle().toString());
        Tap.on(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        ClassicEnv.waitFor(complete::isFinishing);
        // Completion sets status 5 on the server and locally, records 240 as paid, and opens the
        // bill's view screen.
        assertEquals(5, env.bill("DD900002").get("status").getAsInt());
        assertEquals(240.0, env.bill("DD900002").get("payedMoney").getAsDouble(), 0.001);
        assertEquals(5, OrderBillDAO.getInstance().queryOrderBill(0, "DD900002").getStatus());
        assertEquals(Act_OrderBill_View.class.getName(), ClassicEnv.next(complete).getComponent().getClassName());
    }

    @Test
    public void aBillRevokedMeanwhileIsRefusedAndLeavesTheList() {
        env.addBill("DD900003", "王居民", 120, 1);
        Act_OrderBill_List list = openWaitingList();
        clickFirst(list);
        Act_OrderBill_Receive receive = Robolectric.buildActivity(Act_OrderBill_Receive.class, ClassicEnv.next(list)).setup().get();
        // The server's status is changed to 4 after the receive screen has loaded but before
        // submit, so the screen acts on a bill that was revoked in the meantime.
        env.bill("DD900003").addProperty("status", 4);
        ClassicEnv.click(receive.findViewById(R.id.btn_submit));
        ClassicEnv.waitFor(receive::isFinishing);
        // The refusal comes back as a toast. The local status then takes the server's 4, the
        // screen finishes with result 20, and no follow-up screen is started, so next returns
        // null.
        assertEquals("操作失败:订单已撤销", ShadowToast.getTextOfLatestToast());
        assertEquals(4, OrderBillDAO.getInstance().queryOrderBill(0, "DD900003").getStatus());
        assertEquals(20, shadowOf(receive).getResultCode());
        assertNull(ClassicEnv.next(receive));
    }

    @Test
    public void refusingAWaitingBillRevokesIt() {
        env.addBill("DD900006", "王居民", 120, 1);
        Act_OrderBill_List list = openWaitingList();
        clickFirst(list);
        Act_OrderBill_Receive receive = Robolectric.buildActivity(Act_OrderBill_Receive.class, ClassicEnv.next(list)).setup().get();
        ((EditText) receive.findViewById(R.id.et_refuse_remark)).setText("客户不在家");
        // Refusing sends the typed reason as refuseReason and leaves the bill at status 4 on both
        // sides. The view screen follows.
        ClassicEnv.click(receive.findViewById(R.id.btn_refuse));
        ClassicEnv.waitFor(receive::isFinishing);
        assertEquals(4, env.bill("DD900006").get("status").getAsInt());
        assertEquals("客户不在家", env.bill("DD900006").get("refuseReason").getAsString());
        assertEquals(4, OrderBillDAO.getInstance().queryOrderBill(0, "DD900006").getStatus());
        assertEquals(Act_OrderBill_View.class.getName(), ClassicEnv.next(receive).getComponent().getClassName());
    }

    @Test
    public void receiveAndCompleteARepairBill() {
        // orderType 1 puts the bill under the repair counter and makes the list titled for repair
        // bills instead of the order-bill counter.
        env.addBill("WX900001", "王居民", 30, 1).addProperty("orderType", 1);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView waiting = main.findViewById(R.id.tv_repaircount_waitsend);
        ClassicEnv.waitFor(() -> "1".equals(waiting.getText().toString()));
        ClassicEnv.click(main.findViewById(R.id.ll_repair_receive));
        Act_OrderBill_List list = Robolectric.buildActivity(Act_OrderBill_List.class, ClassicEnv.next(main)).setup().get();
        assertEquals("维修单", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ClassicEnv.waitFor(() -> lv.getAdapter().getCount() == 1);
        clickFirst(list);
        Act_OrderBill_Receive receive = Robolectric.buildActivity(Act_OrderBill_Receive.class, ClassicEnv.next(list)).setup().get();
        ClassicEnv.click(receive.findViewById(R.id.btn_submit));
        ClassicEnv.waitFor(receive::isFinishing);
        assertEquals(2, env.bill("WX900001").get("status").getAsInt());

        Act_OrderBill_Complete complete = Robolectric.buildActivity(Act_OrderBill_Complete.class, ClassicEnv.next(receive)).setup().get();
        ClassicEnv.click(complete.findViewById(R.id.btn_submit));
        Tap.on(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ClassicEnv.waitFor(complete::isFinishing);
        // A repair bill ends at status 3, not the 5 of a delivery. The count query then finds no
        // type-1 bill left at status 2.
        assertEquals(3, env.bill("WX900001").get("status").getAsInt());
        assertEquals(0, OrderBillDAO.getInstance().queryOrderBillCount(1, 2));
    }

    /** The sound switched off on the "my" tab (vibration left on): the notice of a manual download is silent and vibrates. */
    @Test
    public void theUpdateNoticeFollowsTheSoundAndVibrationSettings() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ClassicEnv.click(main.findViewById(R.id.nav_me));
        // On the "my" tab this entry switches the notification sound off, as the method comment
        // states.
        ClassicEnv.click(main.findViewById(R.id.ll_notification_sound));
        // The bill is added only after startup, so the tab's initial download cannot see it and
        // only the manual download below produces the notice.
        env.addBill("DD900010", "王居民", 120, 1);
        ClassicEnv.click(main.findViewById(R.id.nav_todo));
        ClassicEnv.click(main.findViewById(R.id.ll_down));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ClassicEnv.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您的订单有更新请查看", shadowOf(notice).getContentTitle().toString());
        // Sound and vibration are read from the notification's channel rather than from the
        // notification itself.
        NotificationChannel channel = manager.getNotificationChannel(notice.getChannelId());
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    /** A delivering bill downloaded by the module's tab, opened in the complete screen. */
    private Act_OrderBill_Complete openDelivering(String number) {
        // Precondition: the bill must already have been added with addBill, because env.bill looks
        // it up. Setting status 2 before the main screen starts makes the tab download it as a
        // sending bill, which the sending counter confirms.
        env.bill(number).addProperty("status", 2);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView sending = main.findViewById(R.id.tv_orderbillcount_sending);
        ClassicEnv.waitFor(() -> "1".equals(sending.getText().toString()));
        // The complete screen is opened from a hand-made intent with the number and order type 0,
        // skipping the list and receive screens.
        Intent toComplete = new Intent().putExtra("number", number).putExtra("orderType", 0);
        return Robolectric.buildActivity(Act_OrderBill_Complete.class, toComplete).setup().get();
    }

    @Test
    public void completeWithTheCylindersSent() {
        env.addBill("DD900005", "王居民", 120, 1);
        Act_OrderBill_Complete complete = openDelivering("DD900005");
        ClassicEnv.click(complete.findViewById(R.id.tv_barcode_send));
        Intent toCodes = ClassicEnv.next(complete);
        Act_Delete_BarCode codes = Robolectric.buildActivity(Act_Delete_BarCode.class, toCodes).setup().get();
        EditText code = codes.findViewById(R.id.et_barcode);
        // A 7-digit barcode is refused with a toast, and the 8-digit one below is accepted and
        // counted.
        code.setText("1234567");
        ClassicEnv.click(codes.findViewById(R.id.btn_add));
        assertEquals("条码位数不正确，请核实后重新录入", ShadowToast.getTextOfLatestToast());
        code.setText("12345678");
        ClassicEnv.click(codes.findViewById(R.id.btn_add));
        assertEquals("条码数量:1", ((TextView) codes.findViewById(R.id.lv_barcodecount)).getText().toString());
        ClassicEnv.click(codes.findViewById(R.id.btn_submit));
        // The complete screen receives the barcode screen's own result intent under request code
        // 1210, and then shows the sent barcode.
        shadowOf(complete).receiveResult(toCodes, 1210, shadowOf(codes).getResultIntent());
        assertEquals("发送：12345678", ((TextView) complete.findViewById(R.id.tv_barcode_send)).getText().toString());

        ClassicEnv.click(complete.findViewById(R.id.btn_submit));
        Tap.on(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ClassicEnv.waitFor(complete::isFinishing);
        assertEquals(5, env.bill("DD900005").get("status").getAsInt());
        // On completion the barcode goes to the server as the first element of the "send" array
        // and is stored locally as the bill's send value.
        assertEquals("12345678", env.bill("DD900005").getAsJsonArray("send").get(0).getAsString());
        assertEquals("12345678", OrderBillDAO.getInstance().queryOrderBill(0, "DD900005").getSend());
    }

    /**
     * As the deployment at url_zt (pointed at the stand-in before the launcher's login): a bill needs a
     * barcode, and the barcodes of a worker with workCheck (2001 of the seed) go through the server's check.
     */
    @Test
    public void asTheZtDeploymentABillNeedsABarcodeTheServerKnows() {
        // asZtDeployment returns the action that undoes it. Running it in finally restores the
        // setting even when an assertion fails, so later tests do not inherit the deployment.
        Runnable leaveZt = ClassicEnv.asZtDeployment();
        try {
            Login.as(ClassicEnv.COMPANY, "2001", "654321");
            // The bill is given operator P2001 so that it belongs to worker 2001, who has just
            // logged in.
            env.addBill("DD900007", "王居民", 120, 1).addProperty("operatorId", "P2001");
            Act_OrderBill_Complete complete = openDelivering("DD900007");
            ClassicEnv.click(complete.findViewById(R.id.btn_submit));
            // With no barcode entered, submit is refused at once with a toast and no confirmation
            // dialog appears.
            assertEquals("提交订单必须录入条码！", ShadowToast.getTextOfLatestToast());

            ClassicEnv.click(complete.findViewById(R.id.tv_barcode_send));
            Act_Delete_BarCode codes = Robolectric.buildActivity(Act_Delete_BarCode.class, ClassicEnv.next(complete)).setup().get();
            ((EditText) codes.findViewById(R.id.et_barcode)).setText("12345678");
            ClassicEnv.click(codes.findViewById(R.id.btn_add));
            // The barcode check goes through the server, so the refusal toast arrives
            // asynchronously and has to be polled.
            ClassicEnv.waitFor(() -> "该条码非本单位所有，不会录入！".equals(ShadowToast.getTextOfLatestToast()));
            // The refused barcode is not stored, so the local send value stays empty.
            assertTrue(OrderBillDAO.getInstance().queryOrderBill(0, "DD900007").getSend().isEmpty());
        } finally {
            leaveZt.run();
        }
    }

    /** With the WeChat display on, a bill already paid online (pay method 1) is completed with nothing collected. */
    @Test
    public void aBillPaidOnlineIsCompletedWithNothingCollected() {
        // needShowWeiXin is a static shared by every test in the JVM, so its prior value is saved
        // here and restored in finally.
        boolean weiXin = HttpHelper.needShowWeiXin;
        HttpHelper.needShowWeiXin = true;
        try {
            env.addBill("DD900009", "王居民", 120, 1).addProperty("payMethod", 1);
            Act_OrderBill_Complete complete = openDelivering("DD900009");
            // With the flag on and pay method 1, the amount to collect is prefilled as 0.00
            // instead of the line total, and 0 is what reaches the server.
            assertEquals("0.00", ((EditText) complete.findViewById(R.id.et_payMoney)).getText().toString());
            ClassicEnv.click(complete.findViewById(R.id.btn_submit));
            Tap.on(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            ClassicEnv.waitFor(complete::isFinishing);
            assertEquals(0.0, env.bill("DD900009").get("payedMoney").getAsDouble(), 0.001);
        } finally {
            HttpHelper.needShowWeiXin = weiXin;
        }
    }

    /**
     * At a Hengyuan station (32050601304) a net-gas bill is weighed: the server takes the order but not the
     * weights, so the submit is shown as failed and the bill stays open, not completed here.
     */
    @Test
    public void aWeighedBillWhoseWeightsTheServerRefusesIsNotShownAsDone() {
        // Stores the station id named in the method comment into the preferences that the complete
        // screen reads.
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYID, "32050601304");
        JsonObject bill = env.addBill("DD900010", "王居民", 8, 25);
        bill.getAsJsonArray("orderList").get(0).getAsJsonObject().addProperty("specification", "净气自有");
        // Overrides the server route for the gas-sale post so that it fails with status 500. This
        // makes the weight-saving step the one that fails.
        env.server.on("POST", "/qpgl/OrderGasSale/{token}", r -> Res.error(500, "重量未保存"));
        Act_OrderBill_Complete complete = openDelivering("DD900010");
        ClassicEnv.click(complete.findViewById(R.id.cb_cylinder_weight));
        // The weighing checkbox must end up checked before the send and recycle weights below are
        // entered.
        assertTrue(((CheckBox) complete.findViewById(R.id.cb_cylinder_weight)).isChecked());
        ((EditText) complete.findViewById(R.id.et_send_smart)).setText("30");
        ((EditText) complete.findViewById(R.id.et_recycle_smart)).setText("5");
        ClassicEnv.click(complete.findViewById(R.id.btn_submit));
        Tap.on(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Other toasts can appear while the screen works, so the poll waits for the one that
        // starts with the submit message.
        ClassicEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("提交"));
        assertEquals("提交失败:statusCode:500", ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());
        // The failed submit leaves the screen open and the local bill at status 2, not 5.
        assertEquals(2, OrderBillDAO.getInstance().queryOrderBill(0, "DD900010").getStatus());
    }

    /** At the NNBY station (45010901131) a bill that carries no money opens with nothing to collect. */
    @Test
    public void aBillWithoutMoneyOpensAtTheNnbyStation() {
        SPForHBUtil.getInstance().save(SPForHBUtil.HB_COMPANYID, "45010901131");
        // The money field is removed from the seeded bill, so the screen has to cope with a
        // missing amount.
        env.addBill("DD900011", "王居民", 120, 1).remove("money");
        Act_OrderBill_Complete complete = openDelivering("DD900011");
        assertEquals("0.00", ((EditText) complete.findViewById(R.id.et_payMoney)).getText().toString());
    }

    @Test
    public void completingWithoutAPaidAmountShowsTheAppsMessage() {
        env.addBill("DD900004", "王居民", 120, 1);
        Act_OrderBill_Complete complete = openDelivering("DD900004");
        ((EditText) complete.findViewById(R.id.et_payMoney)).setText("");
        // Snapshot of the request count: the count is equal after the click, which proves that the
        // empty amount was caught locally before any call was made.
        int before = env.server.requests().size();
        ClassicEnv.click(complete.findViewById(R.id.btn_submit));
        assertEquals("请正确输入实付金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, env.server.requests().size());
        assertEquals(2, env.bill("DD900004").get("status").getAsInt());
    }

    /** The "my" tab's clear, picked on 4 days and cancelled, then confirmed on the 7 days it shows: a 5-day-old bill stays. */
    @Test
    public void clearingOnTheShownSevenDaysKeepsAFiveDayOldBill() {
        // Status 5 and an internalTime 5 × 86400000 ms in the past give a completed bill that is
        // five days old.
        env.addBill("DD900008", "王居民", 120, 1).addProperty("status", 5);
        env.bill("DD900008").addProperty("internalTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis() - 5 * 86400000L)));
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The bill must be in local storage before clearing, or keeping it would prove nothing.
        ClassicEnv.waitFor(() -> OrderBillDAO.getInstance().queryOrderBill(0, "DD900008") != null);
        ClassicEnv.click(main.findViewById(R.id.nav_me));

        // First pass: the 4-day option is picked and then cancelled. If the cancel did not discard
        // the pick, the second pass would clear bills older than 4 days and delete this one.
        ClassicEnv.click(main.findViewById(R.id.btn_clearCache));
        Tap.on(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // 下一步
        AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
        Tap.item(times.getListView(), 0); // 4天之前
        Tap.on(times.getButton(DialogInterface.BUTTON_NEGATIVE)); // 取消

        ClassicEnv.click(main.findViewById(R.id.btn_clearCache));
        Tap.on(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // 下一步
        // Second pass confirms on the preselected 7 days, so a bill five days old is younger than
        // the cutoff and must still be found.
        Tap.on(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // 确定, on 7天之前
        assertNotNull(OrderBillDAO.getInstance().queryOrderBill(0, "DD900008"));
    }
}
