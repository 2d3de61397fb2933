/*
 * Fills a horizontal pill-shaped track, then fills that pill from its left edge to a width
 * proportional to progress within min..max. draw() caches the bounds, paints the background as two
 * semicircular caps joined by a rectangle, then paints progress in one of three cases: inside the
 * left cap, through the middle, or into the right cap. The paints are created only by setBgColor
 * and setProgressColor.
 */
package com.xiaomi.smarthome.newui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ProgressDrawable extends Drawable {

    private int mWidth;
    private int mHeight;
    private int mRadius;
    private int mLeft;
    private int mTop;

    private int mMin = 0;
    private int mMax = 100;
    private int mProgress;

    private Paint mBgPaint;
    private Paint mProgressPaint;

    /**
     * Bounds are copied only while the cached width or height is zero, so the first non-empty
     * bounds seen at draw time stay in use.
     */
    private void initRes() {
        if (mWidth == 0 || mHeight == 0) {
            Rect bounds = getBounds();
            mLeft = bounds.left;
            mTop = bounds.top;

            mWidth = bounds.width();
            mHeight = bounds.height();
            mRadius = mHeight / 2;
        }
    }

    @Override
    public void draw( Canvas canvas) {
        initRes();

        // Square boxes of side twice the radius hold the caps; drawArc with useCenter false and a
        // FILL paint fills the area between arc and chord.
        RectF startRectf = new RectF(mLeft, mTop, mLeft + mRadius * 2, mTop
                + mRadius * 2);
        RectF endRectf = new RectF(mLeft + mWidth - mRadius * 2, mTop, mLeft
                + mWidth, mTop + mHeight);

        // 背景
        canvas.drawArc(startRectf, 90, 180, false, mBgPaint);
        canvas.drawRect(new RectF(mLeft + mRadius, mTop, mLeft + mWidth - mRadius, mTop
                + mHeight), mBgPaint);
        canvas.drawArc(endRectf, -90, 180, false, mBgPaint);

        // 进度
        int ragne = (int) ((float) (mWidth * (mProgress - mMin)) / (mMax - mMin));
        if (ragne < mRadius) {
            int degrees = (int) Math.toDegrees(Math
                    .acos((mRadius - ragne) / (float) mRadius));
            canvas.drawArc(startRectf, 180 - degrees, degrees * 2, false, mProgressPaint);
        } else {
            canvas.drawArc(startRectf, 90, 180, false, mProgressPaint);
            if (ragne < mWidth - mRadius) {
                canvas.drawRect(new RectF(mLeft + mRadius, mTop, mLeft + ragne, mTop
                        + mHeight), mProgressPaint);
            } else {
                // 圆弧
                canvas.drawRect(
                        new RectF(mLeft + mRadius, mTop, mLeft + mWidth - mRadius, mTop
                                + mHeight), mProgressPaint);

                // Into the right cap the unfilled part is the segment right of the fill end; e.g.
                // radius 20, fill 190 of 200 gives acos(10/20) = 60°, and the arc from 60°
                // sweeping −120° closes into that segment, which DIFFERENCE removes from the right
                // half disc.
                int degrees = (int) Math.toDegrees(Math
                        .acos((mRadius - (mWidth - ragne)) / (float) mRadius));
                // Path.op needs API 19, so older versions fill the whole right cap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Path p1 = new Path();
                    p1.addArc(endRectf, -90, 180);

                    Path p2 = new Path();
                    p2.addArc(endRectf, degrees, -degrees * 2);

                    p1.op(p2, Path.Op.DIFFERENCE);

                    canvas.drawPath(p1, mProgressPaint);
                } else {
                    Path p1 = new Path();
                    p1.addArc(endRectf, -90, 180);

                    canvas.drawPath(p1, mProgressPaint);
                }

            }
        }

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setBgColor(int color) {
        // 抗锯齿
        if (mBgPaint == null) {
            mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBgPaint.setStyle(Paint.Style.FILL);
        }
        mBgPaint.setColor(color);

    }

    public void setProgressColor(int color) {
        // 抗锯齿
        if (mProgressPaint == null) {
            mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mProgressPaint.setStyle(Paint.Style.FILL);
        }
        mProgressPaint.setColor(color);
    }

    public void setRange(int min, int max) {
        mMin = min;
        mMax = max;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

}
