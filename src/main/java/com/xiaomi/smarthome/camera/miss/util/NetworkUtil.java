/*
 * Answers one-off questions about the active network. Each call reads the current state from
 * ConnectivityManager, and nothing is cached; availability is left to NetworkHelper.
 */
package com.xiaomi.smarthome.camera.miss.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.smarthome.core.NetworkHelper;

/** State of the active network, as the MISS player screens ask it. */
public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        // Delegates to NetworkHelper instead of reading the active network here.
        return NetworkHelper.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A Wi-Fi network that is still connecting gives false; only a connected one counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context or a missing service gives null, which every check above treats as not
        // connected.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
