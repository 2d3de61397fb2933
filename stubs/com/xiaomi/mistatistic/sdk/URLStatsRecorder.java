/*
 * Stand-in for the MiStat analytics SDK's recorder of URL request statistics. No requests are
 * watched: it only remembers that automatic recording was switched on.
 */
package com.xiaomi.mistatistic.sdk;

public class URLStatsRecorder {
    private static volatile boolean sAutoRecord;

    public static void enableAutoRecord() {
        sAutoRecord = true;
    }
}
