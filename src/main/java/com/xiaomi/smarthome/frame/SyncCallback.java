/*
 * In lock mode, the caller waits on getSyncLock until a send* method sets mSuccess together with
 * mResult or mError under that lock and calls notifyAll. Without lock mode, results are posted as
 * in AsyncCallback to the empty onSuccess and onFailure.
 */
package com.xiaomi.smarthome.frame;

/**
 * A callback whose caller blocks on {@link #getSyncLock()}: in lock mode the send* methods store
 * the outcome and wake the waiting caller instead of posting it.
 */
public class SyncCallback<R, E extends Error> extends AsyncCallback<R, E> {
    private final Object mSyncLock = new Object();
    /**
     * Must be set before the result is sent; otherwise the result goes through the handler and the
     * waiting caller is never woken.
     */
    private boolean mUseSyncLockMode;
    private boolean mSuccess;
    private R mResult;
    private E mError;

    public void setUseSyncLockMode() {
        mUseSyncLockMode = true;
    }

    public Object getSyncLock() {
        return mSyncLock;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public R getResult() {
        return mResult;
    }

    public E getError() {
        return mError;
    }

    @Override
    public void onSuccess(R result) {
    }

    @Override
    public void onFailure(E error) {
    }

    @Override
    public void sendSuccessMessage(R result) {
        if (!mUseSyncLockMode) {
            super.sendSuccessMessage(result);
            return;
        }
        synchronized (mSyncLock) {
            mSuccess = true;
            mResult = result;
            // The fields are written inside the same lock, so a woken caller that reads them while
            // holding the lock sees the stored outcome.
            mSyncLock.notifyAll();
        }
    }

    @Override
    public void sendFailureMessage(E error) {
        if (!mUseSyncLockMode) {
            super.sendFailureMessage(error);
            return;
        }
        synchronized (mSyncLock) {
            mSuccess = false;
            mError = error;
            mSyncLock.notifyAll();
        }
    }
}
