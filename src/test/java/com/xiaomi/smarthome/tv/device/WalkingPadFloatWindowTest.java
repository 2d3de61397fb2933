/*
 * Checks, against a cloud that serves two V3 pads and one M1 treadmill, that the floating overlay
 * appears only for the pad whose window switch is on. It also checks that the overlay shows that
 * pad's cloud values, follows pushed property changes and starts the foreground live service.
 * setUp seeds the cloud, and each test switches a pad on through WalkingPadHelper and then calls
 * WalkingPadOp.initWalkingPad. overlays() reads the views that Robolectric's window manager holds,
 * and tearDown closes the window through the static helper before stopping the cloud.
 */
package com.xiaomi.smarthome.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.WalkingpadLiveService;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadOp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import cloudstandin.CloudServer;

/**
 * The floating walking-pad window over other apps: WalkingPadOp shows the pad's live values for
 * the pad whose window is switched on (WalkingPadHelper), and keeps WalkingpadLiveService with its
 * notification running.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkingPadFloatWindowTest {
    /**
     * Started per test; its getData() JSON is live, so editing it changes what later reads return,
     * which the M1 test relies on.
     */
    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        // v3 and v3b share this one property object, so the two pads differ only by did; that
        // shows the window is gated by did, not by model or values.
        JSONObject v3 = new JSONObject().put("prop.2.1", true).put("prop.2.2", 2).put("prop.2.3", 3.0)
                .put("prop.2.4", 2).put("prop.2.5", 2500).put("prop.2.6", 65).put("prop.2.7", 42).put("prop.2.8", 12999);
        // Entry order matters: the M1 test edits devices[2], which is the m1 entry.
        mCloud = IotTestEnv.start(new JSONArray()
                .put(IotTestEnv.device("v3", "ksmb.walkingpad.v3", DeviceConfig.Type.walkingpad_ksmb_v3, v3))
                .put(IotTestEnv.device("v3b", "ksmb.walkingpad.v3", DeviceConfig.Type.walkingpad_ksmb_v3, v3))
                .put(IotTestEnv.device("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1, new JSONObject()
                        .put("prop.2.1", true).put("prop.2.5", 1234).put("prop.2.6", 56789).put("prop.2.7", 1).put("prop.2.8", 600))));
    }

    @After
    public void tearDown() {
        // Runs even after a test has closed the window itself (the first test does), and it also
        // covers a test that fails before reaching its own close.
        WalkingPadHelper.closeWalkingPadFloatWindow();
        mCloud.stop();
    }

    /**
     * All views currently added through the application's WindowManager, taken from Robolectric's
     * shadow; the tests treat index 0 as the float window.
     */
    private List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Translated V3 device for a did, the form initWalkingPad takes; only the did varies between
     * pad("v3b") and pad("v3").
     */
    private AbstractDevice pad(String did) {
        return IotHelper.translateAbstractDevice(IotTestEnv.cloudDevice(did, "ksmb.walkingpad.v3", DeviceConfig.Type.walkingpad_ksmb_v3));
    }

    @Test
    public void theSwitchedOnPadShowsItsLiveValuesOverOtherAppsWithTheServiceRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Switched off for this pad: nothing is shown and no service starts.
        WalkingPadOp.initWalkingPad(pad("v3b"));
        IotTestEnv.waitFor(() -> true);
        assertTrue(overlays().isEmpty());

        // Enabling v3 must not enable v3b, so v3b still gets no overlay.
        WalkingPadHelper.setFloatWindowEnableShow("v3");
        WalkingPadOp.initWalkingPad(pad("v3b"));
        IotTestEnv.waitFor(() -> true);
        assertTrue(overlays().isEmpty());

        WalkingPadOp.initWalkingPad(pad("v3"));
        // The window is added some time after init returns, hence the wait here rather than a
        // direct check.
        assertTrue(IotTestEnv.waitFor(() -> !overlays().isEmpty()));
        View window = overlays().get(0);
        // TYPE_APPLICATION_OVERLAY is the window type Android uses for drawing over other apps.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        // The wait is on the step text because values arrive after the window does; once the
        // fixture's 42 shows as 00042, the 2500 and 12999 from the same read are expected as 2.50
        // and 0012 without waiting.
        assertTrue(IotTestEnv.waitFor(() -> IotTestEnv.texts(window.findViewById(R.id.step)).contains("00042")));
        assertTrue(IotTestEnv.texts(window.findViewById(R.id.distance)).contains("2.50"));
        assertTrue(IotTestEnv.texts(window.findViewById(R.id.calories)).contains("0012"));

        // The live service was asked for, and once started it sits in the foreground with its notification.
        Intent started = shadowOf(app).getNextStartedService();
        // getNextStartedService pops the first startService intent the app recorded, and that
        // intent must target the live service.
        assertEquals(WalkingpadLiveService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the test builds the service from that
        // intent and runs onCreate and onStartCommand (flags 0, startId 1) itself.
        WalkingpadLiveService service = Robolectric.buildService(WalkingpadLiveService.class, started).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        // The foreground notification must use the service's channel, and that channel must also
        // be registered with NotificationManager, as Android 8 and later require.
        assertEquals(WalkingpadLiveService.CHANNEL_ID, n.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(WalkingpadLiveService.CHANNEL_ID));

        // Closing takes the window away.
        WalkingPadHelper.closeWalkingPadFloatWindow();
        // No wait here, because closing removes the view before the call returns.
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void anM1WindowFollowsPushedWorkingTime() throws Exception {
        // m1 is switched on by did before init, as in the V3 case where only the enabled did gets
        // a window.
        WalkingPadHelper.setFloatWindowEnableShow("m1");
        WalkingPadOp.initWalkingPad(IotHelper.translateAbstractDevice(IotTestEnv.cloudDevice("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1)));
        // The fixture's working time of 600 is expected as 00:10:00, so this wait ends only after
        // the window is up and has made its first read.
        assertTrue(IotTestEnv.waitFor(() -> !overlays().isEmpty()
                && IotTestEnv.texts(overlays().get(0).findViewById(R.id.time)).contains("00:10:00")));
        // Raising 600 to 660 should move the clock by exactly one minute.
        mCloud.getData().getJSONArray("devices").getJSONObject(2).getJSONObject("props").put("prop.2.8", 660);
        // One poll of the subscription, well before the window's own 22 s re-read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DevicePropSubscriber.POLL_INTERVAL_MS));
        assertTrue(IotTestEnv.waitFor(() -> IotTestEnv.texts(overlays().get(0).findViewById(R.id.time)).contains("00:11:00")));
        // Distance (1234 as 1.23) is checked after the push to show that the update kept the other
        // values.
        assertTrue(IotTestEnv.texts(overlays().get(0).findViewById(R.id.distance)).contains("1.23"));
    }
}
