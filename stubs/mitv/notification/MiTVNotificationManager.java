/*
 * Stand-in for the TV system's notification manager (framework class mitv.notification.
 * MiTVNotificationManager). On a TV the framework's own class is the one that loads. This stand-in
 * shows each NotificationItem as an ordinary Android notification: title and text, the item's
 * icon, its click intent, and a time-out of "tick_showtime" ms when the bundle holds one; the
 * item's priority, flags and category travel in the extras.
 */
package mitv.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

public class MiTVNotificationManager {
    static final String CHANNEL_ID = "mitv_notification";
    static final String EXTRA_PRIORITY = "mitv_priority";
    static final String EXTRA_FLAGS = "mitv_flags";
    static final String EXTRA_CATEGORY = "mitv_category";
    static final String EXTRA_SHOW_TIME = "tick_showtime";

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    /**
     * Throws when the system notification service is missing.
     */
    public MiTVNotificationManager(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            throw new IllegalStateException("notification service not available");
        }
    }

    public void notify(int id, NotificationItem item) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        "TV notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setContentTitle(item.title)
                .setContentText(item.text)
                .setSmallIcon(item.icon)
                .setAutoCancel(true);
        if (item.largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), item.largeIcon));
        }
        if (item.clickIntent != null) {
            builder.setContentIntent(item.clickIntent);
        }
        Bundle extras = new Bundle(item.bundle);
        extras.putInt(EXTRA_PRIORITY, item.priority);
        extras.putInt(EXTRA_FLAGS, item.flags);
        extras.putInt(EXTRA_CATEGORY, item.category);
        builder.setExtras(extras);
        int showTime = item.bundle.getInt(EXTRA_SHOW_TIME, 0);
        if (showTime > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setTimeoutAfter(showTime);
        }
        mNotificationManager.notify(id, builder.build());
    }
}
