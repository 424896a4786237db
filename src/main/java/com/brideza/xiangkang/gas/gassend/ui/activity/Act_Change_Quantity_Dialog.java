/*
 * Dialog screen that edits the count of one service item and hands the item back. onCreate reads
 * the item, prefills the field with its number and puts the cursor at the end. OK parses the
 * trimmed text into the item, echoes the caller's list positions and finishes with 1023, while
 * cancel finishes without setting a result.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.model.ServeItems;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Dialog-styled activity for editing a ServeItems quantity ("serve_quantity"). It returns the
 * edited item under "result", with "parentPos" and "childPos" passed back, and result code 1023.
 */
@ContentView(value = R.layout.dlg_change_quantity)
public class Act_Change_Quantity_Dialog extends DialogActivityBase {
    @ViewInject(R.id.et_change_quantity)
    private EditText et_change_quantity;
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
        mServeItem = (ServeItems) getIntent().getSerializableExtra("serve_quantity");
        et_change_quantity.setText(mServeItem.getNumbers() + "");
        // Placing the cursor after the last digit lets the operator delete or append without
        // tapping the field first.
        et_change_quantity.setSelection(et_change_quantity.getText().length());
    }

    @Event(value = {R.id.dlg_ok}, type = View.OnClickListener.class)
    private void btn_onOkClick(View view) {
        String quantity = et_change_quantity.getText().toString().trim();
        // An empty field counts as 0; for example, " 12 " trims to "12" and sets 12.
        mServeItem.setNumbers(TextUtils.isEmpty(quantity) ? 0 : Integer.parseInt(quantity));
        Intent intent = new Intent();
        intent.putExtra("result", mServeItem);
        // Both positions default to 0 when the caller sent none, and are passed back unchanged so
        // the caller can find the row to update.
        intent.putExtra("parentPos", getIntent().getIntExtra("parentPos", 0));
        intent.putExtra("childPos", getIntent().getIntExtra("childPos", 0));
        setResult(1023, intent);
        finish();
    }

    @Event(value = {R.id.dlg_cal}, type = View.OnClickListener.class)
    private void btn_onCalClick(View view) {
        finish();
    }
}
