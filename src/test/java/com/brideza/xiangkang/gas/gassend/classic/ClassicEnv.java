package com.brideza.xiangkang.gas.gassend.classic;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.brideza.xiangkang.gas.gassend.dao.NoticeDAO;
import com.brideza.xiangkang.gas.gassend.dao.OrderBillDAO;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.model.Result;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;
import com.brideza.xiangkang.gas.gassend.util.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support of the classic module, on the shared support (StandIn: stand-in server, fresh process,
 * addresses, permissions, PDA service): the seed's company with the call center switched on for the
 * delivery and inspection posts, the household-inspection address (HttpHelper.url_rhaj) pointed at the
 * stand-in too, and what a worker who has used the module before has stored (company, call-center account).
 */
final class ClassicEnv {
    static final String COMPANY = "44019901001";
    static final String USER = "zs1001";
    static final String PWD = "888888";
    static final String OPERATOR = "P1001";

    final StandInServer server = StandIn.start(seed());

    ClassicEnv() {
        HttpHelper.url_rhaj = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_CompanyCode, COMPANY);
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_UserName, USER);
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_UserPwd, PWD);
        OrderBillDAO.getInstance().clearAll();
        NoticeDAO.getInstance().clearAll();
    }

    /** The default seed, with the call center among the features of the delivery (2) and inspection (6) posts. */
    static String seed() {
        return StandIn.withFeatures(StandIn.withFeatures(StandInServer.defaultSeed(), 2, "enableCallCenter"), 6, "enableCallCenter");
    }

    /** Logs in as the seed's call-center worker the way the app's logins do, keeping the prefs they keep. */
    ClassicEnv login() {
        assertEquals(Result.Status_Success, HttpHelper.getInstance().doLogin(COMPANY, USER, PWD).getStatus());
        SharedPreferencesUtil.getInstance().save(SharedPreferencesUtil.K_OPERATOR_INFO_GUID, "6f1c2a10-0000-4000-8000-000000001001");
        return this;
    }

    void stop() {
        server.stop();
    }

    /** Binds LoadDataService for the screens that bind it (TabFmTodo), as the system would. */
    static void bindLoadDataService() {
        Application app = RuntimeEnvironment.getApplication();
        LoadDataService svc = Robolectric.setupService(LoadDataService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, LoadDataService.class),
                new ComponentName(app, LoadDataService.class), svc.onBind(new Intent(app, LoadDataService.class)));
    }

    /** A waiting order bill of the worker in the stand-in's store. */
    JsonObject addBill(String number, String customerName, double price, int count) {
        JsonObject line = new JsonObject();
        line.addProperty("costItem", "订购");
        line.addProperty("gasType", "液化石油气");
        line.addProperty("specification", "15kg");
        line.addProperty("count", count);
        line.addProperty("price", price);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject b = new JsonObject();
        b.addProperty("number", number);
        b.addProperty("orderType", 0);
        b.addProperty("operatorId", OPERATOR);
        b.addProperty("status", 1);
        b.addProperty("orderTime", "2024-05-06 09:30:00");
        b.addProperty("customerId", "C0001");
        b.addProperty("customerNumber", "440199100001");
        b.addProperty("customerName", customerName);
        b.addProperty("customerPhone", "13900000001");
        b.addProperty("customerAddress", "示范路1号3栋101");
        b.addProperty("customerType", "1");
        b.addProperty("money", price * count);
        b.addProperty("payMethod", 0);
        b.addProperty("remark", "");
        b.add("orderList", lines);
        server.store().add("orderBills", b);
        return b;
    }

    JsonObject bill(String number) {
        return server.store().find("orderBills", "number", number);
    }

    /**
     * Runs as the deployment at url_zt: its address becomes the stand-in's, so the launcher's login takes
     * that deployment's branches. The returned step ends it: the address back, and the switches the login
     * took from it as the stand-in's own address gives them, for the tests that follow.
     */
    static Runnable asZtDeployment() {
        String zt = HttpHelper.url_zt;
        HttpHelper.url_zt = HttpHelper.url_domain;
        return () -> {
            HttpHelper.url_zt = zt;
            HttpHelper h = HttpHelper.getInstance();
            HttpHelper.needShengShiQu = HttpHelper.needCode = h.shangShi();
            HttpHelper.needOrder = h.isNeedOrder();
            HttpHelper.needShowSign = h.isNeedShowSign();
            HttpHelper.needCheckCode = h.isNeedCheckCode();
        };
    }

    /** Waits for the wheel picker a tap opened (not the progress dialog shown while its data is read). */
    static AlertDialog shownPicker() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The picker's wheels, in their order on the dialog. */
    static List<NumberPicker> wheels(View v) {
        List<NumberPicker> out = new ArrayList<>();
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(wheels(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Runs the main looper (and the time it has waiting) until the condition holds, up to 15 s. */
    static void waitFor(Callable<Boolean> condition) {
        if (!Wait.until(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 15000)) throw new AssertionError("timed out waiting");
    }

    /** Lets posted work run for a while (main looper, xUtils background tasks). */
    static void settle(long ms) {
        Wait.idle(ms);
    }

    /**
     * Clicks a view the way a tap does. xUtils drops a click within 300 ms of the previous one and
     * the app's ButtonUtils one within 1 s of the previous guarded tap (any button), so taps are spaced.
     */
    static void click(View v) {
        Tap.after(1020, v);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
