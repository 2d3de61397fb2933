package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.xiaomi.smarthome.tv.App;

/**
 * Typefaces shipped in the app's assets, loaded once.
 */
public class FontUtils {
    private static final String FONT_LAN_PRO_MEDIUM = "fonts/LanPro-Medium.ttf";
    private static Typeface sLanProMedium;

    private FontUtils() {
    }

    /**
     * The medium weight of the app's text font, or null when it cannot be loaded (the view then
     * keeps its default typeface).
     */
    public static synchronized Typeface getTypefaceLanProMedium() {
        if (sLanProMedium == null) {
            Context context = App.sGetAndroidContext();
            if (context == null) {
                return null;
            }
            try {
                sLanProMedium = Typeface.createFromAsset(context.getAssets(), FONT_LAN_PRO_MEDIUM);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return sLanProMedium;
    }
}
