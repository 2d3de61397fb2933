/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * strings kept in one named SharedPreferences file.
 */
package com.xiaomi.accountsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private final SharedPreferences mPrefs;

    public SharedPreferencesUtil(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The saved string, or null when none is saved. */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void saveString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
