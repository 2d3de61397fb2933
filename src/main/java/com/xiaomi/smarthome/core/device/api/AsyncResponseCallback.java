package com.xiaomi.smarthome.core.device.api;

/** Outcome of a device or HTTP call: a result, or an error code with optional detail. */
public interface AsyncResponseCallback<T> {

    void onSuccess(T result);

    void onFailure(int code);

    void onFailure(int code, Object error);
}
