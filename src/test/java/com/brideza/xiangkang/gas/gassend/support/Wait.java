package com.brideza.xiangkang.gas.gassend.support;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: waits for background work (RxJava io, OkHttp, plain threads) whose results are
 * posted to the main looper, by idling the main looper in a loop until a condition holds.
 */
public final class Wait {
    private Wait() {
    }

    /** Idles the main looper until cond holds; false when timeoutMs passes first. */
    public static boolean until(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Until cond holds, else fails with message. */
    public static void forIt(String message, BooleanSupplier cond) {
        if (!until(cond, 10000)) throw new AssertionError("timed out waiting: " + message);
    }

    /** Lets background work run for ms, idling the main looper meanwhile. */
    public static void idle(long ms) {
        until(() -> false, ms);
    }
}
