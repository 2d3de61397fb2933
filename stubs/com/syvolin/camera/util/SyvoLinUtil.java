/* Stand-in for the AntsCamera SDK start-up helper (outside SDK); the stand-in camera needs no set-up. */
package com.syvolin.camera.util;

import android.content.Context;

public class SyvoLinUtil {
    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void unint() {
        sContext = null;
    }
}
