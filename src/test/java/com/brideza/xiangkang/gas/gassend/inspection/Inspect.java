package com.brideza.xiangkang.gas.gassend.inspection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.MediaScanner;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Support of the inspection tests: the stand-in (support.StandIn) with what these screens need
 * besides, the inspector's login, and the device's part of the camera, the scanner and a finger
 * signing the pad.
 */
public final class Inspect {
    static final String INSPECTOR = "2001";
    static final String PASSWORD = "654321";
    private Inspect() {
    }

    /** The stand-in with the seed, the app pointed at it, the device's part played. */
    static StandInServer start() {
        StandInServer server = StandIn.start();
        sdCardConfig();
        MediaScanner.install();
        ShadowToast.reset();
        return server;
    }

    /**
     * The login screen reads config.xml from the SD card (GasConfig/) before its assets: puts the
     * project's file there while the test build's resource package carries no assets.
     */
    private static void sdCardConfig() {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "GasConfig");
        dir.mkdirs();
        try {
            java.nio.file.Files.copy(new File("src/main/assets/config.xml").toPath(), new File(dir, "config.xml").toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seed's inspector in through the launcher screen. */
    static MenuActivity login() {
        return Login.as(Login.COMPANY, INSPECTOR, PASSWORD);
    }

    /**
     * The camera's part: writes a picture where the app asked (EXTRA_OUTPUT) and answers RESULT_OK.
     * A content URI of the app's own FileProvider names the file the screen keeps in its filePath.
     */
    static void deliverPhoto(Activity caller, Intent cam) {
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("camera started without EXTRA_OUTPUT", out);
        String path = "file".equals(out.getScheme()) ? out.getPath()
                : "media".equals(out.getAuthority()) ? MediaScanner.path(out) : Inspect.<String>field(caller, "filePath");
        try (OutputStream os = new FileOutputStream(path)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(caller).receiveResult(cam, Activity.RESULT_OK, null);
    }

    /** The next started intent that asks for the camera. */
    static Intent camera() {
        Wait.forIt("camera", () -> {
            Application app = RuntimeEnvironment.getApplication();
            for (Intent i; (i = Host.peekNext()) != null; shadowOf(app).getNextStartedActivity()) {
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) return true;
            }
            return false;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Takes a picture for the camera intent the app has just started. */
    static void photo(Activity caller) {
        deliverPhoto(caller, camera());
    }

    static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        return b;
    }

    /**
     * The signing screen the app has just started: a stroke on the pad, then its confirm button;
     * the result it sets goes back to the caller.
     */
    static void sign(Activity caller, Class<? extends Activity> signScreen, int padId, int sureId) {
        Intent req = Host.waitFor(signScreen);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity sign = Robolectric.buildActivity(signScreen, req).setup().get();
        View pad = sign.findViewById(padId);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 220, 150, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 220, 150, 0));
        Tap.on(sign.findViewById(sureId));
        assertEquals(true, sign.isFinishing());
        shadowOf(caller).receiveResult(req, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
    }

    /** A private field of the screen (what only the screen itself holds, e.g. a list it fills). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The latest toast, once the main looper has shown what was posted (ToastUtil posts its toasts). */
    static String toast() {
        Wait.idle(30);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until that toast shows. */
    static void toast(String text) {
        Wait.forIt("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap on a button guarded by ButtonUtils (a second tap within 1 s of the last is dropped). */
    static void tap(View v) {
        Tap.after(1050, v);
        Wait.idle(30);
    }

    /** Taps item `which` of the list dialog that is showing (AlertView pickers, ListDialog-free choices). */
    static void chooseInDialog(int which) {
        Wait.idle(30);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog showing", d);
        assertNotNull("not a list dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage(), d.getListView());
        Tap.item(d.getListView(), which);
        Wait.idle(30);
    }

    /** The first view under root of that class whose text is text. */
    static <T extends android.widget.TextView> T withText(View root, Class<T> cls, String text) {
        if (cls.isInstance(root) && text.equals(((android.widget.TextView) root).getText().toString())) return cls.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = withText(g.getChildAt(i), cls, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Checks the radio button or box of that text under root (as a tap does). */
    static void check(View root, String text) {
        android.widget.CompoundButton b = withText(root, android.widget.CompoundButton.class, text);
        assertNotNull("no choice " + text, b);
        Tap.on(b);
    }

    /**
     * The scan screen the app has just started (MyCaptureActivity): the code comes in front of the
     * camera, the screen returns it, and the result goes back to the caller.
     */
    static void scan(Activity caller, String code) {
        Intent req = Host.waitFor(com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the phone is on silent: the scan screen then plays no beep
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        Activity cap = Robolectric.buildActivity(com.brideza.xiangkang.gas.gassend.ui.activity.zxing.MyCaptureActivity.class, req).setup().get();
        // the preview surface comes up (the system's part)
        android.view.SurfaceView preview = cap.findViewById(R.id.preview_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        com.zxing.camera.CameraManager.showBarcode(code);
        Wait.forIt("code read", cap::isFinishing);
        shadowOf(caller).receiveResult(req, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
    }
}
