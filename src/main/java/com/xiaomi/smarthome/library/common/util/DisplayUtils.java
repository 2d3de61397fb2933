package com.xiaomi.smarthome.library.common.util;

import android.content.Context;

/** Converts density-independent pixels to pixels, rounded to the nearest pixel. */
public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
