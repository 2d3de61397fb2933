/*
 * Abstract LinearLayout base for tab views that keeps its selected state in a field and holds two
 * scale animators and a skip-animation flag for subclasses to use.
 */
package com.xiaomi.smarthome.tv.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;

public abstract class BaseTabView extends LinearLayout implements OnKeyPressListener {

    /**
     * Changed only through setSelected, so isFocus reports selection rather than real view focus.
     */
    protected boolean mSelected;

    protected ViewPropertyAnimator mScaleBigger;
    protected ViewPropertyAnimator mScaleBack;

    /**
     * Set by requestIgnoreAnim; nothing in this class reads it.
     */
    protected boolean mIgnore = false;

    public BaseTabView(Context context) {
        super(context);
    }

    public BaseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public boolean isFocus() {
        return mSelected;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false without calling super, so this view and its children never handle keys
        // dispatched to them.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Always true here; subclasses override it to turn zooming off.
     */
    protected boolean isZoomAnimEnable() {
        return true;
    }


    public void requestIgnoreAnim(boolean ingore) {
        mIgnore = ingore;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mSelected = selected;
    }
}
