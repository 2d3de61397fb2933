package com.xiaomi.smarthome.tv.utils;

import java.util.Locale;

/** Durations of the walking-pad screens. */
public class TimeUtils {
    /** A duration in seconds as "HH:mm:ss", rounded to the second; negative counts as 0. */
    public static String getTimeString(double seconds) {
        long total = Math.max(0L, Math.round(seconds));
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total / 60) % 60, total % 60);
    }
}
