package com.brideza.xiangkang.gas.gassend.cylinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.activity.ChooserCustomerActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.SalesOrderBarcodeList4Activity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity;
import com.scandecode.ScanDecode;
import com.zxing.camera.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Cylinder and station tests: the stand-in with the seed, whose company here also switches on the
 * station, stock, cylinder-record features for post 2 and uses the heavy pledge mode (version 2,
 * pledge with rent, no receipt numbers); a T60 PDA, whose scan head (ScanDecode stand-in) delivers the scans; worker
 * 1001 logged in through the login screen; the menu tiles that open the screens.
 */
final class CylinderEnv {
    final StandInServer server;
    final MenuActivity menu;

    CylinderEnv() {
        ShadowBuild.setModel("T60");
        server = StandIn.start(seed());
        menu = Login.asSeedWorker();
    }

    static String seed() {
        JsonObject seed = StandInServer.parse(StandIn.withFeatures(StandInServer.defaultSeed(), 2,
                "enableFillingStationTransVehicle", "enableFillingStationSalesVehicle", "enableCombinedVersionOpStoreOperator",
                "enableSupplyStationSalesVehicle", "enableSupplyStationTransVehicle", "enableCylinderCreation"));
        JsonObject company = seed.getAsJsonArray("companies").get(0).getAsJsonObject();
        company.getAsJsonObject("mortgageBottle").addProperty("versionNumber", 2);
        company.getAsJsonObject("mortgageBottle").addProperty("pledgeTypeHasRentandPledge", true);
        return seed.toString();
    }

    void stop() {
        server.stop();
    }

    Store store() {
        return server.store();
    }

    JsonObject cylinder(String barcode) {
        return store().find("cylinders", "barcode", barcode);
    }

    /** Posts JSON to the stand-in as the logged-in worker (to make records another job would make). */
    JsonObject post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authorization", "Bearer " + ApplicationGas.HJZX_TOKEN.getAccess_token());
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) throw new AssertionError(path + " answered " + c.getResponseCode());
            com.google.gson.JsonElement e = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the menu tile of that name and opens the screen it starts. */
    <T extends Activity> T tile(String name, Class<T> c) {
        Tiles.tap(menu, name);
        Intent next = shadowOf(menu).getNextStartedActivity();
        if (!c.getName().equals(next.getComponent().getClassName())) throw new AssertionError("tile opened " + next);
        return Host.open(c, next);
    }

    /** A screen the app started for a result, opened, with the Intent it was started with. */
    static final class Child<T extends Activity> {
        final Intent intent;
        final ActivityController<T> controller;
        final T activity;

        Child(Intent intent, ActivityController<T> controller) {
            this.intent = intent;
            this.controller = controller;
            this.activity = controller.get();
        }

        /** Hands the finished screen's result back to the parent, as the system would. */
        void returnTo(Activity parent) {
            if (!activity.isFinishing()) throw new AssertionError(activity + " has not finished");
            controller.pause().stop().destroy();
            shadowOf(parent).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            idle();
        }
    }

    /** Taps the view and opens the screen it started (of that class). */
    static <T extends Activity> Child<T> child(View tap, Class<T> c) {
        click(tap);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null || !c.getName().equals(i.getComponent().getClassName())) throw new AssertionError("started " + i);
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        idle();
        return new Child<>(i, ac);
    }

    /** Picks 王居民 in the customer search that the screen's customer field opens, and returns to the screen. */
    static void chooseWangJuMin(Activity a) {
        Child<ChooserCustomerActivity> c = child(a.findViewById(R.id.tv_customer_info), ChooserCustomerActivity.class);
        click(c.activity.findViewById(R.id.tv_type));
        pick(0);
        ((EditText) c.activity.findViewById(R.id.edit_keyword)).setText("王居民");
        click(c.activity.findViewById(R.id.tv_search));
        RecyclerView customers = c.activity.findViewById(R.id.recyclerView);
        rows(customers, 1);
        click(row(customers, 0));
        c.returnTo(a);
    }

    /** A tap; xUtils drops a click within 300 ms of the last one, ButtonUtils one within 1 s. */
    static void click(View v) {
        Tap.after(320, v);
    }

    /** A submit tap (ButtonUtils drops a second one within 1 s). */
    static void submit(View v) {
        Tap.after(1050, v);
    }

    /** Waits until the screen holds the station list it asked the server for when it opened. */
    static void stationsLoaded(Activity a) {
        Wait.forIt("station list", () -> {
            try {
                java.lang.reflect.Field f = a.getClass().getDeclaredField("headBranchStationLists");
                f.setAccessible(true);
                return !((java.util.List<?>) f.get(a)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Picks an entry of the single-choice dialog on top. */
    static void pick(int item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no choice dialog");
        Tap.item(d.getListView(), item);
        idle();
    }

    /** Taps the positive button of the dialog on top. */
    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog");
        Tap.on(d.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
    }

    /** Types into the input of the dialog on top (an EditText set as its view) and confirms it. */
    static void enter(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText e = (EditText) shadowOf(d).getView();
        e.setText(text);
        confirm();
    }

    static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Waits until the list has n rows and a frame has laid them out. */
    static void rows(RecyclerView r, int n) {
        Wait.forIt(n + " rows", () -> r.getAdapter() != null && r.getAdapter().getItemCount() == n);
        frame();
    }

    /** The row at position p of the list as the screen shows it (the list scrolled to it first). */
    static View row(RecyclerView r, int p) {
        frame();
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(p);
        if (h == null) {
            r.scrollToPosition(p);
            frame();
            h = r.findViewHolderForAdapterPosition(p);
        }
        if (h == null) throw new AssertionError("no row " + p + " shown");
        return h.itemView;
    }

    /** Runs what is due on the main looper and lets a frame pass, so that a pending layout is done. */
    static void frame() {
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** One read of the PDA scan head. */
    static void scan(String code) {
        ScanDecode.scanBarcode(code);
        idle();
    }

    /**
     * On the barcode list screen: scans each code and waits for its check by the stand-in, then saves
     * and hands the list back to the parent.
     */
    static void scanGroup(Activity parent, View row, String... codes) {
        Child<SalesOrderBarcodeList4Activity> s = child(row, SalesOrderBarcodeList4Activity.class);
        for (String code : codes) scanChecked(s.activity, code);
        click(s.activity.findViewById(R.id.btn_save));
        s.returnTo(parent);
    }

    /** Scans a code on the barcode list screen and waits until the list or a message shows its check. */
    static void scanChecked(SalesOrderBarcodeList4Activity s, String code) {
        TextView qty = s.findViewById(R.id.tv_quantity);
        String before = qty.getText().toString();
        int dialogs = s.getSupportFragmentManager().getFragments().size();
        ShadowToast.reset();
        scan(code);
        Wait.forIt("check of " + code, () -> !qty.getText().toString().equals(before)
                || s.getSupportFragmentManager().getFragments().size() > dialogs || ShadowToast.shownToastCount() > 0);
    }

    /**
     * Taps the view that opens the camera scan screen (MyCaptureActivity): its preview comes up, the
     * code comes in front of the camera, and the read code goes back to the parent.
     */
    static void cameraScan(Activity parent, View tap, String code) {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT); // the phone is on silent: no beep
        Child<MyCaptureActivity> cap = child(tap, MyCaptureActivity.class);
        SurfaceView preview = cap.activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        CameraManager.showBarcode(code);
        Wait.forIt("code read", cap.activity::isFinishing);
        cap.returnTo(parent);
    }

    /** The message of the closed-loop dialog the scan screen shows, or null. */
    static String closedLoopMessage(FragmentActivity a) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        for (Fragment f : fs) {
            View v = f.getView();
            TextView msg = v == null ? null : v.findViewById(R.id.tvMsg);
            if (msg != null) return msg.getText().toString();
        }
        return null;
    }

    /** Waits for a toast with that text (ToastUtil posts it to the main thread). */
    static void toast(String text) {
        Wait.forIt("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
