/*
 * Yes-or-no dialog shown before a service item is removed. The item is read from the starting
 * intent only when OK is pressed, then sent back unchanged under "result" with code 1032. Cancel
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
public class Act_Delete_Serve_Dialog extends DialogActivityBase {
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
        // Read at click time rather than in onCreate; a missing extra sends null back as the
        // result.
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
}
