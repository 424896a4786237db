/*
 * Lists barcode strings, one listitem_barcode row each, with the barcode text and a delete button.
 * loadData writes the barcode into both the text view and the button's tag. The button click reads
 * that tag back and opens Act_Dialog for a result with request code 1, passing the barcode as the
 * "value" extra. The context given to the constructor must therefore be an Activity, or the cast
 * in the click handler fails.
 */
package com.brideza.xiangkang.gas.gassend.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Dialog;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XBaseAdapterInject;
import com.brideza.xiangkang.gas.gassend.ui.adapter.base.XViewHolderInject;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class BarCodeAdapter extends XBaseAdapterInject<String> {
    /**
     * Kept only to start Act_Dialog from a row click, where it is cast to Activity.
     */
    private Context context;

    public BarCodeAdapter(Context context) {
        super(context, R.layout.listitem_barcode);
        this.context = context;
    }

    @Override
    public XViewHolderInject<String> getNewHolder(int type) {
        return new ViewHolder();
    }


    class ViewHolder extends XViewHolderInject<String> {
        @ViewInject(R.id.tv_barcode)
        public TextView tv_barcode;

        @ViewInject(R.id.btn_del)
        public Button btn_del;

        @Override
        public void loadData(String barcode, int position) {
            // Any exception while binding is caught and ignored, so the row keeps whatever it
            // showed before.
            try {
                tv_barcode.setText(barcode);
                // The tag carries the barcode to onClick, so the handler needs no row position to
                // know which entry was pressed.
                btn_del.setTag(barcode);
            } catch (Exception e) {

            }
        }

        @Event(value = R.id.btn_del,type = View.OnClickListener.class)
        private void onClick(View view){
            Intent intent = new Intent(context, Act_Dialog.class);
            intent.putExtra("value", view.getTag().toString());
            ((Activity)context).startActivityForResult(intent, 1);
        }
    }



}
