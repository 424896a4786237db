// Stand-in for the toast helper of the Blankj AndroidUtilCode library (served only as an AndroidX build):
// shows a short toast on the main thread, using the running application as context.
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        final Application app = app();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(String format, Object... args) {
        showShort((CharSequence) (args.length == 0 ? format : String.format(format, args)));
    }

    public static void showShort(int resId) {
        showShort(app().getText(resId));
    }

    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
