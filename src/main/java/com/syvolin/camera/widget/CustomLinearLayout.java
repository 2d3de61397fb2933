/*
 * Lets its owner take all touches away from its children. Once a touch reaches this layout, it
 * consumes the whole gesture and stops its parent from intercepting.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {
    private boolean shouldInterceptTouchEvent;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag false, LinearLayout's default decides.
        return shouldInterceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs on every event, so ancestors cannot take over a gesture this layout is handling.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldInterceptTouchEvent(boolean shouldInterceptTouchEvent) {
        this.shouldInterceptTouchEvent = shouldInterceptTouchEvent;
    }
}
