/*
 * Draws a circular progress pie inside the padded area: a faint disc and an opaque white wedge
 * that sweeps clockwise from the top. It can also mirror the whole-number percent into an optional
 * TextView. setPercent clamps the value, refreshes the text and requests a redraw, and onDraw
 * recomputes the centred square from the current size and padding on every pass.
 */
package com.xiaomi.smarthome.library.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A download progress pie: a filled sector of percent/100 of the circle over a faint disc, and
 * the percent written into an attached TextView.
 */
public class PieProgressBar extends View {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mPercent;
    private TextView mPercentView;

    public PieProgressBar(Context context) {
        this(context, null);
    }

    public PieProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x40 out of 0xff makes the background disc about a quarter opaque.
        mBackgroundPaint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setPercentView(TextView percentView) {
        mPercentView = percentView;
        // Fills the new view at once, so it does not wait for the next setPercent.
        updatePercentText();
    }

    /** Percent done, 0..100; out-of-range values are clamped. */
    public void setPercent(float percent) {
        mPercent = Math.max(0f, Math.min(100f, percent));
        updatePercentText();
        invalidate();
    }

    public float getPercent() {
        return mPercent;
    }

    private void updatePercentText() {
        if (mPercentView != null) {
            // The cast truncates, so 99.9 shows as 99%.
            mPercentView.setText((int) mPercent + "%");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the largest square inside the padding; a view that is too small, or whose
        // padding takes all its space, draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Centres the square along the longer axis: in a 200x100 view without padding, size is
        // 100, left is 50 and top is 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mOval.set(left, top, left + size, top + size);
        canvas.drawOval(mOval, mBackgroundPaint);
        // Starts at -90 degrees (the top) and sweeps clockwise, so 25 percent gives a 90-degree
        // quarter; useCenter true closes the arc into a wedge.
        canvas.drawArc(mOval, -90f, 360f * mPercent / 100f, true, mProgressPaint);
    }
}
