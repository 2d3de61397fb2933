/*
 * A focusable settings row with a title, a value and left/right arrows, driven by D-pad left and
 * right. Each press is checked against an optional integer or float range from setIntLimit or
 * setFloatLimit, and the integer range is used whenever it is set. A press that is allowed swaps
 * the value for a progress icon and may flash an arrow; a press at a bound only resets both
 * arrows. The presses do not change mCurrent or mFcurrent themselves, and setIntCurrent,
 * setFloatCurrent and setContent each hide the progress icon again. In toggle mode the range is
 * bypassed and presses count only while setFocus(true) is in effect.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;

public class DetailItemView1 extends FrameLayout implements OnKeyPressListener {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.left_arrow)
    ImageView leftArrow;

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.right_arrow)
    ImageView rightArrow;

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.detail_view_change_state_process_icon)
    View mProcessV;

    /**
     * True from the posted startProcess runnable until the posted endProcess runnable runs; both
     * write it on the UI thread.
     */
    public boolean mIsProcess = false;

    /**
     * Set only by setFocus; toggle mode ignores presses while it is false.
     */
    boolean focus = false;

    /**
     * When true, D-pad presses skip the range checks and the arrow flash is shown even at a bound.
     */
    private boolean mToggleSupport = false;

    private AnimatorSet mScaleBigger;
    private AnimatorSet mScaleSmaller;
    /**
     * Both bounds at -1 mean there is no integer range; see haveIntLimit.
     */
    public int mMin = -1;
    public int mMax = -1;
    /**
     * Used only to look one step ahead in the predicate checks.
     */
    public int mStep;
    public int mCurrent;
    /**
     * Float range with the same -1 convention, consulted only when no integer range is set.
     */
    public float mFmin = -1, mFmax = -1;
    public float mFStep;
    public float mFcurrent;

    public DetailItemView1(Context context) {
        super(context);
        init();
    }

    public DetailItemView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailItemView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetailItemView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setFocusable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this view as root, inflate attaches the row layout under this FrameLayout and
        // returns this view, so bind fills this view's fields; the arrow setup below depends on
        // that.
        View contentView = inflater.inflate(R.layout.view_detail_item_1, this);
        ButterKnife.bind(contentView);

        leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_normal);
        rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_normal);
    }


    /**
     * Both bounds must differ from -1: setIntLimit(0, 10, 1) enables the range, while the defaults
     * do not.
     */
    private boolean haveIntLimit() {
        boolean isVaild = (mMin != -1 && mMax != -1);
        return isVaild;
    }

    private boolean haveFloatLimit() {
        boolean isValid = (mFmin != -1 && mFmax != -1);
        return isValid;
    }

    /**
     * Checks the value as it stands, for use after a new value arrives: with mMin 0 and mCurrent 0
     * it returns true.
     */
    private boolean shouldIgnoreLeft() {
        if (haveIntLimit()) {
            if (mMin >= mCurrent) {
                return true;
            }
        } else if (haveFloatLimit()) {
            if (mFmin >= mFcurrent) {
                return true;
            }
        }
        return false;
    }

    private boolean shouldIgnoreRight() {
        if (haveIntLimit()) {
            if (mMax <= mCurrent) {
                return true;
            }
        } else if (haveFloatLimit()) {
            if (mFmax <= mFcurrent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks one step ahead: with mMin 0, mStep 1 and mCurrent 1, 0 >= 1 - 1 holds, so the press
     * that would reach the minimum skips the arrow flash.
     */
    private boolean shouldIgnoreLeftPredicate() {
        if (haveIntLimit()) {
            if (mMin >= mCurrent - mStep) {
                return true;
            }
        } else if (haveFloatLimit()) {
            if (mFmin >= mFcurrent - mFStep) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of the left case: with mMax 10, mStep 2 and mCurrent 8, 10 <= 8 + 2 holds, so the
     * flash is skipped.
     */
    private boolean shouldIgnoreRightPredicate() {
        if (haveIntLimit()) {
            if (mMax <= mCurrent + mStep) {
                return true;
            }
        } else if (haveFloatLimit()) {
            if (mFmax <= mFcurrent + mFStep) {
                return true;
            }
        }
        return false;
    }

    /**
     * The progress icon is started before the bound check, so it appears even when the flash is
     * skipped.
     */
    private void hightLeft() {
        startProcess();
        if (shouldIgnoreLeftPredicate() && !mToggleSupport) {
            return;
        }
        // Highlights left and resets right, then restores left after 160 ms unless the view has
        // been detached by then.
        leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_highlight);
        rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_normal);
        leftArrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DetailItemView1.this.mIsDetached) {
                    return;
                }
                leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_normal);

            }
        }, 160);
    }


    /**
     * Resets both arrows after 180 ms; the detached check keeps the runnable from touching views
     * that have left the window.
     */
    private void disableLeftArrow() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DetailItemView1.this.mIsDetached) {
                    return;
                }
                leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_normal);
                rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_normal);

            }
        }, 180);

    }

    private void hightRight() {
        startProcess();
        if (shouldIgnoreRightPredicate() && !mToggleSupport) {
            return;
        }
        rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_highlight);
        leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_normal);
        rightArrow.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DetailItemView1.this.mIsDetached) {
                    return;
                }
                rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_normal);

            }
        }, 160);
    }

    private void disableRightArrow() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DetailItemView1.this.mIsDetached) {
                    return;
                }
                rightArrow.setImageResource(R.drawable.ic_smarthome_switch_right_normal);
                leftArrow.setImageResource(R.drawable.ic_smarthome_switch_left_normal);

            }
        }, 180);

    }


    @Override
    public boolean onDPadLeftPress() {
        // Toggle mode hands the press to toggle and skips the range checks; that call returns
        // false while unfocused.
        if (mToggleSupport) {
            return toggle(true);
        }
        // A press at or past the bound only resets the arrows, while any other press, including
        // one with no range at all, starts progress and the flash; every non-toggle press is
        // consumed.
        if (haveIntLimit()) {
            if (mCurrent <= mMin) {
                //ignore
                disableLeftArrow();
            } else if (mCurrent > mMin) {
                hightLeft();
            }
        } else if (haveFloatLimit()) {
            if (mFcurrent <= mFmin) {
                disableLeftArrow();
            } else if (mFcurrent > mFmin) {
                hightLeft();
            }
        } else {
            hightLeft();
        }
        return true;
    }

    /**
     * Up, down, enter, back, menu and long enter all return false, leaving those keys unconsumed.
     */
    @Override
    public boolean onDPadUpPress() {
        return false;
    }

    @Override
    public boolean onDPadRightPress() {
        if (mToggleSupport) {
            return toggle(false);
        }
        // Same rules as the left key, applied against the maximum.
        if (haveIntLimit()) {
            if (mCurrent >= mMax) {
                disableRightArrow();
            } else if (mCurrent < mMax) {
                hightRight();
            }
        } else if (haveFloatLimit()) {
            if (mFcurrent >= mFmax) {
                disableRightArrow();
            } else if (mFcurrent < mFmax) {
                hightRight();
            }
        } else {
            hightRight();
        }
        return true;
    }

    /**
     * left is true for the left key. When unfocused it returns false so the key is not consumed, and
     * no progress is shown.
     */
    private boolean toggle(boolean left) {
        // startProcess runs here and again inside hightLeft or hightRight, so two posts make the
        // progress icon visible.
        if (focus) {
            startProcess();
            if (left) {
                hightLeft();
            } else {
                hightRight();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onDPadDownPress() {
        return false;
    }

    @Override
    public boolean onEnterPress() {
        return false;
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    @Override
    public boolean onMenuPress() {
        return false;
    }

    @Override
    public boolean onEnterLongPress() {
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Invalidating the root view redraws the whole window on focus gain, not just this row.
        if (gainFocus) {
            getRootView().invalidate();
        }
    }


    /**
     * Sets the scale straight back to 1, with no animation.
     */
    private void zoomIn() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }


    private void zoomOut() {
        // The scale-up animator is inflated once and reused; one that is still running is
        // cancelled before it is retargeted and started again.
        if (mScaleBigger == null) {
            mScaleBigger = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.list_scale_bigger);
        }

        if (mScaleBigger.isRunning()) {
            mScaleBigger.cancel();
        }
        mScaleBigger.setTarget(DetailItemView1.this);
        mScaleBigger.start();
    }


    /**
     * Passing -1 for both bounds turns the integer range off again.
     */
    public void setIntLimit(int min, int max, int step) {
        this.mMin = min;
        this.mMax = max;
        this.mStep = step;
    }

    public void setFloatLimit(float min, float max, float step) {
        this.mFmin = min;
        this.mFmax = max;
        this.mFStep = step;
    }

    /**
     * Hides the progress icon, then resets the arrows if the new value sits on a bound; the
     * minimum is checked first, so a value at both bounds only takes the left branch.
     */
    public void setIntCurrent(int current) {
        endProcess();
        this.mCurrent = current;

        if (shouldIgnoreLeft()) {
            disableLeftArrow();
        } else if (shouldIgnoreRight()) {
            disableRightArrow();
        }
    }

    public void setFloatCurrent(float current) {
        endProcess();
        this.mFcurrent = current;

        if (shouldIgnoreLeft()) {
            disableLeftArrow();
        } else if (shouldIgnoreRight()) {
            disableRightArrow();
        }
    }

    /**
     * INVISIBLE keeps the arrows' space in the layout, unlike GONE.
     */
    public void invisibleArrows() {
        leftArrow.setVisibility(INVISIBLE);
        rightArrow.setVisibility(INVISIBLE);
    }

    public void visibleArrows() {
        leftArrow.setVisibility(VISIBLE);
        rightArrow.setVisibility(VISIBLE);
    }

    /**
     * Read by the delayed arrow runnables, which may fire after the view has left the window.
     */
    private boolean mIsDetached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsDetached = true;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * New value text also ends the progress state.
     */
    public void setContent(String text) {
        content.setText(text);
        endProcess();
    }

    /**
     * Posted so it runs on the UI thread in queue order; startProcess followed by endProcess
     * therefore ends with the value shown.
     */
    public void startProcess() {
        post(new Runnable() {
            @Override
            public void run() {
                mProcessV.setVisibility(VISIBLE);
                content.setVisibility(INVISIBLE);
                mIsProcess = true;
            }
        });
    }

    public void endProcess() {
        post(new Runnable() {
            @Override
            public void run() {
                mProcessV.setVisibility(INVISIBLE);
                content.setVisibility(VISIBLE);
                mIsProcess = false;
            }
        });
    }

    /**
     * Also sets the focus flag used by toggle mode; focused rows get white text, full-opacity
     * arrows and the focus background, while unfocused rows get 60% text and arrows.
     */
    public void setFocus(boolean state) {
        this.focus = state;
        if (state) {
            requestFocus();
            title.setTextColor(getResources().getColor(R.color.white));
            content.setTextColor(getResources().getColor(R.color.white));
            leftArrow.setAlpha(1f);
            rightArrow.setAlpha(1f);
            setBackgroundResource(R.drawable.settings_item_bg_focus);
        } else {
            title.setTextColor(getResources().getColor(R.color.white_60_transparent));
            content.setTextColor(getResources().getColor(R.color.white_60_transparent));
            leftArrow.setAlpha(0.6f);
            rightArrow.setAlpha(0.6f);
            setBackgroundResource(R.drawable.settings_item_bg_unfocus);
        }
    }

    /**
     * Only changes colours and arrow alpha: supported rows keep the arrows at 0.6, unsupported
     * rows drop text and arrows to 20%; presses are not blocked here.
     */
    public void setSupport(boolean state) {
        if (state) {
            title.setTextColor(getResources().getColor(R.color.white));
            content.setTextColor(getResources().getColor(R.color.white));
            leftArrow.setAlpha(0.6f);
            rightArrow.setAlpha(0.6f);
        } else {
            title.setTextColor(getResources().getColor(R.color.white_20_transparent));
            content.setTextColor(getResources().getColor(R.color.white_20_transparent));
            leftArrow.setAlpha(0.2f);
            rightArrow.setAlpha(0.2f);

        }
    }

    /**
     * Turns on toggle mode for onDPadLeftPress and onDPadRightPress.
     */
    public void setSupportToggle(boolean supportToggle) {
        this.mToggleSupport = supportToggle;
    }
}
