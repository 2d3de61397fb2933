/*
 * Starts an AsyncTask on the core's shared cached IO pool instead of its default executor.
 */
package com.xiaomi.smarthome.core.thread;

import android.os.AsyncTask;

public class AsyncTaskUtils {
    public static <T> AsyncTask<Object, Object, T> exe(AsyncTask<Object, Object, T> task, Object... params) {
        return task.executeOnExecutor(ThreadUtil.getIoThreadPool(), params);
    }
}
