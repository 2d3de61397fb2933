/*
 * Paints a translucent white gradient band half the view's width and moves it with a
 * ValueAnimator. Each update stores the band's left edge in mOffset and invalidates, and onDraw
 * paints the band there. The animator field also marks whether a sweep exists: onDraw paints
 * nothing while it is null, and cancelAnim, setEnableAnim(false) and detaching all clear it.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A band of light that sweeps once from left to right over a focused tile. startAnim does
 * nothing while the animation is disabled; cancelAnim stops the sweep and hides the band.
 */
public class ScanLightView extends View {
    private static final long SWEEP_DURATION = 800;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private boolean mEnableAnim = true;
    /**
     * Left edge of the band, -1 while no sweep is showing.
     */
    private float mOffset = -1;

    public ScanLightView(Context context) {
        this(context, null);
    }

    public ScanLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableAnim(boolean enable) {
        mEnableAnim = enable;
        if (!enable) {
            cancelAnim();
        }
    }

    public void startAnim() {
        if (!mEnableAnim) {
            return;
        }
        // Cancels any sweep in progress first, so a second call restarts from the left instead of
        // running two animators.
        cancelAnim();
        final int width = getWidth();
        final float band = width / 2f;
        // The left edge runs from -band to width, so the band starts fully off the left side and
        // ends just past the right. For a 400 px view the edge goes from -200 to 400. Width is
        // read now, so a view not yet laid out sweeps a zero-wide band.
        mAnimator = ValueAnimator.ofFloat(-band, width);
        mAnimator.setDuration(SWEEP_DURATION);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mOffset = -1;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOffset < -getWidth() || mAnimator == null) {
            return;
        }
        float band = getWidth() / 2f;
        // The gradient is rebuilt each frame because its coordinates follow mOffset. Alpha is 0 at
        // both edges of the band and 0x66 in its middle.
        mPaint.setShader(new LinearGradient(mOffset, 0, mOffset + band, 0,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(mOffset, 0, mOffset + band, getHeight(), mPaint);
    }
}
