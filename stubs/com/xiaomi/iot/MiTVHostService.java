/*
 * Stand-in for the TV host app's service com.xiaomi.iot.MiTVHostService (in the host app
 * com.xiaomi.miplay), which IotIdCoreUtil binds to for the TV's device id. It speaks API level 1
 * and answers getDeviceId with a bundle {"did", "partner_id"}: the did is mitv.os.System's device
 * id, the partner id the system property "persist.sys.mitv.partner_id". Without a did it answers
 * onFailure with "error_info".
 */
package com.xiaomi.iot;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class MiTVHostService extends Service {
    static final int API_LEVEL = 1;
    static final String PROP_PARTNER_ID = "persist.sys.mitv.partner_id";

    private final IMiTVHostService.Stub mBinder = new IMiTVHostService.Stub() {
        @Override
        public int getSupportApiLevel() {
            return API_LEVEL;
        }

        @Override
        public void getDeviceId(IMiTVHostCallback callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            String did = mitv.os.System.getDeviceID();
            if (TextUtils.isEmpty(did)) {
                Bundle errInfo = new Bundle();
                errInfo.putString("error_info", "device id not available");
                callback.onFailure(errInfo);
                return;
            }
            Bundle info = new Bundle();
            info.putString("did", did);
            info.putString("partner_id", getProperty(PROP_PARTNER_ID));
            callback.onSuccess(info);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
