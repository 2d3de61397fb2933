/*
 * Builds the cloud API singleton that adds nothing to requests. Requests are the base request with
 * no Cookie header and no extra fields, and replies pass through unchanged.
 */
package com.xiaomi.smarthome.core.network.api;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Cloud requests without crypto or account cookies: plain parameters, plain reply. */
public class SmartHomeOpenApi extends SmartHomeBaseApi {
    private static volatile SmartHomeOpenApi sInstance;

    public static SmartHomeOpenApi getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeOpenApi.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeOpenApi();
                }
            }
        }
        return sInstance;
    }

    @Override
    boolean needsToken() {
        // Overrides the base class answer with false; the cookie-based APIs shown here keep the
        // base answer.
        return false;
    }

    @Override
    Request buildRequest(HttpUrl url, String method, List<KeyValuePair> params, String[] key) {
        return newRequest(url, method, params).build();
    }

    @Override
    String openResponse(String body, String key) {
        return body;
    }
}
