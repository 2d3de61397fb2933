package com.xiaomi.smarthome.tv.copyfromleanback;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's own copy of leanback's grid layout manager for one horizontal row: item margin,
 * vertical gravity of the items, pruning of off-screen children, whether focus may leave the row
 * at its ends, and the three scroll steps the row's key handling uses (to the start, one item
 * back, one item on).
 */
public class GridLayoutManager extends LinearLayoutManager {
    private final RecyclerView mBaseGridView;
    private int mItemMargin = 0;
    private int mGravity = Gravity.TOP;
    private boolean mPruneChild = true;
    private boolean mFocusOutFront = false;
    private boolean mFocusOutEnd = false;

    public GridLayoutManager(RecyclerView baseGridView) {
        super(baseGridView.getContext(), HORIZONTAL, false);
        mBaseGridView = baseGridView;
        mBaseGridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = mItemMargin;
                }
            }
        });
    }

    public void setItemMargin(int margin) {
        mItemMargin = margin;
        requestLayout();
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    /**
     * With pruning off, children scrolled out of the row are kept (cached) instead of recycled.
     */
    public void setPruneChild(boolean pruneChild) {
        mPruneChild = pruneChild;
        mBaseGridView.setItemViewCacheSize(pruneChild ? 2 : Math.max(2, getItemCount()));
    }

    public void setFocusOutAllowed(boolean throughFront, boolean throughEnd) {
        mFocusOutFront = throughFront;
        mFocusOutEnd = throughEnd;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        if (!mPruneChild) {
            mBaseGridView.setItemViewCacheSize(Math.max(2, getItemCount()));
        }
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        int space = getHeight() - getPaddingTop() - getPaddingBottom() - (bottom - top);
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int offset = 0;
        if (vertical == Gravity.CENTER_VERTICAL) {
            offset = space / 2;
        } else if (vertical == Gravity.BOTTOM) {
            offset = space;
        }
        super.layoutDecoratedWithMargins(child, left, top + offset, right, bottom + offset);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View itemView = findContainingItemView(focused);
        if (itemView != null) {
            int pos = getPosition(itemView);
            if (direction == View.FOCUS_LEFT && pos == 0 && !mFocusOutFront) {
                return focused;
            }
            if (direction == View.FOCUS_RIGHT && pos == getItemCount() - 1 && !mFocusOutEnd) {
                return focused;
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    public void scrollToStart() {
        scrollToPositionWithOffset(0, 0);
    }

    public void scrollToPre() {
        mBaseGridView.smoothScrollBy(-itemStep(), 0);
    }

    public void scrollToNext() {
        mBaseGridView.smoothScrollBy(itemStep(), 0);
    }

    /**
     * Width of one item plus the margin (a whole row width under the page strategy), 0 while the
     * row has no children.
     */
    private int itemStep() {
        if (mBaseGridView instanceof HorizontalGridView
                && ((HorizontalGridView) mBaseGridView).getFocusScrollStrategy() == HorizontalGridView.FOCUS_SCROLL_PAGE) {
            return getWidth() - getPaddingLeft() - getPaddingRight();
        }
        View child = getChildAt(0);
        return child == null ? 0 : child.getWidth() + mItemMargin;
    }
}
