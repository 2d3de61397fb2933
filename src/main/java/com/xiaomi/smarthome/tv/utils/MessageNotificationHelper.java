/*
 * Decides whether message notifications are on, preferring a per-app system setting and falling
 * back to a locally saved choice. A system value of 0 or 1 decides the result. Any other value,
 * including the default returned when the key is missing or reading fails, defers to the stored
 * preference, which defaults to enabled.
 */
package com.xiaomi.smarthome.tv.utils;

import android.provider.Settings;
import android.util.Log;

import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.utils.SPUtil;

public class MessageNotificationHelper {
    private static final String KEY_MESSAGE_NOTIFICATION = "key_message_notification";
    private static final int SYSTEM_UNKNOW_NOTIFY = 9999;//0x270f
    private static final int SYSTEM_UNALLOW_NOTIFY = 0;//0x0
    private static final int SYSTEM_ALLOW_NOTIFY = 1;//0x1



    public static boolean getMessageNotificationSetting() {
        //0:  系统关闭
        //1:  系统开启
        //9999： 未知状态
        int systemNotify = getSystemNotifySwitch();
        Log.d("MessageNotification","systemNotify = "+systemNotify);
        if (systemNotify == SYSTEM_UNALLOW_NOTIFY ) {
            return false;//系统关闭
        }
        if (systemNotify == SYSTEM_ALLOW_NOTIFY ) {
            return true;//系统开启
        }
        //未知状态
        return SPUtil.get().getBoolean(KEY_MESSAGE_NOTIFICATION, true);
    }

    public static int getSystemNotifySwitch() {
        int systemNotify = SYSTEM_UNKNOW_NOTIFY;
        try {
            // When the key is absent the unknown marker comes back as the default, so
            // hasSystemNotifySwitch reports false.
            systemNotify = Settings.System.getInt(
                    CoreApi.getAppContext().getContentResolver(),"notify_com.xiaomi.smarthome.tv", SYSTEM_UNKNOW_NOTIFY
            );
        }catch (Exception e) {
            e.printStackTrace();
        }
        return systemNotify;
    }

    public static boolean hasSystemNotifySwitch() {
        return getSystemNotifySwitch() != SYSTEM_UNKNOW_NOTIFY;
    }

    public static void saveMessageNotificationSetting(boolean value) {
        // The saved value only affects getMessageNotificationSetting when the system value is
        // neither 0 nor 1.
        SPUtil.get().putBoolean(KEY_MESSAGE_NOTIFICATION, value);
    }

}
