package com.brideza.xiangkang.gas.gassend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.server.StandInServer;

/**
 * The start (the host here is Robolectric; not a test, so `mvn test` does not run it):
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dcompany=44019901001 -Dworker=1001 -Dpassword=123456
 * starts the backend stand-in with the seed (stubs/server/seed.json, or -Dstandin.seed=FILE), points the
 * app's address settings at it, launches the manifest's launcher activity, types the given company code,
 * work number and password into the login and presses login, then opens each activity the app starts
 * (as the system would) and writes a PNG of every screen reached to target/screens/. Toasts go to stdout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File dir = new File("target/screens");
    private int n;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        StandInServer server = StandIn.start();
        System.out.println("stand-in at " + server.baseUrl());
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(cls, main.setClassName(launcher.activityInfo.packageName, cls.getName())).setup().get();
            settle();
            shot(screen);
            String company = System.getProperty("company");
            if (company != null) {
                type(screen, R.id.edit_companycode, company);
                type(screen, R.id.edit_workcode, System.getProperty("worker", ""));
                type(screen, R.id.edit_pwd, System.getProperty("password", ""));
                shot(screen);
                screen.findViewById(R.id.bt_login).performClick();
            }
            // follow the activities the app starts
            for (int i = 0; i < 10 && Wait.until(() -> Host.peekNext() != null, 15000); i++) {
                screen = Host.launchNext();
                settle();
                shot(screen);
            }
            settle();
            shot(screen);
        } finally {
            server.stop();
        }
        System.out.println("screens written to " + dir.getAbsolutePath());
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void settle() {
        Wait.idle(1500);
        if (ShadowToast.shownToastCount() > 0) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private void shot(Activity a) throws IOException {
        String name = String.format("%02d-%s", ++n, a.getClass().getSimpleName());
        write(a.getWindow().getDecorView(), name);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) write(d.getWindow().getDecorView(), name + "-dialog");
    }

    private void write(View v, String name) throws IOException {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + f.getPath());
    }
}
