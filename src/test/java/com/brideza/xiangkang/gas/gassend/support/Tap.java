package com.brideza.xiangkang.gas.gassend.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a user's tap where a finger taps. The control must be shown with a size; a scrolling
 * parent first scrolls it onto the screen, as the user would; then a touch goes down and up at its
 * centre in its window (then the pressed state's short time passes, after which a list
 * performs its row's click), so it reaches the control only where nothing else lies on top of it there.
 * after() spaces the tap past the app's double-tap guards (xUtils @Event drops a click within 300 ms
 * of the last one, ButtonUtils a guarded tap within 1 s).
 */
public final class Tap {
    private static final long FRAME_MS = 20;

    private Tap() {
    }

    /** Waits ms (real clock, as the guards read it), then taps v. */
    public static void after(long ms, View v) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        on(v);
    }

    /** Taps v at its centre and idles the main looper. */
    public static void on(View v) {
        idle();
        String name = name(v);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("can't tap " + name + ": not shown, or " + v.getWidth() + "x" + v.getHeight() + " px");
        }
        View root = v.getRootView();
        Rect seen = new Rect();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!v.getGlobalVisibleRect(seen) || !seen.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2)) {
            // Its centre is off the screen or clipped by a scrolling parent: the user scrolls it into view.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle();
        }
        if (!v.getGlobalVisibleRect(seen)) {
            throw new AssertionError("can't tap " + name + ": off the screen or clipped away, nothing scrolls it");
        }
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        if (!root.hasWindowFocus() && root.getViewRootImpl() != null) {
            // The window under the finger is the one in front; Robolectric leaves it without focus after a dialog closed.
            ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
            idle();
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + FRAME_MS));
    }

    /**
     * Taps a pager's tab, then draws its window frame by frame for a second: a ViewPager slides to the
     * new page only while it is drawn, and Robolectric draws nothing by itself.
     */
    public static void tab(View tab) {
        on(tab);
        View root = tab.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
        idle();
    }

    /** Scrolls list to the row at position and taps that row. */
    public static void item(AdapterView<?> list, int position) {
        idle();
        list.setSelection(position);
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("no row " + position + " shown in " + name(list));
        on(row);
    }

    /** Runs what is due on the main looper, then lets a frame pass so that a pending layout is done. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    }

    private static String name(View v) {
        try {
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }
}
