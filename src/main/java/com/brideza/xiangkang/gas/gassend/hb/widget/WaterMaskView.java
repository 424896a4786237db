/*
 * Holds a single TextView inside a RelativeLayout. setInfoText replaces its text, which is drawn
 * white at 12 sp with a black shadow.
 */
package com.brideza.xiangkang.gas.gassend.hb.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 照片水印内容（时间、地址、经纬度），由 WaterMaskUtil 画成图片后贴到照片上。
 */
public class WaterMaskView extends RelativeLayout {

    private final TextView tvInfo;

    public WaterMaskView(Context context) {
        this(context, null);
    }

    public WaterMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvInfo = new TextView(context);
        tvInfo.setTextColor(Color.WHITE);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A shadow of radius 2, offset 1 px right and down, keeps the white text visible over
        // light areas.
        tvInfo.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(tvInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInfoText(String text) {
        tvInfo.setText(text);
    }
}
