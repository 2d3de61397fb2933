/*
 * Receives the outcome of an asynchronous call: either a typed result, or an error code with a
 * message.
 */
package com.xiaomi.smarthome.device.api;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
