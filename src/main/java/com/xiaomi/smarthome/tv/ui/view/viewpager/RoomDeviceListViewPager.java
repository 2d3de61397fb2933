package com.xiaomi.smarthome.tv.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the rooms' device grids. Pages change only through setCurrentItem (the room list
 * drives it); the pager itself does not page on keys or swipes.
 */
public class RoomDeviceListViewPager extends ViewPager {
    public RoomDeviceListViewPager(Context context) {
        super(context);
    }

    public RoomDeviceListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
