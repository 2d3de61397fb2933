package com.xiaomi.smarthome.core.network.api;

/**
 * The HTTPS API used with OAuth logins. It sends like SmartHomeHttpsApi but keeps its own client
 * and token state, which the account code resets on login.
 */
public class SmartHomeOAuthHttpsApi extends SmartHomeHttpsApi {
    private static volatile SmartHomeOAuthHttpsApi sInstance;

    public static SmartHomeOAuthHttpsApi getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeOAuthHttpsApi.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeOAuthHttpsApi();
                }
            }
        }
        return sInstance;
    }
}
