package com.xiaomi.smarthome.miio;

import android.annotation.TargetApi;
import android.app.Activity;

/**
 * TargetApi only silences lint for API 19 calls; it adds no runtime version check.
 */
@TargetApi(19)
public class TitleBarUtil {

    public static void enableTranslucentStatus(Activity activity) {
    }

    /** The white-title variant; like enableTranslucentStatus, a TV has no status bar to tint. */
    public static void enableWhiteTranslucentStatus(Activity activity) {
    }
}
