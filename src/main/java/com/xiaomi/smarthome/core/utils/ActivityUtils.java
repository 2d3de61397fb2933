/*
 * Reports true for a null, finishing or destroyed Activity alike.
 */
package com.xiaomi.smarthome.core.utils;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
