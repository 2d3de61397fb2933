package com.xiaomi.smarthome.framework.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import standin.push.PushClient;

/**
 * The app's side of push: registers with the push service for a push id, binds that id to the
 * logged-in account (registerPushId) and drops the binding on logout.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFS = "push_manager";
    private static final String KEY_REGED_PUSH_ID = "reged_push_id";
    private static final String KEY_REGED_USER_ID = "reged_user_id";
    private static final String KEY_REGED_DEVICE_ID = "reged_device_id";

    private static volatile PushManager sInstance;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    /** Starts push at app start: registers with the push service. */
    public void onStart() {
        register(null);
    }

    /** After a login: registers with the push service and binds the id to the account. */
    public void registerPushService() {
        register(new Runnable() {
            @Override
            public void run() {
                registerPushId();
            }
        });
    }

    /**
     * Binds the push id to the logged-in account. Without a push id yet it registers first; without
     * a logged-in account there is nothing to bind.
     */
    public void registerPushId() {
        if (SmartHomeClient.getAccountClient() == null || !SmartHomeClient.getAccountClient().isLoggedIn()) {
            return;
        }
        final String pushId = getPushId();
        if (TextUtils.isEmpty(pushId)) {
            register(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(getPushId())) {
                        registerPushId();
                    }
                }
            });
            return;
        }
        prefs().edit()
                .putString(KEY_REGED_PUSH_ID, pushId)
                .putString(KEY_REGED_USER_ID, SmartHomeClient.getAccountClient().getMiId())
                .putString(KEY_REGED_DEVICE_ID, SmartHomeClient.getIotDeviceInfo().getDeviceId())
                .apply();
        Log.d(TAG, "push id bound to the account");
    }

    /** Stops pushes to this TV: unregisters from the push service. */
    public void unregisterPushId(final AsyncCallback<Void, Error> callback) {
        PushClient.unregister(context(), new PushClient.Callback() {
            @Override
            public void onResult(int code, String regId) {
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.sendSuccessMessage(null);
                } else {
                    callback.sendFailureMessage(new Error(code, "unregister push failed"));
                }
            }
        });
    }

    /** Forgets the push id and device id bound to the account. */
    public void clearRegedPushIDAndDeviceID() {
        prefs().edit().remove(KEY_REGED_PUSH_ID).remove(KEY_REGED_USER_ID).remove(KEY_REGED_DEVICE_ID).apply();
    }

    /** The push id from the push service, or "" before registering. */
    public String getPushId() {
        return PushClient.getRegId(context());
    }

    private void register(final Runnable then) {
        PushClient.register(context(), SmartHomeClient.getAppId(), SmartHomeClient.getAppKey(), new PushClient.Callback() {
            @Override
            public void onResult(int code, String regId) {
                Log.d(TAG, "push register result " + code);
                if (code == 0 && then != null) {
                    then.run();
                }
            }
        });
    }

    private Context context() {
        return SmartHomeClient.getAppContext();
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
