/*
 * OkHttp interceptor for SmartHomeRc4Api requests. It rejects a request whose String tag differs
 * from the api's current ssecurity, replaces the User-Agent header, forwards the request and
 * reports the elapsed time back to the api. The tag is checked against api.mServiceTokenInfo at
 * call time, so a request tagged with an earlier ssecurity fails with an IOException.
 */
package com.xiaomi.smarthome.core.network.api;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.network.UserAgentUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * RC4请求拦截器
 */
class SmartHomeRc4ApiInterceptor implements Interceptor {

    final SmartHomeRc4Api api;

    SmartHomeRc4ApiInterceptor(SmartHomeRc4Api api) {
        this.api = api;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // A request with no tag, or with a tag that is not a String, skips the check.
        Object tag = request.tag();

        // Reject the request if its string tag does not match the current ssecurity.
        if (tag != null && tag instanceof String) {
            if(!tag.equals(api.mServiceTokenInfo.ssecurity)){
                throw new IOException();
            }
        }

        // Removing before adding leaves exactly one User-Agent header.
        request = request.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", UserAgentUtil.getUserAgent(SmartHomeClient.getAppContext()))
                .build();
        long startTs = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Wall-clock milliseconds; Math.abs keeps the value non-negative if the clock moves
        // backwards. An exception from proceed skips this log.
        api.logOkHttpRequest(request, Math.abs(System.currentTimeMillis() - startTs));
        return response;
    }
}
