package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brideza.xiangkang.gas.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Asks the operator to confirm the delivery customer before completing an order. OK returns result
 * code 1042, after which the caller scans the customer code; cancel returns nothing.
 */
@ContentView(R.layout.dlg_confirm_user_serve)
public class Act_Confirm_User_Serve_Dialog extends DialogActivityBase {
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
        setResult(1042);
        finish();
    }

    @Event(value = {R.id.dlg_cal}, type = View.OnClickListener.class)
    private void btn_onCalClick(View view) {
        finish();
    }
}
