package com.xiaomi.smarthome.tv.copyfromleanback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's own copy of leanback's horizontal grid (leanback's layout manager is package-private,
 * so subclasses cannot give it the app's GridLayoutManager): a single-row RecyclerView laid out
 * by copyfromleanback.GridLayoutManager, which scrolls a whole page under FOCUS_SCROLL_PAGE.
 */
public class HorizontalGridView extends RecyclerView {
    /**
     * Strategies as in leanback's BaseGridView: keep the focused item aligned, scroll by item, or
     * scroll by page.
     */
    public static final int FOCUS_SCROLL_ALIGNED = 0;
    public static final int FOCUS_SCROLL_ITEM = 1;
    public static final int FOCUS_SCROLL_PAGE = 2;

    private int mFocusScrollStrategy = FOCUS_SCROLL_ALIGNED;

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHasFixedSize(true);
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setItemAnimator(null);
    }

    public void setFocusScrollStrategy(int scrollStrategy) {
        if (scrollStrategy != FOCUS_SCROLL_ALIGNED && scrollStrategy != FOCUS_SCROLL_ITEM
                && scrollStrategy != FOCUS_SCROLL_PAGE) {
            throw new IllegalArgumentException("Invalid scrollStrategy");
        }
        mFocusScrollStrategy = scrollStrategy;
        requestLayout();
    }

    public int getFocusScrollStrategy() {
        return mFocusScrollStrategy;
    }
}
