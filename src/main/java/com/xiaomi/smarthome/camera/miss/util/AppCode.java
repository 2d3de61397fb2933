/*
 * Shared integer constants for SD card status values, negative SD card error codes, NAS time spans
 * and sync intervals in seconds, and infrared mode values.
 */
package com.xiaomi.smarthome.camera.miss.util;

/** @noinspection unused*/

public class AppCode {

    public static final int SD_CARD_STATUS_NO = 1;
    public static final int SD_CARD_STATUS_ERROR = 3;
    public static final int SD_CARD_STATUS_OUT = 5;

    /**
     * SD card error codes are negative and sit in the -2000 range, so they stay apart from the
     * positive status values above.
     */
    public static final int ERROR_SD_FORMAT_ING = -2000;
    public static final int ERROR_SD_FORMAT_ERROR = -2001;
    public static final int ERROR_SD_ERROR = -2002;
    public static final int ERROR_SD_NO = -2003;
    public static final int ERROR_SD_OUT = -2005;

    /**
     * Values are seconds: 86400 is 24 × 3600 (one day), 604800 is 7 days, 2592000 is 30 days and
     * 7776000 is 90 days.
     */
    public static final int NAS_TIME_ONEDAY = 86400;
    public static final int NAS_TIME_ONEWEEK = 604800;
    public static final int NAS_TIME_ONEMONTH = 2592000;
    public static final int NAS_TIME_3_MONTHS = 7776000;


    //    nas 同步的间隔时间
    public static final int NAS_SYNC_INTERVAL_1_DAY = 86400;
    public static final int NAS_SYNC_INTERVAL_1_HOUR = 3600;
    /**
     * 300 seconds, i.e. a 5-minute interval.
     */
    public static final int NAS_SYNC_INTERVAL_REAL_TIME = 300;
    public static final int INFRARED_AUTO = 0;
    public static final int INFRARED_CLOSE = 1;
    public static final int INFRARED_OPEN = 2;
}
