/*
 * Shows a text message with up to two buttons, each wired to a callback supplied by the caller.
 * The message is copied into the view in onCreate, so setMessage must be called before the dialog
 * is first shown. A button whose callback is null is hidden.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;

public class MessageDialog extends AlertDialog {
    private TextView tv_message;
    private Button btn_submit, btn_cancel;
    private SubmitCallBack submitCallBack;
    private CancelCallBack cancelCallBack;
    private String message;
    private Context context;

    public interface SubmitCallBack {
        void onSubmit();
    }

    public interface CancelCallBack {
        void onCancel();
    }

    public MessageDialog(Context context,  SubmitCallBack submitCallBack, CancelCallBack cancelCallBack) {
        super(context);
        this.context = context;
        this.submitCallBack = submitCallBack;
        this.cancelCallBack = cancelCallBack;
    }

    /**
     * Has no effect on a dialog that is already created, because tv_message is filled only in
     * onCreate.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * DownloadDialog reads this to decide whether its info link is shown.
     */
    public String getMessage() {
        return message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        tv_message = findViewById(R.id.tv_message);
        btn_submit = findViewById(R.id.btn_submit);
        btn_cancel = findViewById(R.id.btn_cancel);

        tv_message.setText(message);
        // The click handlers only invoke the callback and never dismiss, so closing the dialog is
        // up to the callback.
        if (submitCallBack == null) {
            btn_submit.setVisibility(View.GONE);
        } else {
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCallBack.onSubmit();
                }
            });
        }

        if (cancelCallBack == null) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCallBack.onCancel();
                }
            });
        }
    }
}
