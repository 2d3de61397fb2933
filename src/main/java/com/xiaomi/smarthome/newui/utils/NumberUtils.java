package com.xiaomi.smarthome.newui.utils;

import java.math.BigDecimal;

/** Reading numbers from the text values devices report. */
public class NumberUtils {
    /** The number the text holds ("24", " 24.5 ", "1e3"), else def (also for null and booleans). */
    public static double valueOf(String text, double def) {
        if (text == null) {
            return def;
        }
        try {
            double v = Double.parseDouble(text.trim());
            return Double.isNaN(v) ? def : v;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean isNumber(String text) {
        return text != null && !Double.isNaN(valueOf(text, Double.NaN));
    }

    /** A number without a trailing ".0": 1.0 gives "1", 2.50 gives "2.5". */
    public static String toPlain(Number number) {
        return new BigDecimal(String.valueOf(number)).stripTrailingZeros().toPlainString();
    }
}
