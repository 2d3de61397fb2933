/*
 * Forwards native-layer log messages and their tags to AVLog at three levels.
 */
package com.xiaomi.smarthome.library.log;

import com.velvavio.generalplayer.utils.AVLog;

public class VelvaVioNativeLog {
    public static void logNativeGeneral(String tag, String message) {
        AVLog.general(tag, message);
    }

    public static void logNativeMiss(String tag, String message) {
        AVLog.miss(tag, message);
    }

    public static void logNativeCamera(String tag, String message) {
        // Camera messages are logged at AVLog's debug level.
        AVLog.debug(tag, message);
    }
}
