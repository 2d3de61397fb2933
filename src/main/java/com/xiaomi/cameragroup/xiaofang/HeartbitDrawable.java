/*
 * Draws a background that fills the bounds, with an icon centred on it. While started, the icon is
 * scaled by a triangle wave of the uptime elapsed since start(), and each draw calls
 * invalidateSelf, so frames keep coming until stop(), which redraws once at full scale.
 */
package com.xiaomi.cameragroup.xiaofang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

/**
 * The Hualai loading picture: a background with an icon in its middle that beats (grows and
 * shrinks once a second) while running.
 */
public class HeartbitDrawable extends Drawable implements Animatable {
    private static final long BEAT_MS = 1000;
    private static final float MIN_SCALE = 0.8f;

    private final Drawable mIcon;
    private final Drawable mBackground;
    private boolean mRunning;
    private long mStartTime;

    public HeartbitDrawable(Context context, int iconRes, int backgroundRes) {
        mIcon = ContextCompat.getDrawable(context, iconRes);
        mBackground = ContextCompat.getDrawable(context, backgroundRes);
    }

    /** Icon scale at a time since start: 1 at each beat, MIN_SCALE half-way between. */
    static float scaleAt(long elapsedMs) {
        // phase runs from 0 to 1 within each second. For example, 250 ms gives phase 0.25, wave
        // 0.5 and scale 0.8 + 0.2 * 0.5 = 0.9, and 500 ms gives 0.8.
        float phase = (elapsedMs % BEAT_MS) / (float) BEAT_MS;
        float wave = Math.abs(phase * 2f - 1f);
        return MIN_SCALE + (1f - MIN_SCALE) * wave;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mBackground != null) {
            mBackground.setBounds(bounds);
            mBackground.draw(canvas);
        }
        if (mIcon != null) {
            float scale = mRunning ? scaleAt(SystemClock.uptimeMillis() - mStartTime) : 1f;
            // An icon with no intrinsic size falls back to half the bounds; for example, 400 px
            // wide bounds give a 200 px icon before scaling.
            int w = mIcon.getIntrinsicWidth() > 0 ? mIcon.getIntrinsicWidth() : bounds.width() / 2;
            int h = mIcon.getIntrinsicHeight() > 0 ? mIcon.getIntrinsicHeight() : bounds.height() / 2;
            int sw = (int) (w * scale);
            int sh = (int) (h * scale);
            int cx = bounds.centerX();
            int cy = bounds.centerY();
            // Halving sw and sh by integer division trims one pixel when they are odd, so the icon
            // stays centred.
            mIcon.setBounds(cx - sw / 2, cy - sh / 2, cx + sw / 2, cy + sh / 2);
            mIcon.draw(canvas);
        }
        if (mRunning) {
            // Asking for another draw from inside draw keeps the animation going without any
            // timer.
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the platform's value for having no intrinsic size.
        return mBackground != null ? mBackground.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBackground != null ? mBackground.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        if (mIcon != null) {
            mIcon.setAlpha(alpha);
        }
        if (mBackground != null) {
            mBackground.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the icon takes the filter, so the background always draws unfiltered.
        if (mIcon != null) {
            mIcon.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            // A start() while already running returns early, so the beat phase is not reset.
            mStartTime = SystemClock.uptimeMillis();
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
