package com.xiaomi.smarthome.library.http.async;

import com.xiaomi.smarthome.library.http.Error;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the outcome of an asynchronous request on OkHttp's thread. processResponse and
 * processFailure get the raw outcome; onSuccess and onFailure are the handler's own results.
 */
public abstract class AsyncHandler<T> {

    public abstract void processResponse(Response response);

    public abstract void processFailure(Call call, IOException e);

    public abstract void onSuccess(T result, Response response);

    public abstract void onFailure(Error error, Exception e, Response response);
}
