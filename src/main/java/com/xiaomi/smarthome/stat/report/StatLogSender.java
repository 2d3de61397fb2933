package com.xiaomi.smarthome.stat.report;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.smarthome.stat.core.StatCoreApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one stat event into a record line and hands it to the stat core (StatCoreApi), which
 * writes it to the log files and uploads it. A record is the JSON object
 * {"type", "dev", "key", "value", "uid", "time"}; "key" is the event name after StatConfig's
 * key map for the type.
 */
public class StatLogSender {
    private static final String TAG = "StatLogSender";
    /**
     * The record that asks the stat core to create its sender; see StatCoreApi.reportStatRecord.
     */
    static final String RECORD_INITIALIZE = "~#INITIALIZE#~";

    private static volatile StatLogSender sInstance;

    public static StatLogSender getInstance() {
        if (sInstance == null) {
            synchronized (StatLogSender.class) {
                if (sInstance == null) {
                    sInstance = new StatLogSender();
                }
            }
        }
        return sInstance;
    }

    private StatLogSender() {
    }

    /**
     * Creates the stat core's sender, which uploads the logs from then on. Records sent before
     * this are refused by the core. Calling it again does nothing.
     */
    public static void startSendStatLogs() {
        StatCoreApi.getInstance().reportStatRecord(RECORD_INITIALIZE, true);
    }

    /**
     * Returns the time of the event in milliseconds (StatPage.end reads it back as the start of
     * the stay), also when the record is not taken.
     *
     * @param cacheFirst true: the record waits in the log file for the next upload; false: an
     *                   upload starts right after it is written.
     */
    public long send(String type, String developer, String event, JSONObject values, String userIdentifier, boolean cacheFirst) {
        long time = System.currentTimeMillis();
        if (TextUtils.isEmpty(event) || !StatReporter.isReportableStat(type, event)) {
            return time;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            record.put("dev", developer);
            record.put("key", StatConfig.getInstance().getMappedKeyId(type, event));
            record.put("value", values == null ? new JSONObject() : values);
            record.put("uid", userIdentifier == null ? "" : userIdentifier);
            record.put("time", time);
        } catch (JSONException e) {
            StatLogUploader.LOG("STAT-ERR-RECORD", e.getMessage());
            return time;
        }
        StatCoreApi.getInstance().reportStatRecord(record.toString(), !cacheFirst);
        return time;
    }

    /**
     * The app came to the front or went to the back: the event names the activity by its short
     * class name.
     */
    public void sendSwitchStat(String event, Activity activity) {
        send(StatReporter.TYPE_APP, StatReporter.APP_DEVELOPER, event,
                StatReporter.MapToJSON("name", StatReporter.GET_SHORT_CLASS_NAME(activity)), "", true);
    }
}
