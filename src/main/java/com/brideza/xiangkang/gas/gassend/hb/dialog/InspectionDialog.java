/*
 * Shows a two-button prompt on inspection_dialog with a settable title, message and button texts;
 * ok runs onSucess and cancel runs onCancel before dismissing. The dialog is not cancelable, so
 * the back key cannot close it and one of the buttons must be tapped; setForce(true) hides cancel,
 * leaving ok as the only way out.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;

public class InspectionDialog extends Dialog {

    private final TextView tvTitle, tvContent, cancel, ok;

    public InspectionDialog(Context context, SimpleCallback callback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.inspection_dialog);

        tvTitle = findViewById(R.id.tv_title);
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

        setCancelable(false);
    }

    /**
     * Passing false does not show the cancel button again once it is hidden.
     */
    public void setForce(boolean force) {
        if (force) {
            cancel.setVisibility(View.GONE);
        }
    }

    /**
     * With a String argument this overload is chosen over Dialog.setTitle(CharSequence), so the
     * text goes to tv_title in the layout rather than to the window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setConfirmString(String confirm) {
        ok.setText(confirm);
    }

    public void setCancelString(String cancelText) {
        cancel.setText(cancelText);
    }
}
