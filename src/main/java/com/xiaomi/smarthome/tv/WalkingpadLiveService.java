/*
 * Runs a foreground service that only keeps a fixed "WalkingPad" notification on screen while
 * started; it does no other work and cannot be bound. startService and stopService are the entry
 * points. Each start command rebuilds the notification and promotes the service again under the
 * same id. START_STICKY asks the system to recreate the service if it is killed.
 */
package com.xiaomi.smarthome.tv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class WalkingpadLiveService extends Service {
    private static final String TAG = "WalkingpadLiveService";
    /**
     * Same id on every start, so repeated start commands replace the single notification instead
     * of adding new ones.
     */
    private static final int NID = 12134;
    /**
     * Public, so other code can post into the same channel.
     */
    public static final String CHANNEL_ID="velvavio";
    private static final String CHANNEL_NAME = "Velvavio Channel";
    private static final String CHANNEL_DESCRIPTION = "this is default channel!";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only if missing, so repeated start commands don't register it
            // again.
            if(notificationManager.getNotificationChannel(CHANNEL_ID)==null){
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(CHANNEL_DESCRIPTION);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Builders without a channel id are used only below O, where channels do not exist.
        NotificationCompat.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NotificationCompat.Builder(this, CHANNEL_ID) : new NotificationCompat.Builder(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            // Priority 0 is the default notification priority; from O on, the channel's importance
            // governs instead.
            builder.setPriority(0);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle("WalkingPad");
        builder.setContentText("WalkingPad");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        startForeground(NID,notification);
        // After the system kills the service it recreates it and calls this method again, possibly
        // with a null intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients must use startService.
        return null;
    }

    /**
     * A null context makes both helpers do nothing.
     */
    public static void startService(Context context) {
        if (context != null) {
            context.startService(new Intent(context, WalkingpadLiveService.class));
        }
    }

    public static void stopService(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, WalkingpadLiveService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Removes the notification along with the foreground state; this is called only on
            // Android N and later.
            stopForeground(true);
        }
    }
}
