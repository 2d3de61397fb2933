/*
 * A text view that slides a short message up from the screen bottom, holds it for one second, then
 * slides it back down. mState tracks four phases: dismissed, animating in, shown and animating
 * out. showToast acts on the phase: it starts the show animation, swaps the text, restarts the
 * one-second timer, or, while animating out, stores the text so the dismiss listener shows it once
 * the view is hidden. The dismiss runnable, posted when the show animation finishes, drives the
 * return to the dismissed phase.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.tv.App;

public class CustomToastView extends AppCompatTextView {

    private static final String TAG = "CustomToastView";

    private int mState = 0;
    private static final int STATE_DISMISS = 0;
    private static final int STATE_ANIM_SHOW = 1;
    private static final int STATE_SHOW = 2;
    private static final int STATE_ANIM_DISMISS = 3;

    /**
     * Fallback size; init replaces both with the real display metrics.
     */
    private int mScreenWidth = 1920;
    private int mScreenHeight = 1080;

    /**
     * Latest text received while animating out; empty means nothing is waiting, so an empty
     * message sent in that phase is dropped.
     */
    private String mPendingToast = "";

    public CustomToastView(Context context) {
        super(context);
        init();
    }

    public CustomToastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // The font file is loaded only when the package manager reports this system feature; if
        // loading throws, the trace is printed and the default typeface stays.
        if (App.sGetAndroidContext().getPackageManager().hasSystemFeature("mitv.software.font.fzltpro")) {
            try {
                Typeface dolbyTypeface =
                        Typeface.createFromFile("/system/fonts/MILanPro_Medium.ttf");
                setTypeface(dolbyTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Runnable mDismissToastRunnable = new Runnable() {
        @Override
        public void run() {
            dismissToast();
        }
    };

    /**
     * Moves down by the distance from the view's top to the screen bottom while fading out over
     * 400 ms; with a 1080 px screen and the view at y 900, it slides 180 px, so its top ends at
     * the bottom edge.
     */
    public void dismissToast() {
        mState = STATE_ANIM_DISMISS;
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        SmartHomeLog.d(TAG, "dismiss pos is " + location[0] + ", " + location[1]);
        this.animate().translationY((mScreenHeight - location[1])).alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel and end reset the same way, so the view is hidden, back at rest and ready
                // to show again however the animation stops.
                mState = STATE_DISMISS;
                CustomToastView.this.setVisibility(View.INVISIBLE);
                CustomToastView.this.setTranslationY(0);
                SmartHomeLog.d(TAG, "dismissScaleNotify onAnimationCancel");

                // Replays the text stored during the dismiss animation; showToast clears it first,
                // so it is shown once.
                if (!TextUtils.isEmpty(mPendingToast)) {
                    showToast(mPendingToast);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mState = STATE_DISMISS;
                CustomToastView.this.setVisibility(View.INVISIBLE);
                CustomToastView.this.setTranslationY(0);
                SmartHomeLog.d(TAG, "dismissScaleNotify onAnimationEnd");

                if (!TextUtils.isEmpty(mPendingToast)) {
                    showToast(mPendingToast);
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending dismiss so the runnable does not run once the view has left the window.
        this.removeCallbacks(mDismissToastRunnable);
    }

    public void showToast(String notifyText) {
        // Cleared on every call, so during the dismiss animation only the last text received is
        // kept.
        mPendingToast = "";
        if (mState == STATE_DISMISS) {
            SmartHomeLog.d(TAG, "current state is dismiss, start anim.");
            mState = STATE_ANIM_SHOW;
            setText(notifyText);

            int[] location = new int[2];
            this.getLocationOnScreen(location);
            SmartHomeLog.d(TAG, "show pos is " + location[0] + ", " + location[1]);
            // Starts the view as far below its rest position as its top lies above the screen
            // bottom, so it rises from the edge; the dismiss listeners reset the translation to 0,
            // so the measured location is the rest position.
            this.setTranslationY((mScreenHeight - location[1]));
            this.setAlpha(0);
            this.setVisibility(View.VISIBLE);
            this.bringToFront();
            this.animate().translationY(0).alpha(1).setDuration(400).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The one-second hold starts only once the view is fully shown.
                    postDelayed(mDismissToastRunnable, 1000);
                    mState = STATE_SHOW;
                    SmartHomeLog.d(TAG, "showNotify onAnimationEnd");

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled show snaps the view to its shown state and posts the same timer,
                    // so it still dismisses.
                    CustomToastView.this.setVisibility(View.VISIBLE);
                    CustomToastView.this.setTranslationY(0);
                    CustomToastView.this.setAlpha(1);
                    postDelayed(mDismissToastRunnable, 1000);
                    mState = STATE_SHOW;
                    SmartHomeLog.d(TAG, "showNotify onAnimationCancel");
                }
            }).start();
        } else if (mState == STATE_ANIM_SHOW) {
            SmartHomeLog.d(TAG, "current state is anim to show, replace toast.");
            // The running show animation will post the dismiss timer itself, so only the text
            // changes.
            setText(notifyText);
        } else if (mState == STATE_SHOW) {
            SmartHomeLog.d(TAG, "current state is show, replace toast and re-post dissmiss event.");
            // Removing before reposting restarts the one-second hold instead of queuing a second
            // dismiss.
            this.removeCallbacks(mDismissToastRunnable);
            setText(notifyText);
            postDelayed(mDismissToastRunnable, 1000);
        } else if (mState == STATE_ANIM_DISMISS) {
            SmartHomeLog.d(TAG, "current state is anim to dismiss, record the toast and show it later.");
            mPendingToast = notifyText;
        }
    }
}
