/*
 * Keeps one lazily created instance bound to the application context. Its only task here is
 * clearing the files left in the log directory.
 */
package com.xiaomi.smarthome.tv.log;

import android.content.Context;

import java.io.File;

/** The app's saved logcat files, in files/logcat. */
public class LogcatHelper {
    private static final String LOG_DIR = "logcat";
    private static LogcatHelper sInstance;

    private final File mLogDir;

    private LogcatHelper(Context context) {
        mLogDir = new File(context.getFilesDir(), LOG_DIR);
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogcatHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Removes the log files saved by earlier runs. */
    public void deleteLogFile() {
        File[] files = mLogDir.listFiles();
        // listFiles gives null when the directory does not exist or cannot be read, so there is
        // nothing to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are skipped, and a file that fails to delete is left as it is.
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
