/*
 * Logs the method, path and headers of each outgoing request and asks the server for an
 * uncompressed body. It then reads the whole response text and strips a fixed leading marker from
 * it. Because reading consumes the body, it hands back a rebuilt response that carries the trimmed
 * text.
 */
package com.xiaomi.smarthome.tv.ad;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Setting identity encoding here asks the server for an uncompressed body, so the text
        // read below can be checked for the marker directly.
        request = request.newBuilder().header("Accept-Encoding","identity").build();
        //log request type and url
        SmartHomeLog.d(TAG, "REQUEST Url:" + request.method() + " " + request.url().encodedPath());

        //log request body
        String requestBody = bodyToString(request);
        SmartHomeLog.d(TAG, "REQUEST Headers:" + request.headers().toString());

        // The modified request, with the new header, is the one sent on.
        Response originalResponse = chain.proceed(request);
        int responseCode = originalResponse.code();
        // string() reads and consumes the whole body, which can be read only once, so the response
        // below must get a new body.
        String responseContent = originalResponse.body().string();
        // Intercept unused fix string
        responseContent = (!TextUtils.isEmpty(responseContent) && responseContent.startsWith("&&&START&&&")) ? responseContent.substring("&&&START&&&".length()) : responseContent;
        SmartHomeLog.d(TAG, "RESPONSE code:" + responseCode);

        // The new body keeps the original content type but holds the trimmed text. For example,
        // "&&&START&&&{\"a\":1}" becomes "{\"a\":1}", while text without the marker passes through
        // unchanged.
        return originalResponse.newBuilder().body(ResponseBody.create(originalResponse.body().contentType(), responseContent)).build();
    }

    /**
     * Builds a copy of the request and writes its body into an in-memory buffer, returning that
     * body as UTF-8 text. It returns "" when there is no body and a fixed message if writing
     * fails.
     */
    private static String bodyToString(final Request request){
        try {
            final Request copy = request.newBuilder().build();
            if (copy.body() == null)
                return "";
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

}
