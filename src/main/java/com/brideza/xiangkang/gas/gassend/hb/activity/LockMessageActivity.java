/*
 * Shows a message screen that can appear over the lock screen and uses the current wallpaper as
 * its background. Tapping the message disables the keyguard, opens Act_Main and finishes. Closing
 * just finishes. onDestroy re-enables the keyguard through the stored lock, so the keyguard stays
 * off only while this activity exists.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;

/**
 * @Description:推送消息内容
 */

public class LockMessageActivity extends FragmentActivity{
    private Context mContext;
    /**
     * Set only when the message is tapped, so onDestroy re-enables just a keyguard this screen
     * disabled.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("tag", "onCreate:启动了消息内容的activity ");
        Window window = getWindow();//使用WindowManager.LayoutParams这个类
        // These flags wake the screen, keep it on and show the window above the lock screen, and
        // they are set before the content view is inflated.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        //获取壁纸管理器
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        //获取当前壁纸
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        //设置当前Activity的背景
        getWindow().setBackgroundDrawable(wallpaperDrawable);
        // The wallpaper is set as the window background before inflation, so the layout draws over
        // it.
        setContentView(R.layout.activity_lock_message);
        mContext=this;
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mKeyguardLock != null) {
            // Cleared after re-enabling so a later pass cannot re-enable the lock twice.
            mKeyguardLock.reenableKeyguard();
            mKeyguardLock = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super, so a new intent delivered to a running instance does not change what
        // is shown.
        super.onNewIntent(intent);

    }

    private void initView() {
        View messageLayout = findViewById(R.id.message_layout);
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //解锁
                KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock kl = km.newKeyguardLock("");
                kl.disableKeyguard();
                // Kept so onDestroy, reached through the finish below, can re-enable the keyguard.
                mKeyguardLock = kl;

                Intent intent = new Intent(LockMessageActivity.this, Act_Main.class);
                mContext.startActivity(intent);
                finish();
            }
        });
        View closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
