/*
 * Base for the activities above: its onCreate, which each subclass calls through super, locks the
 * screen to portrait and keeps the activity in mContext.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Activity 基类
 */
public abstract class ActivityBase extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Gives subclasses the activity itself as a Context.
        mContext = this;

    }

}
