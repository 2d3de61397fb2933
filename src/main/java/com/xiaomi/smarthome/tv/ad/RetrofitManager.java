/*
 * Lazily builds one shared Retrofit service for the suggested-devices API, using Gson conversion
 * and RxJava call adapters. The constructor first builds the OkHttp client, with the logging
 * interceptor, timeouts and a TLS socket factory, and only then builds the service on that client,
 * so initHttpClient must run before initService. The base URL is read once, at construction, from
 * a stored setting. clear() drops the instance, so the next getInstance() builds a new client and
 * reads the setting again.
 */
package com.xiaomi.smarthome.tv.ad;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.network.TlsCompatSocketFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 推荐设备RetrofitManager
 */

public class RetrofitManager {
    private static final String TAG = "RetrofitManager";
    private static RetrofitManager sInstance;
    private OkHttpClient mHttpClient;
    private SuggestedDevicesServiceProtocal mService;

    private RetrofitManager() {
        initHttpClient();
        initService();
    }

    /**
     * Synchronized so that threads racing on the first call end up sharing a single instance.
     */
    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }
    private void initHttpClient() {
        mHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(TlsCompatSocketFactory.sslSocketFactory(), TlsCompatSocketFactory.systemDefaultTrustManager())
                .build();
    }

    private void initService() {
        mService = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(mHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(SuggestedDevicesServiceProtocal.class);
    }

    /**
     * Existing callers keep their service; only later getInstance() calls see a rebuilt one.
     */
    public void clear() {
        sInstance = null;
    }

    public SuggestedDevicesServiceProtocal getService() {
        return mService;
    }

    private String getServerUrl() {
        // The "ad_host" setting, when set, points the suggested-devices server at another host (e.g. this machine).
        String adHost = SharePrefsManager.getSettingString(SmartHomeClient.getAppContext(), "key_common_info", "ad_host", "");
        if (!TextUtils.isEmpty(adHost)) {
            return adHost.endsWith("/") ? adHost : adHost + "/";
        }
        return "https://server.example/mhserver/";
    }

}
