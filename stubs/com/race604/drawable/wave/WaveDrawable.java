/*
 * Stand-in for WaveDrawable of the open-source WaveLoading library (com.race604.drawable.wave,
 * not on Maven Central). Draws the given drawable with a filled lower part whose level rises
 * and falls while indeterminate (setIndeterminate, obfuscated e(boolean)).
 */
package com.race604.drawable.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class WaveDrawable extends Drawable implements Animatable {
    private static final long PERIOD_MS = 1500;

    private final Drawable mDrawable;
    private boolean mIndeterminate;
    private boolean mRunning;
    private long mStart;

    public WaveDrawable(Context context, int resId) {
        mDrawable = context.getResources().getDrawable(resId, context.getTheme());
    }

    /** Obfuscated name of setIndeterminate, as some callers use it. */
    public void e(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    /** While true the fill level keeps rising and falling. */
    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        if (indeterminate) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mDrawable.setAlpha(80);
        mDrawable.draw(canvas);
        int level = getLevel();
        if (mIndeterminate && mRunning) {
            long t = (SystemClock.uptimeMillis() - mStart) % PERIOD_MS;
            float f = t < PERIOD_MS / 2 ? t * 2f / PERIOD_MS : (PERIOD_MS - t) * 2f / PERIOD_MS;
            level = (int) (f * 10000);
            invalidateSelf();
        }
        // The fill stops at a straight horizontal line, whereas the WaveLoading library's
        // WaveDrawable draws a moving wave along its top edge. For example, a level of 5000 on
        // bounds 200 pixels high clips the full-alpha copy to the lower 100 pixels.
        int top = b.bottom - b.height() * level / 10000;
        canvas.save();
        canvas.clipRect(b.left, top, b.right, b.bottom);
        mDrawable.setAlpha(255);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mStart = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
