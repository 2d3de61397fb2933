/*
 * Static shortcuts to read and write string, boolean and long settings by file name and key in
 * private SharedPreferences. Each call looks up the named file through the given context; writes
 * use apply. Readers return the given default when the key is absent.
 */
package com.xiaomi.smarthome.core.common.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings kept in named SharedPreferences files. */
public class SharePrefsManager {
    public static SharedPreferences getSharedPrefs(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app; the file appears on first write.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getSettingString(Context context, String file, String key, String defValue) {
        return getSharedPrefs(context, file).getString(key, defValue);
    }

    public static void setSettingString(Context context, String file, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following read already sees the value.
        getSharedPrefs(context, file).edit().putString(key, value).apply();
    }

    public static boolean getSettingBoolean(Context context, String file, String key, boolean defValue) {
        return getSharedPrefs(context, file).getBoolean(key, defValue);
    }

    public static void setSettingBoolean(Context context, String file, String key, boolean value) {
        getSharedPrefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static long getSettingLong(Context context, String file, String key, long defValue) {
        // A key stored with another type makes getLong throw ClassCastException instead of
        // returning the default.
        return getSharedPrefs(context, file).getLong(key, defValue);
    }

    public static void setSettingLong(Context context, String file, String key, long value) {
        getSharedPrefs(context, file).edit().putLong(key, value).apply();
    }
}
