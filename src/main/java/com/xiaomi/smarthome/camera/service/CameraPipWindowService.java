/*
 * Runs as a foreground service that takes start intents carrying a DeviceStat and a type code and
 * hands them to one of two floating-window players. onCreate puts the service into the foreground
 * as soon as it is created. onStartCommand then reads the extras. For camera type 1 it records a
 * statistic, starts camera playback and broadcasts whether that succeeded; for doorbell type 2 it
 * works out the event time and then starts doorbell video. Any exception while handling an intent
 * is printed and dropped rather than stopping the service.
 */
package com.xiaomi.smarthome.camera.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

public class CameraPipWindowService extends Service {
    private static final String TAG = "CameraPipWindowService";
    public static final String DEVICE_STAT = "device_stat";
    public static final String DEVICE_TYPE = "type";
    public static final String DEVICE_SOURCE = "source";
    public static final String DOORBELL_TIMESTAMP = "doorbell_timestamp";
    public static final String DOORBELL_RECEIVER_TIME = "doorbell_receiver_time";
    public static final String DEVICE_TRACE_ID = "trace_id";
    public static final int TYPE_PIP_CAMERA = 1;
    public static final int TYPE_PIP_DOORBELL = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        //创建通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0以上，处理通知
            NotificationChannel chan = new NotificationChannel("mitv_channel", "MiTv Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "mitv_channel");
            builder.setContentTitle("");
            builder.setContentText("");
            // Calling startForeground as the service is created gives it its foreground
            // notification before any start command is handled; the title and text are left empty.
            startForeground(1, builder.build());
        } else {
            // Older versions have no channels, so a bare Notification with the same id 1 is
            // enough.
            startForeground(1, new Notification());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // With no intent there is nothing to play, and START_NOT_STICKY means the system does
            // not recreate the service for this call if it is killed.
            return super.START_NOT_STICKY;
        }
        try {
            Bundle extras = intent.getExtras();
            // A missing extras bundle throws here and the outer catch ends handling; in the camera
            // branch a missing DeviceStat fails the same way at deviceStat.did.
            DeviceStat deviceStat = extras.getParcelable(DEVICE_STAT);
            // An absent type reads as 0, which matches neither branch, so the intent is ignored.
            int type = extras.getInt(DEVICE_TYPE);
            if (type == TYPE_PIP_CAMERA) {
                String source = extras.getString(DEVICE_SOURCE);
                StatHelper.recordCameraPipEvent(deviceStat.did, deviceStat.model, true, source);

                boolean isSuc = CameraPipWindowManager.getInstance().startPlayCamera(deviceStat, source);
                // Sent through LocalBroadcastManager, so only receivers in this process registered
                // for this action get the boolean under the result key.
                Intent resultIntent = new Intent("com.xiaomi.smarthome.camera.pip");
                resultIntent.putExtra("result", isSuc);
                LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
            } else if (type == TYPE_PIP_DOORBELL) {
                String source = extras.getString(DEVICE_SOURCE);
                String traceId = extras.getString(DEVICE_TRACE_ID);
                String timeStamp = extras.getString(DOORBELL_TIMESTAMP);
                long receiverTime = extras.getLong(DOORBELL_RECEIVER_TIME, 0);
                // receiverTime is the fallback and stays the event time when timeStamp is empty or
                // does not parse.
                long time = receiverTime;
                if (!TextUtils.isEmpty(timeStamp)) {
                    try {
                        // A 10-character value is treated as seconds and scaled, so 1234567890
                        // becomes 1234567890000; a value of any other length is used as it is.
                        time = Long.parseLong(timeStamp.trim()) * (timeStamp.length() == 10 ? 1000 : 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                DoorbellFloatWindowManager.getInstance().startPlayDoorbellVideo(deviceStat, traceId, time, receiverTime, source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-null intents return the base Service start mode, unlike the START_NOT_STICKY used
        // for a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }
}
