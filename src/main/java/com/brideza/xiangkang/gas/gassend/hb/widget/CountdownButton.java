/*
 * Wraps whatever click listener is set so that, after it runs, a true flag starts a 60-second
 * countdown. During the countdown the button is disabled and its text shows the seconds left. When
 * the countdown ends, reset() restores the saved label, enables the button again and clears flag.
 * clearTimer() ends the countdown early in the same way, and leaving the window cancels a running
 * timer.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * 获取验证码按钮。点击时先执行设置的监听，监听里把 flag 置为 true 表示已发出请求，
 * 按钮随即进入 60 秒倒计时（不可点）；flag 为 false 时不倒计时。clearTimer 结束倒计时并恢复按钮。
 */
public class CountdownButton extends AppCompatButton {

    /**
     * The countdown lasts 60,000 ms, and the label is refreshed about once per second.
     */
    private static final long TOTAL_TIME = 60 * 1000;
    private static final long INTERVAL = 1000;

    /**
     * 本次点击是否开始倒计时，由点击监听设置。
     */
    public boolean flag = false;

    /**
     * The label is captured only at the first countdown, so the countdown text written later is
     * never saved as the label to restore.
     */
    private CharSequence defaultText;
    private CountDownTimer timer;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // The caller's listener runs first so it can set flag before flag is read below.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(v);
                }
                if (flag) {
                    startTimer();
                }
            }
        });
    }

    private void startTimer() {
        if (defaultText == null) {
            defaultText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45,300 ms left shows as 45s.
                setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时，恢复按钮文字并可再次点击（例如请求失败时）。
     */
    public void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        reset();
    }

    private void reset() {
        if (defaultText != null) {
            setText(defaultText);
        }
        setEnabled(true);
        // Clearing flag means the next click starts a countdown only if the listener sets flag
        // again.
        flag = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
