/*
 * Draws a pill-shaped track, a gradient fill up to the progress and a two-circle thumb centred on
 * the end of the fill. Progress is mapped to a fraction of the min..max range, clamped to 0..1.
 * That fraction places the thumb within the straight part of the track. The colour and progress
 * setters redraw at once; the radius and range setters take effect at the next draw.
 */
package com.xiaomi.smarthome.newui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The track of RoundedGradientSeekBar: a pill whose part up to the progress is filled with a
 * gradient from the first colour to the second, and a thumb at the progress: a circle of the max
 * radius in the max colour with one of the min radius in the min colour inside.
 */
public class GradientProgressDrawable extends Drawable {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] mColors = {0xFFFFC107, 0xFFFF9800};
    private int mThumbMaxColor = 0xFFFF9800;
    private int mThumbMinColor = 0xFFFFC107;
    private int mThumbMaxRadius;
    private int mThumbMinRadius;
    private int mMin = 0;
    private int mMax = 100;
    private int mProgress;

    public GradientProgressDrawable() {
        mTrackPaint.setColor(0x33FFFFFF);
    }

    public void setColors(int[] colors) {
        // Fewer than two colours are ignored, since a LinearGradient needs at least two; the array
        // is copied, so later changes by the caller have no effect.
        if (colors != null && colors.length >= 2) {
            mColors = colors.clone();
            invalidateSelf();
        }
    }

    public void setThumbColor(int maxCircleColor, int minCircleColor) {
        mThumbMaxColor = maxCircleColor;
        mThumbMinColor = minCircleColor;
        invalidateSelf();
    }

    public void setThumbMaxRadius(int radius) {
        mThumbMaxRadius = radius;
    }

    public void setThumbMinRadius(int radius) {
        mThumbMinRadius = radius;
    }

    public void setRange(int min, int max) {
        mMin = min;
        // Keeps max above min so getFraction never divides by zero: setRange(5, 5) stores max 6.
        mMax = max > min ? max : min + 1;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidateSelf();
    }

    /** Where the progress lies in the bounds' width, 0..1. */
    public float getFraction() {
        // With range 0..100, progress 40 gives 0.4; 150 is clamped to 1 and -10 to 0.
        return Math.max(0f, Math.min(1f, (mProgress - mMin) / (float) (mMax - mMin)));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.width() <= 0 || b.height() <= 0) {
            return;
        }
        float radius = b.height() / 2f;
        canvas.drawRoundRect(new RectF(b), radius, radius, mTrackPaint);
        // The thumb centre moves across the width less one radius at each end: bounds 200 wide and
        // 20 high give radius 10, and at half progress x = left + 10 + 180 × 0.5 = left + 100.
        float x = b.left + radius + (b.width() - 2 * radius) * getFraction();
        mFillPaint.setShader(new LinearGradient(b.left, 0, b.right, 0, mColors, null, Shader.TileMode.CLAMP));
        // The fill ends one radius past the thumb centre, so its rounded end sits under the thumb;
        // at fraction 0 it is a circle at the left end.
        canvas.drawRoundRect(new RectF(b.left, b.top, x + radius, b.bottom), radius, radius, mFillPaint);
        // An unset radius (0 or less) falls back to half the track height for the outer circle and
        // half the outer radius for the inner; the inner never exceeds the outer.
        float outer = mThumbMaxRadius > 0 ? mThumbMaxRadius : radius;
        float inner = mThumbMinRadius > 0 ? Math.min(mThumbMinRadius, outer) : outer / 2;
        mThumbPaint.setColor(mThumbMaxColor);
        canvas.drawCircle(x, b.exactCenterY(), outer, mThumbPaint);
        mThumbPaint.setColor(mThumbMinColor);
        canvas.drawCircle(x, b.exactCenterY(), inner, mThumbPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mThumbPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
