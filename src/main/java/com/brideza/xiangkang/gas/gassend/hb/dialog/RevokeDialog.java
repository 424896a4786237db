/*
 * Shows a two-button prompt on revoke_dialog with the MyDialog style, whose texts come from the
 * layout alone; ok calls onSucess and cancel calls onCancel, each followed by dismiss.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;

public class RevokeDialog extends Dialog {

    /**
     * There are no setters, and the back key still cancels through Dialog's default handling
     * without reaching either callback method.
     */
    public RevokeDialog(Context context, SimpleCallback callback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.revoke_dialog);
        TextView cancel = findViewById(R.id.cancel);
        TextView ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSucess();
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancel();
                dismiss();
            }
        });
    }
}
