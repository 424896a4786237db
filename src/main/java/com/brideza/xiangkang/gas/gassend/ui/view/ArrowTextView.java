/*
 * A LinearLayout that inflates a fixed layout into itself and exposes the inner TextView through
 * setText and a trimmed getText. It takes the TextView hint from the custom hint XML attribute.
 */
package com.brideza.xiangkang.gas.gassend.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;

public class ArrowTextView extends LinearLayout {
    private View rootView;
    private TextView textView;
    public ArrowTextView(Context context) {
        this(context,null);
    }

    public ArrowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getString gives null when the hint is not set, which leaves no hint.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.ArrowTextView);
        String hint = mTypedArray.getString(R.styleable.ArrowTextView_hint);
        mTypedArray.recycle();

        // Inflating with this as root attaches the layout's views directly into this LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.arrow_text_view,this);
        // The arrow_text_view layout must contain a TextView with id textview, or the cast or
        // setHint below fails.
        textView = (TextView) rootView.findViewById(R.id.textview);
        textView.setHint(hint);
    }

    public void setText(String text){
        if(null != textView){
            textView.setText(text);
        }
    }

    /**
     * Returns trimmed text, so "  12 " comes back as "12", and an all-space entry gives an empty
     * string.
     */
    public String getText(){

        if(null != textView){
            return textView.getText().toString().trim();
        }

        return "";
    }
}
