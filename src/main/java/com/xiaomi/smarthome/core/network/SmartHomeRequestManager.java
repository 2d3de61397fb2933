/*
 * Sends smart-home network requests through one of several API clients chosen by the crypto mode,
 * and keeps cancellable records of in-flight asynchronous requests. sendSmartHomeRequestEx wraps
 * the caller's AsyncCallback in a NetCallback and starts the work through
 * sendSmartHomeRequestInternal. For asynchronous callers it posts a record holding a weak
 * AsyncHandle, and the NetCallback posts that record's removal when a final result arrives. All
 * record additions, removals and cancellations are posted to one worker thread, so they run one at
 * a time in post order. cancelRequest cancels every live handle recorded under a context's hash
 * code, while SyncCallback callers block until woken and get no record.
 */
package com.xiaomi.smarthome.core.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.IServerHandle;
import com.xiaomi.smarthome.core.entity.net.NetCallback;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetHandle;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.network.api.SmartHomeAesApi;
import com.xiaomi.smarthome.core.network.api.SmartHomeApiParser;
import com.xiaomi.smarthome.core.network.api.SmartHomeHttpsApi;
import com.xiaomi.smarthome.core.network.api.SmartHomeOpenApi;
import com.xiaomi.smarthome.core.network.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.tv.core.utils.MessageHandlerThread;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.frame.SyncCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SmartHomeRequestManager {
    private static volatile SmartHomeRequestManager sInstance = null;
    /**
     * Changed only inside runnables posted to mWorkerHandler, and read there too.
     */
    private List<SmartHomeRequestRecord> mSmartHomeRequestRecordList = new CopyOnWriteArrayList();
    private List<RouterRequestRecord> mRouterRequestRecordList = new CopyOnWriteArrayList();
    private Random mRandom = new Random();
    private MessageHandlerThread mWorkerThread = new MessageHandlerThread("SmartHomeRequestWorker");
    /**
     * Set in the constructor from mWorkerThread's looper; every record operation is posted here.
     */
    private Handler mWorkerHandler = null;

    private class RouterRequestRecord {
        /**
         * Weak, so a record does not keep the caller's handle reachable; once the handle is
         * collected, cancellation skips the record.
         */
        WeakReference<AsyncHandle> handle;
        long requestId;
        /**
         * The tag is the Context hash code, or 0 when none was given, and cancelRequest matches
         * against it.
         */
        int requestTag;

        private RouterRequestRecord() {
        }
    }

    private class SmartHomeRequestRecord {
        WeakReference<AsyncHandle> handle;
        long requestId;
        int requestTag;

        private SmartHomeRequestRecord() {
        }
    }

    private SmartHomeRequestManager() {
        // The thread must be started before getLooper can hand back its looper for the Handler.
        this.mWorkerThread.start();
        this.mWorkerHandler = new Handler(this.mWorkerThread.getLooper());
    }

    private void addRouterRequestRecord(final long requestId, final int requestTag, final AsyncHandle asyncHandle) {
        this.mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                RouterRequestRecord routerRequestRecord = new RouterRequestRecord();
                routerRequestRecord.requestId = requestId;
                routerRequestRecord.handle = new WeakReference<>(asyncHandle);
                routerRequestRecord.requestTag = requestTag;
                SmartHomeRequestManager.this.mRouterRequestRecordList.add(routerRequestRecord);
            }
        });
    }

    /**
     * The record is created on the worker thread, so a removal posted later for the same id runs
     * after it and finds it.
     */
    private void addSmartHomeRequestRecord(final long requestId, final int requestTag, final AsyncHandle asyncHandle) {
        this.mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                SmartHomeRequestRecord smartHomeRequestRecord = new SmartHomeRequestRecord();
                smartHomeRequestRecord.requestId = requestId;
                smartHomeRequestRecord.handle = new WeakReference<>(asyncHandle);
                smartHomeRequestRecord.requestTag = requestTag;
                SmartHomeRequestManager.this.mSmartHomeRequestRecordList.add(smartHomeRequestRecord);
            }
        });
    }

    private void cancelRouterRequest(final int requestTag) {
        this.mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < SmartHomeRequestManager.this.mRouterRequestRecordList.size(); index++) {
                    RouterRequestRecord routerRequestRecord = SmartHomeRequestManager.this.mRouterRequestRecordList.get(index);
                    if (routerRequestRecord.requestTag == requestTag && routerRequestRecord.handle != null && routerRequestRecord.handle.get() != null) {
                        routerRequestRecord.handle.get().cancel();
                    }
                }
            }
        });
    }

    /**
     * Cancels matching live handles but leaves their records in the list; records leave only
     * through removeSmartHomeRequestRecord.
     */
    private void cancelSmartHomeRequest(final int requestTag) {
        this.mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < SmartHomeRequestManager.this.mSmartHomeRequestRecordList.size(); index++) {
                    SmartHomeRequestRecord smartHomeRequestRecord = SmartHomeRequestManager.this.mSmartHomeRequestRecordList.get(index);
                    if (smartHomeRequestRecord.requestTag == requestTag && smartHomeRequestRecord.handle != null && smartHomeRequestRecord.handle.get() != null) {
                        smartHomeRequestRecord.handle.get().cancel();
                    }
                }
            }
        });
    }

    private long generateRequestId() {
        // Ids are random longs, not sequential, and removal deletes every record whose id matches.
        return this.mRandom.nextLong();
    }

    public static SmartHomeRequestManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that take the unlocked path.
        if (sInstance == null) {
            synchronized (SmartHomeRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeRequestManager();
                }
            }
        }
        return sInstance;
    }

    private void removeRouterRequestRecord(final long requestId) {
        this.mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < SmartHomeRequestManager.this.mRouterRequestRecordList.size(); i++) {
                    if (SmartHomeRequestManager.this.mRouterRequestRecordList.get(i).requestId == requestId) {
                        SmartHomeRequestManager.this.mRouterRequestRecordList.remove(i);
                        i--;
                    }
                }
            }
        });
    }

    private void removeSmartHomeRequestRecord(final long requestId) {
        this.mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // After a removal, i is decremented so that the element shifted into slot i is
                // still checked.
                for (int i = 0; i < SmartHomeRequestManager.this.mSmartHomeRequestRecordList.size(); i++) {
                    if (SmartHomeRequestManager.this.mSmartHomeRequestRecordList.get(i).requestId == requestId) {
                        SmartHomeRequestManager.this.mSmartHomeRequestRecordList.remove(i);
                        i--;
                    }
                }
            }
        });
    }

    /**
     * Returns the task as the IServerHandle right away, while the request itself starts later on
     * ThreadUtil's work handler.
     */
    private IServerHandle sendSmartHomeRequestInternal(final NetRequest netRequest, final Crypto crypto, final NetCallback<NetResult, NetError> netCallback) {
        NetworkAsyncTask task = new NetworkAsyncTask() {
            NetHandle mNetHandle = null;

            @Override
            public void onCancel() {
                // Only has an effect once run has stored the handle returned by the chosen API.
                NetHandle netHandle = this.mNetHandle;
                if (netHandle != null) {
                    netHandle.cancel();
                }
            }

            @Override
            public void run() {
                if (crypto == Crypto.RC4) {
                    this.mNetHandle = SmartHomeRc4Api.getInstance().sendRequest(netRequest, netCallback);
                } else if (crypto == Crypto.NONE) {
                    this.mNetHandle = SmartHomeOpenApi.getInstance().sendRequest(netRequest, netCallback);
                } else if (crypto == Crypto.AES) {
                    this.mNetHandle = SmartHomeAesApi.getInstance().sendRequest(netRequest, netCallback);
                } else if (crypto == Crypto.HTTPS) {
                    this.mNetHandle = SmartHomeHttpsApi.getInstance().sendRequest(netRequest, netCallback);
                } else {
                    // An unsupported crypto mode is reported through the same NetCallback, so the
                    // caller's failure path and record removal still run.
                    netCallback.onFailure(new NetError(ErrorCode.ERROR_UNKNOWN.getCode(), "crypto not support"));
                }
            }
        };
        task.execute();
        return task;
    }

    public void cancelRequest(Context context) {
        if (context != null) {
            // A null context cancels nothing, and requests sent with a null context carry tag 0.
            int hashCode = context.hashCode();
            cancelSmartHomeRequest(hashCode);
            cancelRouterRequest(hashCode);
        }
    }

    public <R> AsyncHandle sendSmartHomeRequestEx(Context context, NetRequest netRequest, final JsonParser<R> jsonParser, Crypto crypto, final AsyncCallback<R, Error> asyncCallback, final boolean returnRawResult) {
        // The hash code becomes the record tag that cancelRequest later matches.
        final int hashCode = context != null ? context.hashCode() : 0;
        final long requestId = generateRequestId();
        // Held by the async path until its record is posted, so removal is always posted after the add.
        final ReentrantLock recordLock = new ReentrantLock();
        NetCallback<NetResult, NetError> netCallback = new NetCallback<NetResult, NetError>() {
            @Override
            public void onCache(NetResult netResult) {
            }

            @Override
            public void onFailure(NetError netError) {
                Error error;
                // The extra message is passed on only when it is non-empty.
                if (!TextUtils.isEmpty(netError.getExtraMsg())) {
                    error = new Error(netError.getCode(), netError.getDetail(), netError.getExtraMsg());
                } else {
                    error = new Error(netError.getCode(), netError.getDetail());
                }
                AsyncCallback callback = asyncCallback;
                if (callback != null) {
                    callback.sendFailureMessage(error);
                }
                // Sync requests never add a record, so they skip removal. For async ones, lock()
                // waits until the sending thread has posted the add and released recordLock.
                if (!(asyncCallback instanceof SyncCallback)) {
                    recordLock.lock();
                    SmartHomeRequestManager.this.removeSmartHomeRequestRecord(requestId);
                    recordLock.unlock();
                }
            }

            @Override
            public void onSuccess(NetResult netResult) {
                SmartHomeApiParser.getInstance().parse(netResult, jsonParser, asyncCallback, returnRawResult);
                // Cache results return before removal, so the record is removed only on a
                // non-cache success or a failure.
                if (netResult.mIsCache) {
                    return;
                }
                if (!(asyncCallback instanceof SyncCallback)) {
                    recordLock.lock();
                    SmartHomeRequestManager.this.removeSmartHomeRequestRecord(requestId);
                    recordLock.unlock();
                }
            }
        };
        boolean isSync = asyncCallback instanceof SyncCallback;
        IServerHandle iServerHandle = null;
        if (isSync) {
            try {
                ((SyncCallback) asyncCallback).setUseSyncLockMode();
                Object syncLock = ((SyncCallback) asyncCallback).getSyncLock();
                // Block until the sync callback releases the lock
                synchronized (syncLock) {
                    iServerHandle = sendSmartHomeRequestInternal(netRequest, crypto, netCallback);
                    syncLock.wait();
                }
            } catch (Throwable e) {
                if (asyncCallback != null) {
                    asyncCallback.sendFailureMessage(new Error(ErrorCode.ERROR_UNKNOWN.getCode(), e.getMessage()));
                }
                return new AsyncHandle(null);
            }
            SyncCallback syncCallback = (SyncCallback) asyncCallback;
            // After waking, the stored result or error is delivered on the calling thread.
            if (syncCallback.isSuccess()) {
                asyncCallback.onSuccess((R) syncCallback.getResult());
            } else {
                asyncCallback.onFailure(syncCallback.getError());
            }
        } else {
            // A ReentrantLock must be unlocked by the thread that locked it; this thread does so
            // either in the catch below or after posting the record.
            recordLock.lock();
            try {
                iServerHandle = sendSmartHomeRequestInternal(netRequest, crypto, netCallback);
            } catch (Throwable e) {
                // On a failed send, the lock is released and no record is added, so the request
                // cannot be cancelled by tag.
                recordLock.unlock();
                if (asyncCallback != null) {
                    asyncCallback.sendFailureMessage(new Error(ErrorCode.ERROR_UNKNOWN.getCode(), e.getMessage()));
                }
                return new AsyncHandle(null);
            }
        }
        AsyncHandle asyncHandle = new AsyncHandle(iServerHandle);
        if (!isSync) {
            // The add is posted before unlock, so callback threads blocked on recordLock post
            // their removal after it.
            addSmartHomeRequestRecord(requestId, hashCode, asyncHandle);
            recordLock.unlock();
        }
        return asyncHandle;
    }
}
