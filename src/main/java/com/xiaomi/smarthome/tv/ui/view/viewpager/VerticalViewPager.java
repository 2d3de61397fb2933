package com.xiaomi.smarthome.tv.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose pages move up and down: the horizontal page offset is turned into a vertical
 * one by the page transformer.
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Number of children inside the current page's container (its root view group), 0 when the
     * current page is missing or not a container.
     */
    public int getCurrentContainerChildCount() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The current page is the one the pager has scrolled to.
            if (!lp.isDecor && child.getLeft() == getScrollX() && child instanceof ViewGroup) {
                return ((ViewGroup) child).getChildCount();
            }
        }
        return 0;
    }
}
