/*
 * A focusable row with a title, a value and an optional right arrow that reacts to focus only.
 * Every key callback returns false, so this view consumes no keys. setFocus swaps the arrow image
 * and background. It also changes the text colour, unless setTextColor was called with force true,
 * which keeps that colour through later focus changes.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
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

public class DetailItemView2 extends FrameLayout implements OnKeyPressListener {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.right_arrow)
    ImageView rightArrow;

    @BindView(R.id.container)
    FrameLayout container;

    boolean focus = false;

    private AnimatorSet mScaleBigger;
    private AnimatorSet mScaleSmaller;
    /**
     * When true, setFocus leaves the title and content colours alone.
     */
    boolean mForceColor = false;

    public DetailItemView2(Context context) {
        super(context);
        init();
    }

    public DetailItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetailItemView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setFocusable(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this view as root, inflate attaches the layout under this FrameLayout and returns
        // this view, so bind fills this view's own fields.
        View contentView = inflater.inflate(R.layout.view_detail_item_2, this);
        ButterKnife.bind(contentView);

    }


    /**
     * Each key callback declines the key so that it stays unconsumed.
     */
    @Override
    public boolean onDPadLeftPress() {
        return false;
    }

    @Override
    public boolean onDPadUpPress() {
        return false;
    }

    @Override
    public boolean onDPadRightPress() {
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
        // Invalidating the root view redraws the whole window on focus gain.
        if (gainFocus) {
            getRootView().invalidate();
        }
    }


    private void zoomIn() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }


    private void zoomOut() {
        // The scale-up animator is inflated once and reused; one that is running is cancelled
        // before it is retargeted and restarted.
        if (mScaleBigger == null) {
            mScaleBigger = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.list_scale_bigger);
        }

        if (mScaleBigger.isRunning()) {
            mScaleBigger.cancel();
        }
        mScaleBigger.setTarget(DetailItemView2.this);
        mScaleBigger.start();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * Applies to the value text only; the title keeps its typeface.
     */
    public void setContentTypeFace(Typeface typeface) {
        content.setTypeface(typeface);
    }

    public void setFocus(boolean state) {
        this.focus = state;
        // Focused: white text unless forced, pressed arrow and focus background; unfocused: 60%
        // white unless forced, normal arrow and transparent background.
        if (state) {
            requestFocus();
            if (!mForceColor) {
                title.setTextColor(getResources().getColor(R.color.white));
                content.setTextColor(getResources().getColor(R.color.white));
            }
            rightArrow.setImageResource(R.drawable.switch_right_press);
            setBackgroundResource(R.drawable.shape_device_focus_bg);
        } else {
            if (!mForceColor) {
                title.setTextColor(getResources().getColor(R.color.white_60_transparent));
                content.setTextColor(getResources().getColor(R.color.white_60_transparent));
            }
            rightArrow.setImageResource(R.drawable.switch_right_normal);
            setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * The colour is applied now, and force decides whether later setFocus calls may overwrite it,
     * so setTextColor(c, false) lasts only until the next focus change.
     */
    public void setTextColor(int color, boolean force) {
        // The null checks let this run after unbind has cleared the fields.
        if (title != null) {
            title.setTextColor(color);
        }
        if (content != null) {
            content.setTextColor(color);
        }
        mForceColor = force;
    }

    /**
     * GONE removes the arrow's space so the row lays out as if it had no arrow.
     */
    public void showRightArrow(boolean isShown) {
        if (isShown) {
            rightArrow.setVisibility(VISIBLE);
        } else {
            rightArrow.setVisibility(GONE);
        }
    }
}
