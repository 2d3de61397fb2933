/*
 * Turns a broadcast carrying a push message into an on-screen notice. The content extra is parsed
 * as JSON, and its body string as nested JSON for device, alert and home or room fields. The
 * message is dropped unless it is pass-through, has a model and title, notifications are enabled
 * and it is under a day old. Messages without an alert type go to the push toast window; four
 * alert types open the P0 warning window instead.
 */
package com.xiaomi.smarthome.mitv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.TvP0WarningWindowManager;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.TimeUtils;
import com.xiaomi.smarthome.tv.utils.BusinessUtil;
import com.xiaomi.smarthome.tv.utils.MessageNotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushToastReceiver extends BroadcastReceiver {

    private static final String TAG = PushToastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // Only the complete-push-content action is handled; other actions reaching this receiver
        // are ignored.
        if (!TextUtils.equals(action, ("com.xiaomi.smarthome.ACTION_RECEIVE_COMPLETE_PUSH_CONTENT"))) {
            return;
        }

        String msg = intent.getStringExtra("content");
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");
        int passThrough = intent.getIntExtra("passThrough", 0);

        try {
            JSONObject jsonObject = new JSONObject(msg);
            String msgId = jsonObject.optString("msgid");
            String type = jsonObject.optString("type");
            String bodyStr = jsonObject.optString("body");
            String model = jsonObject.optString("model");
            String did = "";
            String alertType = "";
            String deviceName = "";
            String timeStampSec = "";
            int priority = -1;
            String homeName = "";
            String roomName = "";

            // A missing or malformed body is caught here, so the outer message is still processed
            // with the empty defaults and priority -1.
            try {
                JSONObject bodyJson = new JSONObject(bodyStr);
                priority = bodyJson.optInt("priority", -1);
                did = bodyJson.optString("did");
                deviceName = bodyJson.optString("name");
                alertType = bodyJson.optString("alertType");
                timeStampSec = bodyJson.optString("time");
                String homeRoomStr = bodyJson.optString("homeRoomExtra");
                if (!TextUtils.isEmpty(homeRoomStr)) {
                    JSONObject homeRoomObject = new JSONObject(homeRoomStr);
                    homeName = homeRoomObject.optString("homeName");
                    roomName = homeRoomObject.optString("roomName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Checked only after parsing, so messages without passThrough 1, a model or a title
            // end here with no stat recorded.
            if (passThrough != 1 || TextUtils.isEmpty(model) || TextUtils.isEmpty(title)) {
                return;
            }

            // When the body has no name, the device's own name is looked up by did; a null result
            // keeps the empty name.
            if (TextUtils.isEmpty(deviceName)) {
                Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
                if (device != null) {
                    deviceName = device.getName();
                }
            }

            boolean enable = MessageNotificationHelper.getMessageNotificationSetting();
            // Stats are recorded before the enable and age checks, so suppressed messages are
            // still counted.
            if (TextUtils.isEmpty(alertType)) {
                StatHelper.recordReceivePushCommonMsg(did, model);
            } else {
                //埋点 P0告警推送下发
                StatHelper.recordReceivePushP0Msg(did, model);
            }

            // Current time in milliseconds, shifted by the offset from BusinessUtil.getTimediff.
            long time = BusinessUtil.getTimediff() + System.currentTimeMillis();

            // push time falls back to the current time when the body has none
            long pushTime = time / 1000;
            // Only an all-digit time string counts and is read as seconds; for example
            // "1234567890" is used as is, while "" or "12e8" keeps the current second.
            if (!TextUtils.isEmpty(timeStampSec) && TextUtils.isDigitsOnly(timeStampSec)) {
                pushTime = Long.parseLong(timeStampSec);
            }
            Log.d(TAG, "getDistanceTime: " + TimeUtils.getDistanceTime(time/1000, pushTime));
            // 86400 is one day in seconds: with the switch off, or a distance of a day or more
            // between now and the push time, nothing is shown.
            if (!enable || TimeUtils.getDistanceTime(time/1000, pushTime) >= 86400L) {
                Log.e(TAG, "message notify switch is close");
                return;
            }

            // Other non-empty alert types fall through both branches and show nothing.
            if (TextUtils.isEmpty(alertType)) {
                PushToastWindowManager.getInstance(context).showPushMessage(did, model, deviceName, title, priority);
            } else if (TextUtils.equals(alertType, "break_lock")
                || TextUtils.equals(alertType, "gas_leak")
                || TextUtils.equals(alertType, "water_leak")
                || TextUtils.equals(alertType, "smoke")) {
                // The raw time string goes to the warning window, not the parsed pushTime.
                TvP0WarningWindowManager.P0Msg p0Msg = new TvP0WarningWindowManager.P0Msg(timeStampSec, title,
                        description, homeName, roomName, did, model);
                TvP0WarningWindowManager.getInstance().showP0WarningWindow(context, p0Msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
