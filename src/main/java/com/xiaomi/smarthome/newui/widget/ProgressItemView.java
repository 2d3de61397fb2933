/*
 * A View that hands its drawing to a ProgressDrawable sized to the view, and keeps the progress as
 * a whole percent.
 */
package com.xiaomi.smarthome.newui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar a card shows while the device's plugin downloads: a pill filled to the progress
 * (0..100), drawn by ProgressDrawable.
 */
public class ProgressItemView extends View {
    private final ProgressDrawable mDrawable = new ProgressDrawable();
    private int mProgress;

    public ProgressItemView(Context context) {
        this(context, null);
    }

    public ProgressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawable.setBgColor(Color.argb(0x33, 0xFF, 0xFF, 0xFF));
        mDrawable.setProgressColor(Color.rgb(0x32, 0xBA, 0xC0));
        mDrawable.setRange(0, 100);
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0, matching the drawable's 0..100 range.
        mProgress = Math.max(0, Math.min(100, progress));
        mDrawable.setProgress(mProgress);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawable's bounds follow the view's size, so the bar fills the whole view.
        mDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawable.draw(canvas);
    }
}
