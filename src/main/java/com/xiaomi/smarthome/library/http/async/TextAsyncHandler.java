/*
 * Implements the raw AsyncHandler callbacks for text bodies and leaves onSuccess and onFailure to
 * subclasses. A non-2xx response becomes HTTP_ERROR with no exception. A body read error, or a
 * call that got no response, becomes NETWORK_ERROR.
 */
package com.xiaomi.smarthome.library.http.async;

import com.xiaomi.smarthome.library.http.Error;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Reads a successful response body as text; other responses and IO failures go to onFailure. */
public abstract class TextAsyncHandler extends AsyncHandler<String> {

    @Override
    public void processResponse(Response response) {
        if (!response.isSuccessful()) {
            onFailure(Error.HTTP_ERROR, null, response);
            return;
        }
        try {
            onSuccess(response.body().string(), response);
        } catch (IOException e) {
            onFailure(Error.NETWORK_ERROR, e, response);
        }
    }

    @Override
    public void processFailure(Call call, IOException e) {
        onFailure(Error.NETWORK_ERROR, e, null);
    }
}
