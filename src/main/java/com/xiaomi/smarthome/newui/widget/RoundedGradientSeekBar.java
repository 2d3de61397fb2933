/*
 * A seek bar that paints its track through a GradientProgressDrawable instead of the standard
 * progress drawable, optionally inside a rounded focus outline. The constructor loads colors and
 * thumb radii from XML, onSizeChanged sizes the drawable, and onDraw hands it the current progress
 * each frame. D-pad left/right never change progress here: onKeyDown tracks presses and flags a
 * long press after a few repeats, onKeyLongPress starts a 200 ms loop, and onKeyUp reports either
 * the end of the long press or a single step to the callback. Touch reaches the base class only
 * after setCanDrag(true).
 */
package com.xiaomi.smarthome.newui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.xiaomi.smarthome.miotcard.R;

public class RoundedGradientSeekBar extends AppCompatSeekBar {
    private static final float FOCUS_BG_EXTERNAL_STROKE_WIDTH = 3f;
    private static final float FOCUS_BG_INTERNAL_STROKE_WIDTH = 3f;
    private boolean isLeftLongPressed;
    private boolean isRightLongPressed;
    private Paint mFocusBgCirclePaint;
    private Paint mFocusBgLinePaint;
    /**
     * Receives all key-driven changes; none of the key handlers here set progress themselves.
     */
    private RoundedHorizontalSeekBar.KeyDownCallBack callBack;
    private boolean isCanDrag;

    // gradientProgressDrawable从左到右有两种颜色，colorFrom表示起始颜色，colorTo表示终止颜色
    private int mColorFromUnable;
    private int mColorToUnable;
    /**
     * These color fields hold resource IDs, resolved with getResources().getColor whenever they
     * are pushed to the drawable; setColorFrom and setColorTo take IDs as well.
     */
    private int mColorFrom;
    private int mColorTo;
    private int mThumbMaxCircleColorUnable;
    private int mThumbMinCircleColorUnable;
    private int mThumbMaxCircleColor;
    private int mThumbMinCircleColor;
    private boolean mHasCustomBackground = false;
    private boolean mHasFocus = false;

    private GradientProgressDrawable mProgressDrawable;

    public RoundedGradientSeekBar(Context context) {
        this(context, null);
    }

    public RoundedGradientSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedGradientSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The track is instead painted by onDraw through mProgressDrawable.
        setProgressDrawable(null);
        initProps(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initProps(Context context, AttributeSet attrs, int defStyleAttr) {
        mProgressDrawable = new GradientProgressDrawable();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedGradientSeekBar, defStyleAttr, 0);
        mColorFrom = typedArray.getResourceId(R.styleable.RoundedGradientSeekBar_color_from, R.color.gradient_yellow_start);
        mColorTo = typedArray.getResourceId(R.styleable.RoundedGradientSeekBar_color_to, R.color.gradient_yellow_end);
        mColorFromUnable = R.color.gradient_unable_start;
        mColorToUnable = R.color.gradient_unable_end;
        mProgressDrawable.setColors(new int[]{this.getResources().getColor(mColorFrom), this.getResources().getColor(mColorTo)});
        // Thumb colors default to the end and start gradient colors; max thumb radius defaults to
        // 0 and min to 10 px.
        mThumbMaxCircleColor = typedArray.getResourceId(R.styleable.RoundedGradientSeekBar_thumb_max_cirlce_color, mColorTo);
        mThumbMinCircleColor = typedArray.getResourceId(R.styleable.RoundedGradientSeekBar_thumb_min_cirlce_color, mColorFrom);
        mThumbMaxCircleColorUnable = mColorToUnable;
        mThumbMinCircleColorUnable = mColorFromUnable;
        mProgressDrawable.setThumbColor(this.getResources().getColor(mThumbMaxCircleColor), this.getResources().getColor(mThumbMinCircleColor));
        int maxThumbRadius = (int) typedArray.getDimension(R.styleable.RoundedGradientSeekBar_thumb_max_radius, 0f);
        int minThumbRadius = (int) typedArray.getDimension(R.styleable.RoundedGradientSeekBar_thumb_min_radius, 10f);
        mProgressDrawable.setThumbMaxRadius(maxThumbRadius);
        mProgressDrawable.setThumbMinRadius(minThumbRadius);
        // The range is read from getMax() only here; no other call in this class updates it.
        mProgressDrawable.setRange(0, this.getMax());
        // When set, the focus outline is drawn and onSizeChanged insets the drawable.
        mHasCustomBackground = typedArray.getBoolean(R.styleable.RoundedGradientSeekBar_has_gradient_custom_bg, false);
        typedArray.recycle();
    }

    /**
     * Draws nothing unless the custom background flag is set; otherwise outlines a pill hugging
     * the view (left half circle, top and bottom lines, right half circle), blue when focused and
     * transparent otherwise.
     */
    private void setFocusBackground(Canvas canvas) {
        if (!mHasCustomBackground) {
            return;
        }
        if (mFocusBgCirclePaint == null) {
            mFocusBgCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mFocusBgCirclePaint.setStyle(Paint.Style.STROKE);
            mFocusBgCirclePaint.setStrokeWidth(FOCUS_BG_EXTERNAL_STROKE_WIDTH);
        }
        if (mFocusBgLinePaint == null) {
            mFocusBgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mFocusBgLinePaint.setStyle(Paint.Style.STROKE);
            mFocusBgLinePaint.setStrokeWidth(FOCUS_BG_EXTERNAL_STROKE_WIDTH);
        }
        if (mHasFocus) {
            mFocusBgCirclePaint.setColor(getResources().getColor(R.color.seekbar_progress_blue));
            mFocusBgLinePaint.setColor(getResources().getColor(R.color.seekbar_progress_blue));
        } else {
            mFocusBgCirclePaint.setColor(getResources().getColor(R.color.transparent));
            mFocusBgLinePaint.setColor(getResources().getColor(R.color.transparent));
        }
        int width = getWidth();
        int height = getHeight();

        // Each edge is inset by half the 3 px stroke so the stroke stays inside the view; e.g.
        // height 40 gives a left cap box from 1.5 to 38.5.
        RectF leftFocusBgCircleRectF = new RectF(FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2, FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2,
                height - FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2, height - FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2);

        RectF rightFocusBgCircleRectF = new RectF(width - height + FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2, FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2,
                width - FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2, height - FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2);

        canvas.drawArc(leftFocusBgCircleRectF, 90, 180, false, mFocusBgCirclePaint);
        canvas.drawLine(height / 2, FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2, width - height / 2, FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2, mFocusBgLinePaint);
        canvas.drawLine(height / 2, height - FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2, width - height / 2, height - FOCUS_BG_EXTERNAL_STROKE_WIDTH / 2, mFocusBgLinePaint);
        canvas.drawArc(rightFocusBgCircleRectF, -90, 180, false, mFocusBgCirclePaint);
    }

    /**
     * Converts the thumb radius (half the height) into progress units: height 40, width 400, max
     * 100 gives 4 px per unit and 20 / 4 = 5. Returns 0 before layout, while width is 0.
     */
    public synchronized int getAdjust() {
        int thumbRadius = getHeight() / 2;
        int progressWidth = getWidth();
        if (progressWidth == 0) {
            return 0;
        }
        return (int) (thumbRadius / (progressWidth / (float) getMax()));
    }

    /**
     * Returns 0 before layout; otherwise base progress minus an offset computed in integer steps
     * from half the height, the width and max. onDraw and the long-press loop both read this
     * value.
     */
    @Override
    public synchronized int getProgress() {
        int progress = super.getProgress();
        int thumbRadius = getHeight() / 2;
        int progressWidth = getWidth();
        if (progressWidth == 0) {
            return 0;
        }
        int adjustProgress = (int) ((float) (thumbRadius / progressWidth) / getMax());
        return progress - adjustProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        setFocusBackground(canvas);
        // Pushing progress every frame keeps the drawable in step with the base class without a
        // listener.
        mProgressDrawable.setProgress(this.getProgress());
        mProgressDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right are always consumed, so they never reach default handling such as focus
        // movement.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getRepeatCount() == 0) {
                    // Tracking the first press is what lets the framework later call
                    // onKeyLongPress for this key.
                    event.startTracking();
                    isLeftLongPressed = false;
                    isRightLongPressed = false;
                } else if (event.getRepeatCount() > 3) {
                    isLeftLongPressed = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
                    isRightLongPressed = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // The loop starts only with a callback and drag permission, and continues only while the
        // flags from onKeyDown are set.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (callBack != null && isCanDrag) {
                    enterLongPress(-1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (callBack != null && isCanDrag) {
                    enterLongPress(1);
                    return true;
                }
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Releasing after a long press reports longKeyPressed even when dragging is off,
                // and skips the single-step path below.
                if (isLeftLongPressed || isRightLongPressed) {
                    isLeftLongPressed = false;
                    isRightLongPressed = false;
                    if (callBack != null)
                        callBack.longKeyPressed();
                    return true;
                }
                // A short press reports one step only when dragging is allowed; the key is
                // consumed either way.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (callBack != null && isCanDrag) {
                            callBack.leftKeyDown();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (callBack != null && isCanDrag) {
                            callBack.rightKeyDown();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mHasCustomBackground) {
            // The 6 px inset is twice the 3 px outline stroke, keeping the track inside the focus
            // outline.
            mProgressDrawable.setBounds(new Rect(6, 6, w - 6, h - 6));
        } else {
            mProgressDrawable.setBounds(new Rect(0, 0, w, h));
        }
    }

    /**
     * Repeats every 200 ms while a long-press flag stays set and progress plus direction stays
     * within 0..getMax(). onKeyUp clears the flags, which ends the loop.
     */
    private void enterLongPress(final int direction) {
        this.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Progress is read fresh each tick, so the loop stops at either end once the
                // callback has moved it there; the first check runs 200 ms after the long press
                // and stops if no flag is set by then.
                if (getProgress() + direction <= getMax() && getProgress() + direction >= 0 && (isLeftLongPressed || isRightLongPressed)) {
                    if (callBack != null)
                        callBack.onProgressChanged(direction > 0);
                    getHandler().postDelayed(this, 200);
                }
            }
        }, 200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without drag permission touches are consumed and ignored, so the base class never moves
        // the thumb.
        if (!isCanDrag) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setCallBack(RoundedHorizontalSeekBar.KeyDownCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCanDrag(boolean canDrag) {
        isCanDrag = canDrag;
    }


    /**
     * 设置进度条起始（左端）颜色
     */
    public void setColorFrom(int colorFrom) {
        mColorFrom = colorFrom;
        mProgressDrawable.setColors(new int[]{this.getResources().getColor(mColorFrom), this.getResources().getColor(mColorTo)});
    }

    /**
     * 设置进度条终止（右端）颜色
     */
    public void setColorTo(int colorTo) {
        mColorTo = colorTo;
        mProgressDrawable.setColors(new int[]{this.getResources().getColor(mColorFrom), this.getResources().getColor(mColorTo)});
    }

    /**
     * Only affects the outline, which is drawn just when the custom background flag is set.
     */
    public void setFocus(boolean hasFocus) {
        mHasFocus = hasFocus;
        invalidate();
    }

    /**
     * Disabling swaps gradient and thumb colors to fixed "unable" resources; enabling restores the
     * current from/to colors, including any set later through setColorFrom or setColorTo, and the
     * thumb colors read at construction.
     */
    public void updateEnableUI(boolean enable) {
        if (enable) {
            mProgressDrawable.setColors(new int[]{this.getResources().getColor(mColorFrom), this.getResources().getColor(mColorTo)});
            mProgressDrawable.setThumbColor(this.getResources().getColor(mThumbMaxCircleColor), this.getResources().getColor(mThumbMinCircleColor));
        } else {
            mProgressDrawable.setColors(new int[]{this.getResources().getColor(mColorFromUnable), this.getResources().getColor(mColorToUnable)});
            mProgressDrawable.setThumbColor(this.getResources().getColor(mThumbMaxCircleColorUnable), this.getResources().getColor(mThumbMinCircleColorUnable));
        }
        invalidate();
    }
}
