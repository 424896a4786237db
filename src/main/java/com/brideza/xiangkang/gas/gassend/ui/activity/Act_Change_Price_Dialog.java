/*
 * A dialog-style activity for editing the price of a ServeItems passed in the "serve_price" extra.
 * OK writes the edited text back into the item and returns it under "result" with result code
 * 1022. Cancel finishes with no result. A touch-down outside the window is consumed, so it does
 * not dismiss the dialog.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.ServeItems;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.dlg_change_price)
public class Act_Change_Price_Dialog extends ActivityBase {
    /**
     * Shown when no item was passed in.
     */
    private String mPrice = "0";
    @ViewInject(R.id.et_change_price)
    private EditText et_change_price;
    @ViewInject(R.id.dlg_ok)
    private Button dlg_ok;
    @ViewInject(R.id.dlg_cal)
    private Button dlg_cal;
    private ServeItems mServeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        initData();
    }

    private void initData() {
        mServeItem = (ServeItems) getIntent().getSerializableExtra("serve_price");
        if (mServeItem != null) {
            mPrice = mServeItem.getCostItemPrice();
        }
        et_change_price.setText(mPrice + "");
        // Puts the cursor at the end of the prefilled price.
        et_change_price.setSelection(et_change_price.getText().length());
    }

    @Event(value = {R.id.dlg_ok}, type = View.OnClickListener.class)
    private void btn_onOkClick(View view) {
        Intent intent = new Intent();
        String price = et_change_price.getText().toString();
        if (mServeItem != null) {
            // The text is stored as typed, without being parsed. With no item passed in, the
            // "result" extra is null.
            mServeItem.setCostItemPrice(price);
        }
        intent.putExtra("result", mServeItem);
        setResult(1022, intent);
        finish();
    }

    @Event(value = {R.id.dlg_cal}, type = View.OnClickListener.class)
    private void btn_onCalClick(View view) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap down outside the window

        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            // Returning before super skips Activity's default handling, which would finish the
            // activity on an outside touch.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // Coordinates are relative to the window. The scaled touch slop gives a small margin
        // before a touch counts as outside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
