/*
 * Stand-in for the push service SDK (the maker's push channel, which hands the app a registration
 * id and later delivers pushes to it). Nothing leaves the machine: register gives the app a
 * registration id, made once per app id and kept in the app's SharedPreferences until unregister,
 * and answers on the main thread like a push service answers its callback.
 */
package standin.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public final class PushClient {
    private static final String PREFS = "standin_push";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_REG_ID = "reg_id";

    public interface Callback {
        /** regId is null when the app was unregistered. */
        void onResult(int code, String regId);
    }

    private PushClient() {
    }

    /** Registers appId; registering again with the same app id answers the same id. */
    public static void register(Context context, String appId, String appKey, final Callback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            answer(callback, -1, null);
            return;
        }
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null || !appId.equals(prefs.getString(KEY_APP_ID, null))) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_APP_ID, appId).putString(KEY_REG_ID, regId).apply();
        }
        answer(callback, 0, regId);
    }

    public static void unregister(Context context, Callback callback) {
        prefs(context).edit().remove(KEY_APP_ID).remove(KEY_REG_ID).apply();
        answer(callback, 0, null);
    }

    /** The current registration id, or "" before register. */
    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void answer(final Callback callback, final int code, final String regId) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, regId);
            }
        });
    }
}
