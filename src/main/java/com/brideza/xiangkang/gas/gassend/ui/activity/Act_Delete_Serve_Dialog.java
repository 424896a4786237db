package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.ServeItems;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Confirms deleting a chosen serve item ("serve_delete"). On OK it returns the item under
 * "result" with result code 1032.
 */
@ContentView(R.layout.dlg_makesuretodel)
public class Act_Delete_Serve_Dialog extends ActivityBase {
    @ViewInject(R.id.dlg_ok)
    private Button dlg_ok;
    @ViewInject(R.id.dlg_cal)
    private Button dlg_cal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
    }

    @Event(value = {R.id.dlg_ok}, type = View.OnClickListener.class)
    private void btn_onOkClick(View view) {
        ServeItems serveItem = (ServeItems) getIntent().getSerializableExtra("serve_delete");
        Intent intent = new Intent();
        intent.putExtra("result", serveItem);
        setResult(1032, intent);
        finish();
    }

    @Event(value = {R.id.dlg_cal}, type = View.OnClickListener.class)
    private void btn_onCalClick(View view) {
        finish();
    }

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
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
