/*
 * Shows a caller-supplied View in a small overlay window anchored to the top right of the screen,
 * and reports back-key presses or taps through FloatWindowCallback. The constructor only prepares
 * layout params and a root FrameLayout. show attaches the content and adds the root to the
 * WindowManager, and dismiss hides, empties and removes it. The callback is delivered at most
 * once: whichever of back, click or dismiss happens first clears it.
 */
package com.xiaomi.smarthome.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.camera.utils.DisplayUtils;

/**
 * 悬浮窗口
 *
 */

public class CameraFloatWindow {
    private static final String TAG = "CameraFloatWindow";

    private Context mContext;
    private FrameLayout mRootView;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    private View mContentView;
    private FloatWindowCallback mCallback;


    public CameraFloatWindow(Context context,boolean flag,final FloatWindowCallback callback) {
        mContext = context;
        mCallback = callback;

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // The overlay window type depends on API level: TYPE_TOAST up to 19, TYPE_PHONE up to 25,
        // TYPE_APPLICATION_OVERLAY from 26 on.
        if (Build.VERSION.SDK_INT <= 19) {
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            if (Build.VERSION.SDK_INT < 26) {
                mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mParams.format = PixelFormat.TRANSLUCENT;
        // When flag is true the window stays focusable, so it can receive the back key while
        // touches outside it pass through. When flag is false the window is not focusable, so
        // dispatchKeyEvent below never sees key events.
        if ( flag ) {
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mParams.gravity = Gravity.RIGHT | Gravity.TOP ;
        // Fixed size of 315 by 195 dp, converted to pixels for this display.
        mParams.width = DisplayUtils.dip2px(context, 315.0F);
        mParams.height = DisplayUtils.dip2px(context, 195.0F);
        mRootView = new FrameLayout(mContext) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
                    if ( mCallback != null ) {
                        // The callback is copied and cleared before it is called, so repeated back
                        // events trigger onBack only once.
                        FloatWindowCallback callback = mCallback;
                        mCallback = null;
                        Log.d(TAG,"back");
                        callback.onBack();
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
    }


    /**
     * Each step is wrapped separately, so a failure while hiding still lets removeView run. The
     * callback is cleared last so no click or back event arrives afterwards, and show never
     * restores it.
     */
    public void dismiss() {
        try {
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            mRootView.setVisibility(View.GONE);
            mRootView.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mWindowManager.removeView(mRootView);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        mCallback = null;
    }

    public boolean show(View view, boolean canDismiss) {
        boolean isSuccess = false;
        mContentView = view;

        // Only in dismissable mode is the content made focusable and clickable, with a click
        // listener that fires onClick once.
        if (canDismiss) {
            mRootView.setFocusable(true);
            view.setFocusable(true);
            view.setClickable(true);
            mRootView.setClickable(true);
            view.requestFocus();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( mCallback != null ) {
                        FloatWindowCallback callback = mCallback;
                        mCallback = null;
                        Log.d(TAG, "OnClickListener click");
                        callback.onClick();
                    }
                }
            });

        } else {
            mRootView.setFocusable(false);
            view.setFocusable(false);
            mRootView.clearFocus();
            view.clearFocus();
        }
        try {
            mRootView.addView(view);
            // Any exception from adding the view or the window is printed and reported as a false
            // return.
            mWindowManager.addView(mRootView, mParams);
            mRootView.setVisibility(View.VISIBLE);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    public interface FloatWindowCallback {
        void onClick();
        void onBack();
    }
}
