package com.brideza.xiangkang.gas.gassend.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.MediaScanner;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Wait;


import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Customer tests: the stand-in with the seed (or a variant), the inspector of the seed (work number 2001, whose
 * role has customer management, creation and QR-code binding) logged in through the login screen,
 * and the menu that opens the customer screens.
 */
final class CustomerEnv {
    static final String COMPANY = "44019901001";
    final StandInServer server;
    MenuActivity menu;

    CustomerEnv() {
        this(StandInServer.defaultSeed());
    }

    /**
     * The seed with the company's customer settings that let a worker change every customer field
     * (and use customer cards typed or scanned); required fields as given.
     */
    static String editableSeed(String... residentRequired) {
        com.google.gson.JsonObject seed = StandInServer.parse(StandInServer.defaultSeed());
        com.google.gson.JsonObject c = seed.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("customer");
        for (String k : new String[]{"canUpdateCustomerName", "canUpdateContact", "canUpdateAddress", "canUpdateCustomerPhone",
                "canUpdateIdentityNo", "canUpdateCustomerType", "canUpdateLicenseNumber", "canUpdateCustomerGasPoint",
                "canUpdateCustomerCard", "canUpdateBusinessLicensePhotoUrl", "useCustomerCard"}) {
            c.addProperty(k, true);
        }
        c.addProperty("customerCardInputTypeApp", 2);
        com.google.gson.JsonArray req = new com.google.gson.JsonArray();
        for (String f : residentRequired) req.add(f);
        c.add("residentRequiredFileds", req);
        return seed.toString();
    }

    CustomerEnv(String seed) {
        server = StandIn.start(seed);
        MediaScanner.install();
    }

    /** Logs in on the login screen as the user would (support Login) and keeps the menu it opens. */
    CustomerEnv login(String work, String pwd) {
        menu = Login.as(COMPANY, work, pwd);
        return this;
    }

    CustomerEnv login() {
        return login("2001", "654321");
    }

    /** Taps the menu tile of that name and answers the screen it starts. */
    Intent tile(String name) {
        Tiles.tap(menu, name);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Waits until the activity has started a screen of that class and answers its intent. */
    static Intent started(Activity a, Class<?> c) {
        Wait.forIt(c.getSimpleName() + " started", () -> shadowOf(a).peekNextStartedActivity() != null
                && c.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(a).getNextStartedActivity();
    }

    /** The camera: writes a picture where the app asked (through the media scanner, support MediaScanner) and returns OK. */
    static void takePhoto(Activity a) {
        android.content.Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        if (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) throw new AssertionError("no camera: " + camera);
        java.io.File scanned = new java.io.File(MediaScanner.last());
        try {
            scanned.getParentFile().mkdirs();
            java.nio.file.Files.write(scanned.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /**
     * Picks province, city, district and town by name in the address screen's picker, types the
     * detail and submits; answers the screen's result.
     */
    static Intent pickAddress(com.brideza.xiangkang.gas.gassend.hb.activity.ChooseAddressActivity c, String detail, String... names) {
        for (String name : names) {
            android.support.v4.app.Fragment f = c.getSupportFragmentManager().findFragmentByTag("fragment_bottom_dialog");
            if (f == null) throw new AssertionError("no address picker");
            android.support.v7.widget.RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
            Wait.forIt("list with " + name, () -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return itemNamed(rv, name) != null;
            });
            Tap.on(itemNamed(rv, name));
        }
        ((EditText) c.findViewById(R.id.edit_address_detail)).setText(detail);
        click(c.findViewById(R.id.btn_submit));
        Wait.forIt("address chosen", c::isFinishing);
        return shadowOf(c).getResultIntent();
    }

    private static View itemNamed(android.support.v7.widget.RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString())) return v;
        }
        return null;
    }

    /** A tap: xUtils drops a click within 300 ms of the previous one. */
    static void click(View v) {
        Tap.after(320, v);
    }

    /**
     * The stand-in's request count once the open screen's own loads have all arrived (none for half
     * a second), so that a count taken before a tap holds only what came before it.
     */
    int settledRequests() {
        int n;
        do {
            n = server.requests().size();
            Wait.idle(500);
        } while (n != server.requests().size());
        return n;
    }

    void stop() {
        server.stop();
        // the next test's device is the default one again
        com.brideza.xiangkang.gas.gassend.app.ApplicationGas.devInfo = com.smartdevicesdk.device.DeviceManage.getDevInfo("PDA3501");
    }
}
