package com.xiaomi.smarthome.stat.report;

import java.io.File;

/**
 * Where the stat log files live on disk.
 */
public class StatLogCache {

    /**
     * Creates the directory and any missing parents. Returns true when the directory exists
     * afterwards.
     */
    public static boolean makeFileDirectories(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (dir.isDirectory()) {
            return true;
        }
        return dir.mkdirs() || dir.isDirectory();
    }
}
