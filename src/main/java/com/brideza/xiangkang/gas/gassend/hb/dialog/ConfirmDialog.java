/*
 * Shows a two-button confirmation with the MyDialog style and the confirm_dialog layout. Ok calls
 * the callback's onSucess and cancel calls its onCancel, and each then dismisses the dialog. The
 * setters change the message and button texts and work after construction, because the views are
 * looked up once in the constructor.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;

public class ConfirmDialog extends Dialog {
    private final TextView tvContent, cancel, ok;

    /**
     * The callback is not null-checked, so a null callback fails only when a button is tapped.
     */
    public ConfirmDialog(Context context, SimpleCallback callback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.confirm_dialog);

        tvContent = findViewById(R.id.tv_content);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);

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

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setConfirmString(String confirm) {
        ok.setText(confirm);
    }

    /**
     * Sets the cancel button text.
     */
    public void setCancelString(String cancelText) {
        cancel.setText(cancelText);
    }
}
