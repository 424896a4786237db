/*
 * Shows a warning prompt on tips_warn_dialog whose message and both button labels come from the
 * constructor; confirm calls onSucess and cancel calls onCancel, and each then dismisses.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;

public class TipsWarnDialog extends Dialog {

    public TipsWarnDialog(Context context, String tips,  String confirm,
                         String cancel, SimpleCallback callback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.tips_warn_dialog);

        TextView tvTips = findViewById(R.id.tvTips);
        tvTips.setText(tips);

        TextView tvConfirm = findViewById(R.id.ok);
        tvConfirm.setText(confirm);

        TextView tvCancel = findViewById(R.id.cancel);
        tvCancel.setText(cancel);

        // The callback runs before dismiss, so the dialog is still showing while it runs; a back
        // press closes it without calling either method.
        tvConfirm.setOnClickListener(v -> {
            callback.onSucess();
            dismiss();
        });

        tvCancel.setOnClickListener(v -> {
            callback.onCancel();
            dismiss();
        });

    }

}
