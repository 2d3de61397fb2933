package com.xiaomi.smarthome.core.server.internal.util;

import com.xiaomi.smarthome.core.SmartHomeClient;

import java.util.Locale;

public class LocaleUtil {
    /** The app's configured locale, or the system default when none is set. */
    public static Locale getCurrentLocale() {
        Locale locale = SmartHomeClient.getConfig() != null ? SmartHomeClient.getCurrentLocale() : null;
        return locale != null ? locale : Locale.getDefault();
    }
}
