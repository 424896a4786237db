/*
 * Draws a camera viewfinder overlay and animates it by having onDraw re-invalidate the frame area
 * every 80 ms. The framing rect is recomputed from the view size on each draw. Decoder threads
 * feed candidate points through addPossibleResultPoint; onDraw swaps the pending list out under
 * the view's lock and draws the new points large and the previous batch small and faded, so each
 * point is drawn on at most two frames.
 */
package com.brideza.xiangkang.gas.gassend.hb.scan.basescan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框：框外半透明遮罩，框内一条移动的扫描线，并画出解码时找到的特征点
 * （由 BaseViewfinderResultPointCallback 送来，坐标为取景框内的坐标）。
 */
public final class BaseViewfinderView extends View {

    /**
     * onDraw reschedules itself with this delay, so together with the 5-pixel step it sets the
     * laser speed.
     */
    private static final long ANIMATION_DELAY = 80L;
    /**
     * Cap on pending points; on overflow the list is cut back to the newest 10.
     */
    private static final int MAX_RESULT_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = 0x60000000;
    private final int frameColor = Color.WHITE;
    private final int laserColor = Color.GREEN;
    private final int resultPointColor = 0xC0FFFF00;
    /**
     * Pending points: added by addPossibleResultPoint and replaced by onDraw, both under
     * synchronized(this).
     */
    private List<ResultPoint> possibleResultPoints = new ArrayList<>(5);
    /**
     * The batch drawn large on the previous frame, redrawn faded once; null when that frame had
     * none.
     */
    private List<ResultPoint> lastPossibleResultPoints;
    /**
     * Laser offset from the frame top in pixels, advanced on each draw.
     */
    private int laserPosition;

    public BaseViewfinderView(Context context) {
        super(context);
    }

    public BaseViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取景框：居中，边长为视图短边的 3/4。
     */
    private Rect getFramingRect() {
        // Example: a 1080x1920 view gives side 810, left 135 and top 555, so the frame is
        // (135,555)-(945,1365); a view of size 0 gives an empty rect.
        int side = Math.min(getWidth(), getHeight()) * 3 / 4;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(maskColor);
        // Four mask bands around the frame; the +1 on bottom and right leaves the frame's last row
        // and column unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(frameColor);
        // The border is 2 pixels wide and drawn inside the frame edges.
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

        paint.setColor(laserColor);
        // Guards against a modulo by zero before the view has a height.
        if (frame.height() > 0) {
            // Moves 5 px per frame and wraps at the frame height; with an 810-px frame one sweep
            // takes 162 frames, about 13 seconds at 80 ms.
            laserPosition = (laserPosition + 5) % frame.height();
        }
        canvas.drawRect(frame.left + 2, frame.top + laserPosition - 1, frame.right - 1, frame.top + laserPosition + 2, paint);

        List<ResultPoint> currentPossible;
        List<ResultPoint> currentLast;
        // Swapping under the lock lets decoder threads keep adding while drawing iterates local
        // references; a new pending list is made only when the old one had points.
        synchronized (this) {
            currentPossible = possibleResultPoints;
            currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
            }
        }
        paint.setColor(resultPointColor);
        for (ResultPoint point : currentPossible) {
            // Points are offset by the frame's top-left, so their coordinates must be relative to
            // the framing rect.
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
        }
        if (currentLast != null) {
            // Alpha is set after the colour, so only the faded pass uses it; setColor on the next
            // draw restores full opacity.
            paint.setAlpha(80);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
            }
        }
        // Requests a redraw of the frame area only, which keeps the laser and points moving.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 加一个解码时找到的特征点（可在解码线程调用）。
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                // At 21 points, indices 0 to 10 are cleared, leaving the newest 10.
                possibleResultPoints.subList(0, possibleResultPoints.size() - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }
}
