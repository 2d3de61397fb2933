/*
 * Obtains the TV's IoT device ID and partner ID from a host service in another package, and reads
 * the platform device ID and platform from mitv.os.System. init stores the application context,
 * binds the host service and reads the platform values. When the binding connects,
 * getMiotDeviceIdSync asks the service for the IDs, and its success callback stores them in fields
 * and shared preferences. getMiotDid and getPartnerId fall back to the persisted values while the
 * fields are empty, so IDs saved on an earlier run are available before the service answers.
 * destory unbinds the connection.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.iot.IMiTVHostCallback;
import com.xiaomi.iot.IMiTVHostService;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;

public class IotIdCoreUtil {
    /**
     * Preference file name; the next two constants are keys inside it.
     */
    public static final String KEY_MIOT_DEVICE_INFO = "key_miot_device_info";
    public static final String KEY_MIOT_DID = "key_miot_did";
    public static final String KEY_MIOT_PARTNER_ID = "key_miot_partner_id";
    private static final String TAG = "IotIdCoreUtil";
    private static volatile IotIdCoreUtil sInstance = null;
    private Context mContext;
    private IMiTVHostService mMiTVHostService;
    /**
     * The getters treat an empty string as not known yet.
     */
    private String mMiotDeviceId = "";
    private String mMiotDid = "";
    private String mMiotPlatformId = "";
    private String mPartnerId = "";

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Runs the ID query on every connection, refreshing the stored IDs each time the
            // service rebinds.
            mMiTVHostService = IMiTVHostService.Stub.asInterface(binder);
            getMiotDeviceIdSync();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so getMiotDeviceIdSync does nothing until the service reconnects.
            mMiTVHostService = null;
        }
    };

    private IotIdCoreUtil() {
    }

    private void bindMiotService() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.xiaomi.miplay", "com.xiaomi.iot.MiTVHostService");
            // BIND_AUTO_CREATE starts the host service if it is not already running.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IotIdCoreUtil getInstance() {
        if (sInstance == null) {
            synchronized (IotIdCoreUtil.class) {
                if (sInstance == null) {
                    sInstance = new IotIdCoreUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs init first, since without mContext nothing is unbound. Unbinding a connection that is
     * not bound throws IllegalArgumentException, which is caught here.
     */
    public void destory() {
        try {
            if (mContext != null) {
                mContext.unbindService(mServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The IDs arrive later through the callback; this method returns before they are set. Services
     * reporting an API level below 1 are not queried.
     */
    public void getMiotDeviceIdSync() {
        IMiTVHostService iMiTVHostService = mMiTVHostService;
        if (iMiTVHostService != null) {
            try {
                if (iMiTVHostService.getSupportApiLevel() >= 1) {
                    mMiTVHostService.getDeviceId(new IMiTVHostCallback.Stub() {
                        @Override
                        public void onFailure(Bundle errInfo) throws RemoteException {
                            if (errInfo != null) {
                                Log.d("MiotDid", "error info: " + errInfo.getString("error_info"));
                            }
                        }

                        @Override
                        public void onSuccess(Bundle deviceInfo) throws RemoteException {
                            if (deviceInfo != null) {
                                // A bundle without these keys stores null in both the fields and
                                // the preferences.
                                mMiotDid = deviceInfo.getString("did");
                                mPartnerId = deviceInfo.getString("partner_id");
                                Log.d("MiotDid", "did = " + mMiotDid + ", partnerId = " + mPartnerId);

                                if (mContext != null) {
                                    SharePrefsManager.setSettingString(mContext, KEY_MIOT_DEVICE_INFO, KEY_MIOT_DID,  mMiotDid);
                                    SharePrefsManager.setSettingString(mContext, KEY_MIOT_DEVICE_INFO, KEY_MIOT_PARTNER_ID,  mPartnerId);
                                }
                            }
                        }
                    });
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads from preferences only while the field is empty. It stays empty if init was never
     * called or nothing was saved yet.
     */
    public String getMiotDid() {
        if (TextUtils.isEmpty(mMiotDid)) {
            if (mContext != null) {
                mMiotDid = SharePrefsManager.getSettingString(mContext, KEY_MIOT_DEVICE_INFO, KEY_MIOT_DID,  "");
            }
        }

        return mMiotDid;
    }

    /**
     * Returns the value read in init. If that was empty, each call queries mitv.os.System again
     * without caching. Catching Throwable also covers the class being absent on a device, which
     * yields "".
     */
    public String getMitvDeviceId() {
        if (TextUtils.isEmpty(mMiotDeviceId)) {
            try {
                return mitv.os.System.getDeviceID();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mMiotDeviceId;
    }

    public String getMitvPlatform() {
        if (TextUtils.isEmpty(mMiotPlatformId)) {
            try {
                // Appending "" converts the platform value to its string form.
                return mitv.os.System.getPlatform() + "";
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mMiotPlatformId;
    }

    public String getPartnerId() {
        if (TextUtils.isEmpty(mPartnerId)) {
            if (mContext != null) {
                mPartnerId = SharePrefsManager.getSettingString(mContext, KEY_MIOT_DEVICE_INFO, KEY_MIOT_PARTNER_ID,  "");
            }
        }

        return mPartnerId;
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's, so the binding does not hold on to an
        // Activity passed in. Calling init again binds the service again.
        mContext = context.getApplicationContext();
        bindMiotService();
        try {
            mMiotDeviceId = mitv.os.System.getDeviceID();
            mMiotPlatformId = mitv.os.System.getPlatform() + "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
