/*
 * Displays a title and text in explain_dialog with the MyDialog style; tapping the close image
 * only dismisses, with no callback.
 */
package com.brideza.xiangkang.gas.gassend.hb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;

public class ExplainDialog extends Dialog {

    /**
     * Title and content are set once here; there are no setters to change them later.
     */
    public ExplainDialog(Context context, String title, String content) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.explain_dialog);
        ImageView imageView = (ImageView) findViewById(R.id.iv_x);
        imageView.setOnClickListener(v -> dismiss());
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }
}
