/*
 * Shows an on-screen TV notification when a broadcast with the expected action carries a JSON
 * "params" extra. onReceive filters on the action and passes the extra to handleNotification.
 * handleNotification first checks that both notification class names resolve, then builds a
 * notification manager, parses the JSON and composes a message from the device name and event. It
 * then posts a notification item whose id comes from the current time. Any failure while parsing
 * or posting is logged, and no notification is shown.
 */
package com.xiaomi.smarthome.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.utils.ReflectUtils;

import mitv.notification.MiTVNotificationManager;
import mitv.notification.NotificationItem;

import org.json.JSONObject;

public class MiTVOTNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "MiTVOTNotificationRecei";


    /**
     * Only intents with exactly this action are handled; any other action is logged and ignored.
     */
    private static final String ACTION_NOFICATION = "com.xiaomi.smarthome.tv.action.MITVOT_NOTIFICATION";


    private static final String EXTRA_DID = "did";
    private static final String EXTRA_PARAMS = "params";

    private static final String EXTRA_MODEL = "model";

    public static final String MiTV_NOTIFICATION_MANAGER_CLASS_NAME = "mitv.notification.MiTVNotificationManager";
    public static final String NOTIFICATION_ITEM_CLASS_NAME = "mitv.notification.NotificationItem";

    /**
     * Returns null when the manager constructor throws, and handleNotification then skips the
     * notification.
     */
    private MiTVNotificationManager getMiTVNotificationManager(Context context) {
        MiTVNotificationManager mMiTVNotificationManager = null;
        try {
            mMiTVNotificationManager = new MiTVNotificationManager(context);
        } catch (Exception e) {
            Log.w(TAG, "notification not suppport!");
        }
        return mMiTVNotificationManager;
    }


    private void handleNotification(Context context, String params) {
        Log.d(TAG, "handleNotification MiTVNotificationManager: " + ReflectUtils.isClassExit(MiTV_NOTIFICATION_MANAGER_CLASS_NAME)
                + " NotificationItem: " + ReflectUtils.isClassExit(NOTIFICATION_ITEM_CLASS_NAME));

        // Nothing happens unless ReflectUtils.isClassExit reports true for both class names, so
        // the manager and item types are not touched otherwise.
        if (ReflectUtils.isClassExit(MiTV_NOTIFICATION_MANAGER_CLASS_NAME) && ReflectUtils.isClassExit(NOTIFICATION_ITEM_CLASS_NAME)) {
            final MiTVNotificationManager mitvNotificationManager = getMiTVNotificationManager(context);
            if (mitvNotificationManager == null) {
                Log.d(TAG, "notification manager is null, skip");
                return;
            }
            try {

                // Malformed params make this throw; the catch below logs the error and nothing is
                // posted.
                JSONObject jsonObject = new JSONObject(params);
                String did = jsonObject.optString(EXTRA_DID);
                String model = null;
                String deviceName = null;
                String event = jsonObject.optString("event");
                // Device name and model are read only when a did is present, so without a did the
                // message is built from the event alone.
                if (!TextUtils.isEmpty(did)) {
                    model = jsonObject.optString(EXTRA_MODEL);
                    deviceName = jsonObject.optString("dev_name");
                }

                // The parts are joined with no separator, e.g. dev_name "Lamp" and event "on" give
                // "Lampon".
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(deviceName)) {
                    sb.append(deviceName);
                }

                if (!TextUtils.isEmpty(event)) {
                    sb.append(event);
                }
                String msg = sb.toString();

                if (TextUtils.isEmpty(msg)) {
                    Log.w(TAG, "handleNotification: nothing to notify, skip");
                    return;
                }


                Bundle bundle = new Bundle();
                // Each notification stays on screen for 10 * 1000 = 10000 ms.
                bundle.putInt("tick_showtime", 10 * 1000);

                String clickDismiss = context.getString(R.string.notification_click_dismiss);
                NotificationItem.Builder notificationItemBuilder = new NotificationItem.Builder(context, msg, clickDismiss, R.mipmap.notification_default,
                        R.mipmap.notification_default, null);
                notificationItemBuilder.setPriority(0);
                notificationItemBuilder.setBundle(bundle);
                notificationItemBuilder.setFlags(4, true);
                // setCategory is called only when the builder class reports that method, so
                // builders without it still work.
                if (ReflectUtils.isMethodExit(notificationItemBuilder.getClass().getName(), "setCategory")) {
                    notificationItemBuilder.setCategory(1);
                }
                // The cast keeps the low 32 bits of the millisecond clock, so the id changes
                // between calls and can be negative.
                int notifyId = (int) (System.currentTimeMillis());

                mitvNotificationManager.notify(notifyId, notificationItemBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "handleNotification: ", e);
            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        Log.d(TAG, "onReceive: " + action);
            // A null action fails this equals check, so such intents are ignored.
            if (ACTION_NOFICATION.equals(action)) {
                handleNotification(context, intent.getStringExtra(EXTRA_PARAMS));
            }
    }
}
