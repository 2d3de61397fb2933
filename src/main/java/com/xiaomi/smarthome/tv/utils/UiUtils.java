package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.camera.utils.MySystemProperties;

public class UiUtils {
    private UiUtils() {
    }

    /**
     * True on TVs with a transparent OLED panel (system property ro.boot.transparent_panel set to
     * "1" or "true"); those show no wallpaper behind the app.
     */
    public static boolean transparentOledPanel() {
        String value = MySystemProperties.get("ro.boot.transparent_panel");
        return TextUtils.equals(value, "1") || "true".equalsIgnoreCase(value);
    }

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
