package com.xiaomi.smarthome.library.http.sync;

import java.io.IOException;

import okhttp3.Response;

/** Turns a blocking request's response into its body text; a non-success code throws. */
public class TextSyncHandler {

    public String processResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body().string();
    }
}
