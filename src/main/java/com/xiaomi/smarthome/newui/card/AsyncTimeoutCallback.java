/*
 * Async callback that fails with code -1 once the given delay in milliseconds passes, unless a
 * result was already delivered. The synchronized called flag lets only the first success, failure
 * or timeout through; later outcomes are dropped.
 */
package com.xiaomi.smarthome.newui.card;

import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

/**
 * 带超时的异步事件。指定时间超时之后，返回error。
 */
public abstract class AsyncTimeoutCallback<R> extends AsyncCallback<R, Error> {
    /**
     * Set by the first delivered outcome and guarded by the instance lock.
     */
    private boolean called;

    public AsyncTimeoutCallback(int timeout) {
        // The timer starts at construction, not when the request is sent.
        CommonApplication.getGlobalWorkerHandler().postDelayed(()->{
            handleTimeout(timeout);
        },timeout);
    }

    private void handleTimeout(int timeout){
        sendFailureMessage(new Error(-1, "AyncTimeoutCallback timeout "+timeout));
    }

    @Override
    public synchronized void sendFailureMessage(Error error) {
        if(!called){
            called = true;
            super.sendFailureMessage(error);
        }
    }

    @Override
    public synchronized void sendSuccessMessage(R result) {
        if(!called){
            called = true;
            super.sendSuccessMessage(result);
        }
    }
}
