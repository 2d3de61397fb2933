/*
 * Sends the MITVOT_NOTIFICATION action broadcast with a params JSON string to the Robolectric
 * Application and checks what NotificationManager then shows. sendEvent idles the main looper so
 * the receiver runs before the posted notifications are read. The list it returns holds every
 * notification posted so far in the test.
 */
package com.xiaomi.smarthome.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiTVOTNotificationReceiverTest {

    private List<Notification> sendEvent(String params) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.xiaomi.smarthome.tv.action.MITVOT_NOTIFICATION");
        intent.putExtra("params", params);
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper; without idling it, the receiver would not
        // have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void deviceEventBroadcastIsShownAsTvNotification() {
        // The title joins dev_name directly to event, so the leading space in " detected motion"
        // is the only thing between the words.
        List<Notification> shown = sendEvent(
                "{\"did\":\"1001\",\"model\":\"x.camera.v1\",\"event\":\" detected motion\",\"dev_name\":\"Door camera\"}");

        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Door camera detected motion", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.notification_click_dismiss),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification removes itself after 10 seconds.
        assertEquals(10 * 1000, n.getTimeoutAfter());
    }

    @Test
    public void withoutDidOnlyTheEventIsShown() {
        // Without a did, dev_name is left out and only the event forms the title.
        List<Notification> shown = sendEvent("{\"event\":\"Water leak\",\"dev_name\":\"Sensor\"}");

        assertEquals(1, shown.size());
        assertEquals("Water leak", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void nothingToSayShowsNothing() {
        // With only a did there is no event to show; params that are not JSON post nothing and
        // raise nothing in the test. The list from the second call also covers the first, so empty
        // means neither call posted anything.
        assertTrue(sendEvent("{\"did\":\"1001\"}").isEmpty());
        assertTrue(sendEvent("not json").isEmpty());
    }
}
