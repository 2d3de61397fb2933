/*
 * Every public show overload ends in the private show(String, int), which resolves resource ids to
 * text first and builds the toast on the main looper's thread.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xiaomi.smarthome.tv.core.CoreApi;

/** Toasts from any thread; they are shown on the main thread with the application context. */
public class ToastUtil {
    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        show(CoreApi.getAppContext().getString(resId), duration);
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    private static void show(final String message, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CoreApi.getAppContext(), message, duration).show();
            }
        };
        // On the main thread the toast is shown at once. From any other thread it is posted, so
        // show returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
