/*
 * Builds camera playback statistics as JSON and posts each one to the developer channel of a
 * reporter tagged "camera". Every event carries model, device id and a fixed source of "mitv", and
 * its event key comes from a constant. A JSONException while filling the object is only printed,
 * and the object is still posted with whatever keys were added before the failure.
 */
package com.xiaomi.smarthome.stat;

import android.text.TextUtils;

import com.xiaomi.smarthome.stat.report.StatReporter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatCamera {
    private static final String STAT_SOURCE_MITV = "mitv";

    private static final String KEY_CAMERA_CONNECT_TIME = "camera_connect_time";
    private static final String KEY_DOORBELL_RES_TIME = "ring_wakeup_time";
    private static final String KEY_OPEN = "open";
    private static final String KEY_PLAY_FAILED = "play_failed";
    private static final String KEY_PLAY_SUCCESS = "play_success";

    private StatReporter reporter = new StatReporter("camera");

    public void camera_connect_time(String modelStr, String didStr, long time) {
        JSONObject connectJson = new JSONObject();
        try {
            connectJson.put("model", modelStr);
            connectJson.put("did", didStr);
            connectJson.put("source", STAT_SOURCE_MITV);
            connectJson.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The connect time is stored as a JSON number under "time".
        reporter.postToDeveloper(KEY_CAMERA_CONNECT_TIME, null, connectJson, "");
    }

    /**
     * Posted under the key ring_wakeup_time, carrying the trace id and the s_time, c_time and time
     * values.
     */
    public void doorbell_res_time(String modelStr, String didStr, String traceId, long sTime, long cTime, long time) {
        JSONObject doorbellJson = new JSONObject();
        try {
            doorbellJson.put("model", modelStr);
            doorbellJson.put("did", didStr);
            doorbellJson.put("source", STAT_SOURCE_MITV);
            // Unlike the other events, the trace id is put without a check; JSONObject.put with
            // null removes the key, so a null traceId is left out while an empty string is stored.
            doorbellJson.put("trace_id", traceId);
            doorbellJson.put("s_time", sTime);
            doorbellJson.put("c_time", cTime);
            doorbellJson.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.postToDeveloper(KEY_DOORBELL_RES_TIME, null, doorbellJson, "");
    }

    public void open(String modelStr, String didStr, boolean isPlaying, String traceId) {
        JSONObject openJson = new JSONObject();
        try {
            openJson.put("model", modelStr);
            openJson.put("did", didStr);
            openJson.put("source", STAT_SOURCE_MITV);
            // Stored as a JSON boolean, not as a number.
            openJson.put("is_playing", isPlaying);
            // TextUtils.isEmpty is true for both null and "", so trace_id is omitted in either
            // case.
            if (!TextUtils.isEmpty(traceId)) {
                openJson.put("trace_id", traceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.postToDeveloper(KEY_OPEN, null, openJson, "");
    }

    public void play_failed(String modelStr, String didStr, int errorCode, String traceId) {
        JSONObject failedJson = new JSONObject();
        try {
            failedJson.put("model", modelStr);
            failedJson.put("did", didStr);
            failedJson.put("source", STAT_SOURCE_MITV);
            // The error code is stored as a JSON number, so no text parsing is needed on the
            // receiving side.
            failedJson.put("error_code", errorCode);
            if (!TextUtils.isEmpty(traceId)) {
                failedJson.put("trace_id", traceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.postToDeveloper(KEY_PLAY_FAILED, null, failedJson, "");
    }

    public void play_success(String modelStr, String didStr, String traceId) {
        JSONObject successJson = new JSONObject();
        try {
            successJson.put("model", modelStr);
            successJson.put("did", didStr);
            successJson.put("source", STAT_SOURCE_MITV);
            // As in open and play_failed, the trace id appears only when it is non-empty.
            if (!TextUtils.isEmpty(traceId)) {
                successJson.put("trace_id", traceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.postToDeveloper(KEY_PLAY_SUCCESS, null, successJson, "");
    }

}
