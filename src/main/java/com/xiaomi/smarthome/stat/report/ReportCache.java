/*
 * Keeps statistics in a numbered run of files named path + prefix + number + ".log", where min is
 * the oldest file and max the newest. push writes into the open ReportFile for max and opens file
 * max+1 when that one refuses an item. peek reads the oldest file, and clear deletes it and moves
 * min forward. loadFileName rebuilds min and max from existing names and should run before any
 * other call. All methods share the min, max and file fields.
 */
package com.xiaomi.smarthome.stat.report;

import java.io.File;

/**
 * single cache file for reporting statistics information.
 *
 * A -> B or  B -> A
 * a(1) - > a(2) - > a(3) - > a(4) -> ...
 *
 */
class ReportCache {
    private String path;
    private String prefix;
    private static final String SUFFIX = ".log";

    ReportCache(String p, String pre) {
        this.path = p;
        this.prefix = pre;
    }

    /**
     * No separator is added, so path must already end in one: path "/d/", prefix "a" and no 3 give
     * "/d/a3.log".
     */
    private String filePath(int no) {
        return this.path + this.prefix + no + SUFFIX;
    }

    /**
     * Deleting the last remaining file also closes the open handle and sets both counters back to
     * -1, so the cache reports empty.
     */
    void clear() {
        if (this.min < 0) {
            return;
        }

        String trash = filePath(this.min);
        if (this.min == this.max) {
            if (this.file != null) {
                this.file.close();
                this.file = null;
            }
            this.min = this.max = -1;
        } else {
            this.min++;
        }

        (new File(trash)).delete();
    }

    public boolean isEmpty() {
        return this.max < 0;
    }

    /**
     * Also true for an empty cache, where both are -1.
     */
    boolean isLastOne() {
        return this.min == this.max;
    }

    /**
     * return true if file loaded, false if ignored
     */
    boolean loadFileName(String fileName) {
        if (fileName.length() < 6) {  // a[int].log
            return false;
        }

        if (!fileName.startsWith(prefix)) {
            return false;
        }

        if (!fileName.endsWith(SUFFIX)) {
            return false;
        }

        try {
            // Takes the characters after the first one up to the first dot, so "a12.log" gives 12;
            // min keeps the smallest number seen and max the largest, and a name without a number
            // throws and is ignored.
            int no = Integer.parseInt(fileName.substring(1, fileName.indexOf('.')));
            if (min < 0 || min > no) {
                min = no;
            }
            if (max < no) {
                max = no;
            }
            return true;
        } catch (Exception e) {
            // ignore names without an int
            return false;
        }
    }

    /**
     * With a single file, that file stays open because it is also the write target; otherwise the
     * open handle is closed and the oldest file is opened only for this read.
     */
    String peek() {
        if (this.min < 0) {
            return "";
        }

        ReportFile f;

        if (this.min == this.max) {
            if (this.file == null) {
                this.file = new ReportFile(filePath(this.max));
            }
            f = this.file;
            return f.peek();
        }

        if (this.file != null) {
            this.file.close();
            this.file = null;
        }

        f = null;
        try {
            f = new ReportFile(filePath(this.min));
            return f.peek();
        } catch (Exception e){

        } finally {
            if (f != null) {
                f.close();
            }
        }
        // Reached only when opening or reading the oldest file throws.
        return null;
    }

    void push(String stat) {
        if (this.file != null) {
            if (this.file.push(stat)) {
                return;
            } else {
                this.file.close();
            }
        }
        // On an empty cache max goes from -1 to 0 and min follows it, so the first file is number
        // 0.
        this.max ++;
        if (this.min < 0) {
            this.min = this.max;
        }
        this.file = new ReportFile(filePath(this.max));
        this.file.push(stat);
    }

    /**
     * -1 while the cache is empty.
     */
    int min = -1; // also is the current file pointer
    int max = -1;
    /**
     * Handle on the newest file, shared by push, peek and clear.
     */
    ReportFile file = null;
}
