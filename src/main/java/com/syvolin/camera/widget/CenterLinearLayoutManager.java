/*
 * Makes a LinearLayoutManager report equal top and bottom padding that centers one item of
 * mItemSize pixels within its height. Example: a height of 400 px with a 96 px item gives 152 px
 * on each side.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CenterLinearLayoutManager extends LinearLayoutManager {
    private int mItemSize;

    public CenterLinearLayoutManager(Context context) {
        super(context);
        this.mItemSize = dp2px(48);
    }

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.mItemSize = dp2px(48);
    }

    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mItemSize = dp2px(48);
    }

    /**
     * Uses the system display metrics, so the default item size is 48 dp in pixels.
     */
    private static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public int getPaddingBottom() {
        return getPaddingTop();
    }

    public int getPaddingTop() {
        return (getHeight() - this.mItemSize) / 2;
    }

    /**
     * No relayout is requested; the new size counts from the next padding query.
     */
    public void setItemSize(int itemSize) {
        this.mItemSize = itemSize;
    }
}
