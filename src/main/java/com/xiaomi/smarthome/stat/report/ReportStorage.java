package com.xiaomi.smarthome.stat.report;

import java.io.File;

/**
 * storage statistics information to memory file, alternating between two caches.
 */

public class ReportStorage {
    private static final boolean FLAG_ON = true;
    private static final boolean FLAG_OFF = false;

    public ReportStorage(String path) {
        this.pathBase = path;
        // ReportCache builds names by plain concatenation, so the base must end in '/'.
        if (!pathBase.endsWith("/")) {
            this.pathBase += "/";
        }

        ca = new ReportCache(pathBase, "a");
        cb = new ReportCache(pathBase, "b");

        File[] files = (new File(path)).listFiles();
        if (files != null) {
            for (File f: files) {
                String name = f.getName();
                // Each name is offered to ca first; names matching neither prefix are skipped.
                if (ca.loadFileName(name)) {
                    // ignore cb
                } else {
                    cb.loadFileName(name);
                }
            }
        }

        // FLAG_ON sends pushes to cb while ca is peeked and cleared; FLAG_OFF is the reverse.
        if (ca.isEmpty()) {
            writeTo = FLAG_ON;
        } else {
            writeTo = FLAG_OFF;
        }
    }

    public synchronized void clearAfterUploaded() {
        if (writeTo == FLAG_ON) {
            ca.clear();
        } else {
            cb.clear();
        }
    }

    public synchronized String peekForUpload() {
        String target;
        // firstStat is returned once and then dropped; the flip below still happens.
        if (firstStat != null) {
            // only one statistics need to be uploaded
            target = firstStat;
            firstStat = null;
        } else {
            target = (writeTo == FLAG_ON ? ca.peek() : cb.peek());
            // writeTo flips only once the read side is down to its last file.
            if (!((writeTo == FLAG_ON ? ca : cb).isLastOne())) {
                // more than one statistics need to be uploaded
                return target;
            }
        }

        // we only peek the last one of its, means the writing file must be the one to read, so change immediately
        writeTo = !writeTo;

        return target;
    }

    public synchronized void pushToCache(String stat) {
        // an optimization for the first pushed statistics when
        // first one start with no upload stream but error on it.
        if (firstStat == null && ca.isEmpty() && cb.isEmpty()) {
            firstStat = stat;
        } else {
            firstStat = null;
        }

        if (writeTo == FLAG_ON) {
            cb.push(stat);
        } else {
            ca.push(stat);
        }
    }

    private String pathBase = null;

    /**
     *     <-- not empty, pop first for try, read only
     *   | A | -> write only, push after writeTo become off
     *
     *     A -> write only, push after writeTo become on
     *   | B | -> not empty, pop first for try, read only
     */
    ReportCache ca = null;
    ReportCache cb = null;
    boolean writeTo = FLAG_OFF;
    /**
     * to resolve an upload error called but not uploaded information,
     */
    private String firstStat;
}
