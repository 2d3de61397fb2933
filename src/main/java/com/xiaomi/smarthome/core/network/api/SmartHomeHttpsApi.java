/*
 * Sets up the cloud API as a lazily created singleton. buildClient installs the compat TLS socket
 * factory and trust manager on top of the base client setup. buildRequest adds the account cookies
 * to the base request, and openResponse passes the reply text through. SmartHomeOAuthHttpsApi
 * inherits all three overrides.
 */
package com.xiaomi.smarthome.core.network.api;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.network.TlsCompatSocketFactory;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Cloud requests that rely on TLS alone: plain parameters with the account's cookies, sent over
 * a TLS 1.2 socket factory, plain reply.
 */
public class SmartHomeHttpsApi extends SmartHomeBaseApi {
    private static volatile SmartHomeHttpsApi sInstance;

    public static SmartHomeHttpsApi getInstance() {
        // Double-checked locking: the volatile field keeps another thread from seeing a half-built
        // instance.
        if (sInstance == null) {
            synchronized (SmartHomeHttpsApi.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeHttpsApi();
                }
            }
        }
        return sInstance;
    }

    @Override
    OkHttpClient.Builder buildClient(OkHttpClient.Builder builder) {
        // super runs first, so the base client setup is kept and the socket factory is set on top
        // of it.
        return super.buildClient(builder).sslSocketFactory(TlsCompatSocketFactory.sslSocketFactory(),
                TlsCompatSocketFactory.systemDefaultTrustManager());
    }

    @Override
    Request buildRequest(HttpUrl url, String method, List<KeyValuePair> params, String[] key) {
        return newRequest(url, method, params).header("Cookie", cookies()).build();
    }

    @Override
    String openResponse(String body, String key) {
        return body;
    }
}
