/*
 * Lazily created singleton whose three log overloads all pass their arguments to one private
 * method; that method returns early on null or empty content and otherwise appends the throwable's
 * message to the content.
 */
package com.xiaomi.smarthome.core.log;

import android.text.TextUtils;

public class MiLiaoDebugLog {

    private static MiLiaoDebugLog sInstance;
    private static Object sLock = new Object();

    private MiLiaoDebugLog() {
        init();
    }

    public static MiLiaoDebugLog getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                // Checked again inside the lock so that two threads passing the first check
                // together create only one instance.
                if (sInstance == null) {
                    sInstance = new MiLiaoDebugLog();
                }
            }
        }
        return sInstance;
    }

    private void init() {

    }

    private void logInCore(String tag, String content, Throwable throwable) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (throwable != null) {
            content += ",throwabel:[" + throwable.getMessage() + "]";
        }
    }

    public void log(String tag, String content) {
        logInCore(tag, content, null);
    }

    public void log(String content, Throwable throwable) {
        logInCore(null, content, throwable);
    }

    public void log(String content) {
        logInCore(null, content, null);
    }
}
