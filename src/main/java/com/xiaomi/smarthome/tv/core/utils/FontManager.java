package com.xiaomi.smarthome.tv.core.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The digit fonts of the walking-pad screens, loaded once from assets/fonts. A missing font file
 * falls back to the default typeface.
 */
public class FontManager {
    private static final String FONT_DIN_PRO = "fonts/DINPro-Medium.otf";
    private static final String FONT_CLOCK = "fonts/Clock.ttf";
    private static Typeface sDINPro;
    private static Typeface sClock;

    public static synchronized Typeface getFontDINPro(Context context) {
        if (sDINPro == null) {
            sDINPro = load(context, FONT_DIN_PRO);
        }
        return sDINPro;
    }

    public static synchronized Typeface getFontClock(Context context) {
        if (sClock == null) {
            sClock = load(context, FONT_CLOCK);
        }
        return sClock;
    }

    private static Typeface load(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }
}
