/*
 * Shows a single-button warning on sign_warn_dialog with the given tips and a confirm label chosen
 * by the caller; tapping it calls onSucess and dismisses.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;

public class SignWarnDialog extends Dialog {

    public SignWarnDialog(Context context, String tips, String confirm, SimpleCallback callback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.sign_warn_dialog);

        TextView tvTips = findViewById(R.id.tvTips);
        tvTips.setText(tips);

        TextView tvConfirm = findViewById(R.id.ok);
        tvConfirm.setText(confirm);
        // onCancel is never called, and a back press closes the dialog without any callback.
        tvConfirm.setOnClickListener(v -> {
            callback.onSucess();
            dismiss();
        });

    }

}
