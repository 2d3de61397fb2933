package com.xiaomi.smarthome.core.login;

import android.util.Pair;

import com.xiaomi.smarthome.core.network.api.HostUtil;
import com.xiaomi.smarthome.library.http.ClientUtil;

import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offset of the cloud's clock from this device's, read from the Date header of a request to the
 * API host. The offset is measured against the middle of the round trip.
 */
public class ServerTimerManager {
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = ClientUtil.create();
        }
        return sClient;
    }

    /** Blocking; first = server minus local time in ms, second = whether the server answered. */
    public static Pair<Long, Boolean> getServerTimeSync() {
        long start = System.currentTimeMillis();
        try (Response response = client().newCall(new Request.Builder().url(HostUtil.buildHost() + "/").head().build()).execute()) {
            long end = System.currentTimeMillis();
            Date serverDate = response.headers().getDate("Date");
            if (serverDate == null) {
                return new Pair<>(0L, false);
            }
            return new Pair<>(serverDate.getTime() - (start + end) / 2, true);
        } catch (Exception e) {
            return new Pair<>(0L, false);
        }
    }
}
