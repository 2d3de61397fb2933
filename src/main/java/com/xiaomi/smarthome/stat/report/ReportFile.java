package com.xiaomi.smarthome.stat.report;

import android.os.MemoryFile;

import java.io.IOException;

/**
 * memory file for cache a list of encoded statistics item.
 * the sum of encoded item size do not exceed {@code CACHE_SIZE}, and item count do not exceed {@code MAX_COUNT}.
 */
public class ReportFile {
    public static final int CACHE_SIZE = 1024 * 1024;
    public static final int MAX_COUNT = 100;
    private static final int BUF_SIZE = CACHE_SIZE;
    private static final byte SEP[] = new byte [] {','};

    /**
     * The layout is items joined by ',' plus one trailing byte holding ' ' + count, so 3 items end
     * in '#' (32 + 3).
     */
    private int count = 0;
    private MemoryFile file = null;
    private byte cnt[] = new byte[] {' '};
    private String path = "";

    public ReportFile(String path) {
        this.path = path;
        try {
            file = new MemoryFile(this.path, BUF_SIZE);
            if (file.length() > 0) {
                // The count is restored from the last byte; a negative result counts as 0.
                file.readBytes(cnt, file.length() - 1, 0, 1);
                count = (int) cnt[0] - (int) ' ';
                if (count < 0) {
                    count = 0;
                }
            }
        } catch (IOException e) {
            if (file != null) {
                file.close();
            }
            file = null;
        }

        return;
    }

    public synchronized void close() {
        if (file == null) {
            return;
        }

        file.close();
        file = null;
    }

    public boolean isValid() {
        return file != null;
    }

    /**
     * return the oldest item left.
     */
    public synchronized String peek() {
        if (file == null || file.length() < 2) { // no count byte and item
            return "";
        }

        // Drops the count byte and returns every stored item joined by ','.
        int len = file.length() - 1;
        byte[] buf = new byte[len];
        try {
            file.readBytes(buf, 0, 0, len);
            return new String(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * return true if push success, otherwise false, with full or error file.
     */
    public synchronized boolean push(String item) {
        // Returning false here makes ReportCache.push move on to a new file.
        if (count >= MAX_COUNT) {
            return false;
        }

        try {
            int off = file.length();
            byte bytes[] = item.getBytes();
            if (off + bytes.length  >= CACHE_SIZE) {
                return false;
            }

            // The old count byte at off - 1 becomes the separator, and a fresh count byte goes
            // after the item.
            if (off > 0) {
                // overwrite the count
                file.writeBytes(SEP, 0, off - 1, 1);
            }
            file.writeBytes(bytes, 0, off, bytes.length);

            count += 1;
            cnt[0] = (byte)(count + ' ');
            file.writeBytes(cnt, 0, file.length(), 1);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
