/*
 * Result callback: either one success value, or an error code with a message.
 */
package com.xiaomi.smarthome.tv.core.func;

public interface Callback1<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
