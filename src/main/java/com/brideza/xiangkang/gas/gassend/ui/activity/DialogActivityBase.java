/*
 * Base for dialog-themed screens that blocks closing by a tap outside the window. onTouchEvent
 * consumes a touch-down whose point lies beyond the decor view enlarged by the window touch slop.
 * Every other event goes to the default handling.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Dialog-styled activities: a touch-down outside the window is consumed, so tapping outside does
 * not close the dialog.
 */
public abstract class DialogActivityBase extends ActivityBase {

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // Coordinates are window-relative, so negative values lie left of or above it; with a slop
        // of 16, x = -20 counts as outside and x = -10 does not.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
