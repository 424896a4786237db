package com.brideza.xiangkang.gas.gassend.support;

import android.os.Looper;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a user's tap, spaced from the previous one past the app's double-tap guards (xUtils
 * @Event drops a click within 300 ms of the last one, ButtonUtils a guarded tap within 1 s), then
 * the main looper runs what the tap posted.
 */
public final class Tap {
    private Tap() {
    }

    /** Waits ms (real clock, as the guards read it), taps v and idles the main looper. */
    public static void after(long ms, View v) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
