package com.xiaomi.smarthome.tv.core.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Time arithmetic and formatting for push messages and camera screens (times in seconds). */
public class TimeUtils {
    /** Read once and kept; resume() reads it again, since the user may change it meanwhile. */
    private static TimeZone sTimeZone = TimeZone.getDefault();

    /** Seconds from thenSec to nowSec; negative when thenSec lies in the future. */
    public static long getDistanceTime(long nowSec, long thenSec) {
        return nowSec - thenSec;
    }

    /**
     * Formats a time stamp in seconds (as text) with the given pattern in the current time zone.
     * Text that is not a number gives "".
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format, Locale.getDefault());
        sdf.setTimeZone(sTimeZone);
        return sdf.format(new Date(Long.parseLong(seconds) * 1000L));
    }

    /** Called when a screen comes back: picks up a time zone change made while away. */
    public static void resume() {
        sTimeZone = TimeZone.getDefault();
    }
}
