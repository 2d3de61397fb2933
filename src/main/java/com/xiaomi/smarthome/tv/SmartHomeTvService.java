/*
 * Exposes a bound binder interface for doorbell windows and supported doorbell ids, and runs as a
 * foreground service while it exists. The stub's window methods run directly on the calling binder
 * thread. getSupportDoorbellPdids hands its work to a small thread pool and answers through the
 * caller's callback. If the camera config has not loaded yet, that worker loads it first. The pool
 * is built in the constructor and shut down in onDestroy, so it lives exactly as long as this
 * service instance.
 */
package com.xiaomi.smarthome.tv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.device.api.Callback;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SmartHomeTvService extends Service {
    private static final String TAG = "SmartHomeTvService";
    /**
     * Pool shared by every getSupportDoorbellPdids call; its rejection and idle behaviour come
     * from the four constants below.
     */
    private ThreadPoolExecutor mExecutor;
    private static final int CORE_POOL_SIZE = 1;
    /**
     * Measured in milliseconds, because the constructor passes TimeUnit.MILLISECONDS: idle threads
     * above the core one end after 90 ms.
     */
    private static final int KEEPALIVE_TIME = 90;
    private static final int MAX_POOL_SIZE = 5;
    private static final int MAX_QUEUE = 256;

    public SmartHomeTvService() {
        ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(MAX_QUEUE);
        // ThreadPoolExecutor keeps one core thread and queues further tasks. It adds threads, up
        // to 5, only once the 256-slot queue is full. With 5 busy threads and 256 queued tasks,
        // execute throws RejectedExecutionException back into the binder call.
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEPALIVE_TIME, TimeUnit.MILLISECONDS, queue);
    }

    private ISmartHomeTvService.Stub mSmartHomeTvServiceImpl = new ISmartHomeTvService.Stub() {
        @Override
        public int getSupportApiLevel() throws RemoteException {
            // Fixed value the remote side can compare against before calling newer methods.
            return 1;
        }

        @Override
        public void closeDoorbellWindow() {
            Log.d(TAG, "closeDoorbellWindow");
            DoorbellFloatWindowManager.getInstance().closeWindow();
        }

        @Override
        public boolean isDoorbellWindowShowing() {
            Log.d(TAG, "isDoorbellWindowShowing");
            return DoorbellFloatWindowManager.getInstance().isWindowShowing();
        }

        @Override
        public void getSupportDoorbellPdids(ISmartHomeTvCallback callback) throws RemoteException {
            // The binder call returns as soon as the task is queued; the result arrives later on a
            // pool thread through the callback.
            mExecutor.execute(new Runnable() {
                public void gotoCallBack() {
                    if (callback != null) {
                        Bundle mBundle = new Bundle();
                        // Whatever list DeviceModelManager holds at this moment is sent, so after
                        // a failed load the caller gets the same key with possibly stale or empty
                        // data.
                        mBundle.putIntegerArrayList("result", DeviceModelManager.getInstance().getSupportDoorbellPdids());
                        try {
                            callback.onSuccess(mBundle);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    // Config already loaded: answer at once without reloading.
                    if (MissCameraConfigManager.getInstance().hasSuccessed) {
                        gotoCallBack();
                        return;
                    }
                    // Both outcomes of the load lead to a callback, so the caller is always
                    // answered once the load reports back.
                    MissCameraConfigManager.getInstance().loadMissCameraConfig(new Callback() {
                        @Override
                        public void onFailure(int code, String error) {
                            gotoCallBack();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            gotoCallBack();
                        }
                    });
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // 在onCreate()中调用startForeground()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a registered channel, so one is created before
            // startForeground.
            NotificationChannel channel = new NotificationChannel("mitv_channel",
                    "MiTv Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "mitv_channel");
            notification.setContentTitle("");
            notification.setContentText("");
            // Notification id 1 with empty title and text; the service is promoted to foreground
            // as soon as it is created, not only when bound.
            startForeground(1, notification.build());
        } else {
            // Before O no channel exists, so a bare Notification object is enough.
            startForeground(1, new Notification());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Each bind gets the same stub instance, so all clients share one executor.
        return mSmartHomeTvServiceImpl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // shutdown lets already queued tasks finish but rejects new ones, so a call arriving after
        // this throws rather than running.
        mExecutor.shutdown();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
