/*
 * A confirmation screen shown as a dialog. OK returns the "value" extra it was started with as the
 * "result" extra with RESULT_OK, while cancel closes it without setting a result. Touches that
 * land outside the window are consumed, so they do not close the dialog.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.model.sys.AppPreferences;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dlg_makesuretodel)
public class Act_Dialog extends ActivityBase {
    private ApplicationGas app;

    @ViewInject(R.id.dlg_ok)
    private Button dlg_ok;
    @ViewInject(R.id.dlg_cal)
    private Button dlg_cal;

    private AppPreferences mPref = null;
    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // <- remove the dialog's title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        app = (ApplicationGas) this.getApplication();

        mContext = this;
        mPref = ApplicationGas.appPreferences;
    }

    @Event(R.id.dlg_ok)
    private void btn_onOkClick(View view) {
        // Reuses the launching intent as the result, so the caller also gets back every extra it
        // sent.
        Intent intent = getIntent();
        String value = intent.getStringExtra("value");
        intent.putExtra("result", value);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Event(R.id.dlg_cal)
    private void btn_onCalClick(View view) {
        // No result is set, so the caller sees RESULT_CANCELED with null data.
        this.finish();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 触屏发生在窗口外边时，消费该事件
            if (isOutOfBounds(Act_Dialog.this, event)) {
                // Returning true skips the default Activity touch handling, which can finish a
                // dialog-style window when the user touches outside it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // x and y are relative to the window, so negative values lie left of or above it, and the
        // slop adds a margin around it. For example, with a width of 600 and a slop of 16, x = 610
        // counts as inside and x = 617 as outside.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
