package com.xiaomi.smarthome.frame;

import android.os.Handler;
import android.os.Looper;

/**
 * Result callback of an asynchronous call. The send* methods deliver the result on the looper of
 * the thread that created the callback, or on the main looper when that thread has none.
 */
public abstract class AsyncCallback<R, E extends Error> {
    private final Handler mHandler;

    public AsyncCallback() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public abstract void onSuccess(R result);

    public abstract void onFailure(E error);

    public void onCache(R result) {
    }

    public void sendSuccessMessage(final R result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    public void sendFailureMessage(final E error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(error);
            }
        });
    }

    public void sendCacheMessage(final R result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onCache(result);
            }
        });
    }
}
