/*
 * Reads and writes booleans in a private SharedPreferences file whose name ends with the did, so
 * each did keeps its own store.
 */
package com.velvavio.model.local;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings one camera keeps on this TV only, stored per did. */
public class LocalSettings {
    private final SharedPreferences mPrefs;

    public LocalSettings(Context context, String did) {
        mPrefs = context.getSharedPreferences("camera_local_" + did, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but getBoolean sees the new value at once.
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
