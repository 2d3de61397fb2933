/*
 * Shows and removes floating overlay views through the system window service, using one lazily
 * created shared instance. showWindow builds wrap-content layout params, picks the window type by
 * SDK level, adds the view, and stores the WindowManager. dismissWindow removes views through that
 * stored manager, so it does nothing until a showWindow call has run. A separate static flag holds
 * a destroy status that callers set and read, and nothing here acts on it.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class CommonWindowManager {

    private static CommonWindowManager sInstance = null;
    private WindowManager  mWindowManager;
    private static boolean mIsDestoryWindow = false;

    private CommonWindowManager(){}

    /**
     * The outer null check avoids locking once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static CommonWindowManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (CommonWindowManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new CommonWindowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true when addView succeeds and false when it throws, after printing the stack trace.
     * If flag is true, the window gets FLAG_NOT_TOUCH_MODAL, which passes touches outside it to
     * windows behind. If flag is false, it gets FLAG_NOT_FOCUSABLE.
     */
    public boolean showWindow(Context context, View v, int x, int y , int gravity, boolean flag){
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 类型
        if (Build.VERSION.SDK_INT <=19) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT <26) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        params.flags = flag ? WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 图片格式
        params.format = PixelFormat.RGBA_8888;
        // x and y are offsets measured from the edge that gravity selects.
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        try {
            mWindowManager.addView(v, params);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Exceptions from removeView, such as for a view that is not attached, are printed and
     * swallowed.
     */
    public void dismissWindow(View v) {
        if (mWindowManager != null && v != null) {
            try {
                mWindowManager.removeView(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDestoryWindow() {
        return mIsDestoryWindow;
    }

    public void setDestoryWindowStatus(boolean destory) {
        mIsDestoryWindow = destory;
    }
}
