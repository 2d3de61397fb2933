package com.xiaomi.smarthome.camera.miss.util;

import android.content.res.Resources;

import com.weltelor.camera.R;

/** Texts of the MISS player screens. */
public class Util {
    /** The loading title for a connect progress: connecting below 100, buffering from 100 on. */
    public static String getProgress(Resources res, int progress) {
        if (progress < 100) {
            return res.getString(R.string.camera_play_initial_0);
        }
        return res.getString(R.string.camera_play_initial_buffer);
    }
}
