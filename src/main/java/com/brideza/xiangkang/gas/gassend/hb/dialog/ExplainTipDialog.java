/*
 * Uses the same explain_dialog layout and MyDialog style as ExplainDialog, but closing through the
 * image first calls the callback's onSucess and then dismisses; onCancel is never called.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.callback.SimpleCallback;

public class ExplainTipDialog extends Dialog {

    public ExplainTipDialog(Context context, String title, String content, SimpleCallback callback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.explain_dialog);
        ImageView imageView = (ImageView) findViewById(R.id.iv_x);
        // Closing with the back key goes through Dialog's own cancel and skips this callback.
        imageView.setOnClickListener(v -> {
            callback.onSucess();
            dismiss();
        });
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }
}
