/*
 * Checks how a complete-push broadcast turns into TV windows. A plain device push shows a toast
 * window and a smoke alert shows the P0 warning window. Other alert types, disabled notifications
 * and pushes older than a day show nothing. push builds the nested payload, sends it and runs the
 * main looper so the receiver has acted before any assertion, and windows lists the views added to
 * the shadowed window manager.
 */
package com.xiaomi.smarthome.mitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.MiscTestEnv;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvP0WarningWindowManager;
import com.xiaomi.smarthome.tv.utils.MessageNotificationHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushToastReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = MiscTestEnv.setUp();
        // Both static sInstance fields are reset by reflection so each test starts with fresh
        // window managers and no window left over from a previous test.
        MiscTestEnv.setStatic(TvP0WarningWindowManager.class, "sInstance", null);
        MiscTestEnv.setStatic(PushToastWindowManager.class, "sInstance", null);
    }

    private void push(String alertType, long timeSec) throws Exception {
        // The body travels as a JSON string inside content, and homeRoomExtra is a JSON string
        // inside the body; the P0 window's home and room names come from it. time is in seconds.
        JSONObject body = new JSONObject()
                .put("did", "1001")
                .put("name", "Kitchen sensor")
                .put("time", String.valueOf(timeSec))
                .put("priority", 1)
                .put("homeRoomExtra", new JSONObject().put("homeName", "My home").put("roomName", "Kitchen").toString());
        // A null alertType leaves the key out, which is the case shown as a plain toast.
        if (alertType != null) {
            body.put("alertType", alertType);
        }
        JSONObject content = new JSONObject()
                .put("msgid", "m1")
                .put("type", "device")
                .put("model", "lumi.sensor_smoke.v1")
                .put("body", body.toString());
        Intent intent = new Intent("com.xiaomi.smarthome.ACTION_RECEIVE_COMPLETE_PUSH_CONTENT");
        intent.putExtra("content", content.toString());
        intent.putExtra("title", "Smoke detected");
        intent.putExtra("description", "Check the kitchen");
        intent.putExtra("passThrough", 1);
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // windows are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Reads the views added through the WindowManager, as recorded by Robolectric's shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void commonPushIsShownAsToastWindow() throws Exception {
        push(null, nowSec());

        assertEquals(1, windows().size());
        TextView title = windows().get(0).findViewById(R.id.tv_title);
        TextView name = windows().get(0).findViewById(R.id.tv_device_name);
        assertEquals("Smoke detected", title.getText().toString());
        assertEquals("Kitchen sensor", name.getText().toString());
        assertFalse(TvP0WarningWindowManager.getInstance().hasP0WarningWindow());
    }

    @Test
    public void smokeAlarmOpensP0WarningWindow() throws Exception {
        push("smoke", nowSec());

        assertTrue(TvP0WarningWindowManager.getInstance().hasP0WarningWindow());
        assertEquals(1, windows().size());
        View window = windows().get(0);
        // The title and message come from the intent extras, and the home and room names come from
        // homeRoomExtra.
        assertEquals("Smoke detected", ((TextView) window.findViewById(R.id.p0_waring_title)).getText().toString());
        assertEquals("Check the kitchen", ((TextView) window.findViewById(R.id.p0_waring_msg)).getText().toString());
        assertEquals("My home", ((TextView) window.findViewById(R.id.p0_waring_home_msg)).getText().toString());
        assertEquals("Kitchen", ((TextView) window.findViewById(R.id.p0_waring_house_msg)).getText().toString());
    }

    @Test
    public void otherAlertTypesShowNoWindow() throws Exception {
        push("low_battery", nowSec());

        assertTrue(windows().isEmpty());
    }

    @Test
    public void notificationSwitchOffShowsNothing() throws Exception {
        // With the app's setting off, even a smoke alert is dropped.
        MessageNotificationHelper.saveMessageNotificationSetting(false);
        push("smoke", nowSec());
        assertTrue(windows().isEmpty());

        // the TV's own switch wins over the app's setting
        MessageNotificationHelper.saveMessageNotificationSetting(true);
        // Setting the per-package system setting to 0 blocks a plain push even though the app
        // setting is back on.
        Settings.System.putInt(app.getContentResolver(), "notify_com.xiaomi.smarthome.tv", 0);
        push(null, nowSec());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void pushOlderThanADayIsDropped() throws Exception {
        // 86400 seconds is one day, and the extra 60 puts the push clearly past that age, so
        // neither window opens.
        push("smoke", nowSec() - 86400 - 60);

        assertTrue(windows().isEmpty());
        assertFalse(TvP0WarningWindowManager.getInstance().hasP0WarningWindow());
    }
}
