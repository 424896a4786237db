/*
 * Builds a watermarked photo in three steps meant to be chained. First a layout View is rendered
 * to a bitmap. Then that bitmap is scaled to suit the photo's width. Finally the photo and the
 * watermark are drawn onto a new ARGB_8888 bitmap, with the watermark at the bottom left. The last
 * step leaves src unchanged.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * 照片水印：把水印 View 画成图片，按照片大小缩放后画到照片左下角。
 */
public class WaterMaskUtil {

    /**
     * 把（未显示的）View 测量、布局后画成 Bitmap。
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view take its own content size, since a view that is not shown has
        // no parent to constrain it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, …) prevents a zero size, which createBitmap rejects with an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 按照片与屏幕的宽度比缩放水印，使水印在照片上的比例与在屏幕上相同。
     */
    public static Bitmap zoomBitmapScale(Bitmap watermark, int srcWidth, int srcHeight) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // 横拍的照片按屏幕的长边比较
        int base = srcWidth > srcHeight ? Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);
        // Example: a 3000×4000 portrait photo on a 1080×2340 screen uses base 1080, giving a scale
        // of about 2.78. A watermark 300 px wide then becomes about 833 px wide.
        float scale = (float) srcWidth / base;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);
    }

    /**
     * 在照片左下角画水印，paddingLeft/paddingBottom 为 dp。
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingBottom) {
        float density = context.getResources().getDisplayMetrics().density;
        // The paddings are converted with the context's density and rounded to the nearest pixel.
        // They are not scaled with the photo, so the margin stays the same in pixels on any photo
        // size.
        int left = (int) (paddingLeft * density + 0.5f);
        int bottom = (int) (paddingBottom * density + 0.5f);
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // y is measured up from the bottom edge. Example: a 4000 px tall photo, a 200 px watermark
        // and 30 px of bottom padding put the watermark's top at 3770.
        canvas.drawBitmap(watermark, left, src.getHeight() - watermark.getHeight() - bottom, null);
        canvas.save();
        canvas.restore();
        return result;
    }
}
