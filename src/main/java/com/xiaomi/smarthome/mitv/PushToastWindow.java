/*
 * Shows a view as a small overlay window pinned to the top right of the screen, sliding it in and
 * out with animations. show adds the view to a root FrameLayout, sizes the window to the measured
 * content and adds the root to the WindowManager. dismiss slides the view out and, once the
 * animation ends, removes the root and calls the callback. show must come before dismiss, since
 * dismiss uses the view that show stored.
 */
package com.xiaomi.smarthome.mitv;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.tv.R;

public class PushToastWindow {

    private Context mContext;

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mParams;

    private boolean isShowing = false;

    private FrameLayout mRootView;

    private View mContentView;

    private ToastDismissCallback mDismissCallback;

    public PushToastWindow(Context context, ToastDismissCallback callback) {
        mContext = context;
        mDismissCallback = callback;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // The overlay type depends on the API level: toast up to KitKat, phone window before O,
        // and the application overlay type from O on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input keeps going to the window underneath while the toast is up.
        mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mRootView = new FrameLayout(context);
    }

    public void dismiss() {
        // Cleared at once, before the slide-out finishes, so isToastShowing reports false while
        // the view is still animating out.
        isShowing = false;
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.toast_window_slide_out_right);
        mContentView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the animation callback; each step has
                // its own try, so a failed view cleanup still removes the window and fires the
                // callback.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mRootView.setVisibility(View.GONE);
                            mRootView.removeAllViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            mWindowManager.removeView(mRootView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (mDismissCallback != null) {
                            mDismissCallback.onDismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.setVisibility(View.INVISIBLE);

    }

    public boolean isToastShowing() {
        return isShowing;
    }

    public boolean show(View view) {
        mContentView = view;

        mRootView.addView(view);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Measured with AT_MOST the screen size so the window wraps its content; for example, a
        // 400x120 view on a 1920x1080 screen gives a 400x120 window.
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int width = mRootView.getMeasuredWidth();
        int height = mRootView.getMeasuredHeight();

        mParams.width = width;
        mParams.height = height;

        try {
            // addView can throw, for example without overlay permission; then false is returned
            // and isShowing stays false.
            mWindowManager.addView(mRootView, mParams);
            mRootView.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.toast_window_slide_in_right);
            mContentView.startAnimation(animation);

            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public interface ToastDismissCallback {
        public void onDismiss();
    }
}
