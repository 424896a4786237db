/*
 * Caps a RecyclerView's height: it measures as usual, then trims the measured height to a maximum
 * read from the maxHeight XML attribute, leaving the width as measured.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brideza.xiangkang.gas.R;

public class MaxRecyclerView extends RecyclerView {

    private int mMaxHeight = 0;

    public MaxRecyclerView(Context context) {
        super(context);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs) {
        // getLayoutDimension accepts a dimension or the match_parent/wrap_content constants. The
        // attribute is read only by the two-argument constructor used for XML inflation.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxRecyclerView);
        mMaxHeight = ta.getLayoutDimension(R.styleable.MaxRecyclerView_maxHeight, mMaxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int height = getMeasuredHeight();
        if (height > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        }
    }
}
