/*
 * Converts a Request into an OkHttp request and runs it in one of two ways: blocking, returning
 * the text a TextSyncHandler extracts, or queued, handing the raw outcome to an AsyncHandler. Both
 * paths use toOkHttpRequest for the conversion, and sendRequestDefault uses a lazily created
 * shared client. Both paths close the response once the handler returns, so a handler must read
 * the body inside its processResponse.
 */
package com.xiaomi.smarthome.library.http;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.library.http.async.AsyncHandler;
import com.xiaomi.smarthome.library.http.sync.TextSyncHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Sends plain HTTP requests (no cloud crypto) over OkHttp. */
public class HttpApi {
    /**
     * Created on first use under the class lock, then reused for every default request.
     */
    private static OkHttpClient sDefaultClient;

    private static synchronized OkHttpClient defaultClient() {
        if (sDefaultClient == null) {
            sDefaultClient = ClientUtil.create();
        }
        return sDefaultClient;
    }

    /** GET and HEAD carry the parameters in the URL; other methods send them as a form body. */
    static okhttp3.Request toOkHttpRequest(Request request) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, before any network work
        // starts.
        HttpUrl url = HttpUrl.get(request.getUrl());
        // A null method means GET, and upper-casing lets "get" or "head" take the query-string
        // branch below.
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if ("GET".equals(method) || "HEAD".equals(method)) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (KeyValuePair pair : request.getQueries()) {
                urlBuilder.addQueryParameter(pair.getKey(), pair.getValue());
            }
            // OkHttp requires GET and HEAD to have a null body.
            return builder.url(urlBuilder.build()).method(method, null).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValuePair pair : request.getQueries()) {
            form.add(pair.getKey(), pair.getValue());
        }
        // Any other method, POST included, gets a form body, which is empty when there are no
        // parameters.
        return builder.url(url).method(method, form.build()).build();
    }

    public static String sendRequest(OkHttpClient client, Request request, TextSyncHandler handler) throws IOException {
        // try-with-resources closes the response after the handler reads it, including when the
        // handler throws.
        try (Response response = client.newCall(toOkHttpRequest(request)).execute()) {
            return handler.processResponse(response);
        }
    }

    public static void sendRequest(OkHttpClient client, Request request, final AsyncHandler handler) {
        client.newCall(toOkHttpRequest(request)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.processFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    handler.processResponse(response);
                } finally {
                    // Closes the response even when the handler throws, so the connection is
                    // released.
                    response.close();
                }
            }
        });
    }

    public static void sendRequestDefault(Request request, AsyncHandler handler) {
        sendRequest(defaultClient(), request, handler);
    }
}
