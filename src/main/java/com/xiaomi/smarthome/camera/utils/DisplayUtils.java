package com.xiaomi.smarthome.camera.utils;

import android.content.Context;

/** Unit conversion for window sizes. */
public class DisplayUtils {
    /** dp to whole pixels, rounded to nearest. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
