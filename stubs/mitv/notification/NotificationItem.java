/*
 * Stand-in for the TV system's notification item (framework class mitv.notification.
 * NotificationItem): the content of one on-screen TV notification, made with its Builder and shown
 * through MiTVNotificationManager. On a TV the framework's own class is the one that loads.
 */
package mitv.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

public class NotificationItem {
    final Context context;
    final CharSequence title;
    final CharSequence text;
    final int icon;
    final int largeIcon;
    final PendingIntent clickIntent;
    final int priority;
    final Bundle bundle;
    final int flags;
    final int category;

    private NotificationItem(Builder builder) {
        context = builder.context;
        title = builder.title;
        text = builder.text;
        icon = builder.icon;
        largeIcon = builder.largeIcon;
        clickIntent = builder.clickIntent;
        priority = builder.priority;
        bundle = builder.bundle == null ? new Bundle() : new Bundle(builder.bundle);
        flags = builder.flags;
        category = builder.category;
    }

    public static class Builder {
        private final Context context;
        private final CharSequence title;
        private final CharSequence text;
        private final int icon;
        private final int largeIcon;
        private final PendingIntent clickIntent;
        private int priority;
        private Bundle bundle;
        private int flags;
        private int category;

        /**
         * @param clickIntent sent when the notification is clicked; may be null
         */
        public Builder(Context context, CharSequence title, CharSequence text, int icon, int largeIcon, PendingIntent clickIntent) {
            this.context = context;
            this.title = title;
            this.text = text;
            this.icon = icon;
            this.largeIcon = largeIcon;
            this.clickIntent = clickIntent;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Extras for the notification service, e.g. "tick_showtime" (ms on screen).
         */
        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        /**
         * Sets (on = true) or clears the given flag bits.
         */
        public Builder setFlags(int mask, boolean on) {
            if (on) {
                flags |= mask;
            } else {
                flags &= ~mask;
            }
            return this;
        }

        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }

        public NotificationItem build() {
            return new NotificationItem(this);
        }
    }
}
