package com.xiaomi.smarthome.tv.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Shows or hides the system status bar over an activity's window (the home page shows it while
 * in front and hides it when it leaves).
 */
public class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void showStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void dismissStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
