/*
 * Talks to CameraService through the Messenger its onBind returns, the way another app would, and
 * checks the windows the app then shows. setUp resets the window singletons, turns off the TV
 * cloud check and binds the service. send idles the main looper after each message, so the service
 * has handled it and replied before the asserts run. Replies go to a main-looper Handler that
 * copies each one into a list. Shown windows are read from Robolectric's WindowManager shadow.
 * tearDown closes any open PIP window and resets the shared state.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltelor.camera.R;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.PipGuideWindowManager;
import com.xiaomi.smarthome.tv.CameraService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloudstandin.CloudServer;

/** The camera picture-in-picture window opened and closed through CameraService's Messenger API. */
@RunWith(RobolectricTestRunner.class)
public class CameraPipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private Application app;
    private Messenger service;
    /**
     * A copy-on-write list, because the handler adds replies while the tests read the size and the
     * last element.
     */
    private final List<Message> replies = new CopyOnWriteArrayList<>();
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies the message, because the framework may recycle the
            // original after handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    });

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 200));
        app = RuntimeEnvironment.getApplication();
        CameraPipTestEnv.freshWindows();
        CameraPipTestEnv.tvCloudCheck(app, false);
        // Only create() is run; onBind's IBinder is wrapped in a Messenger so messages take the
        // same path as from a client app.
        CameraService cameraService = Robolectric.buildService(CameraService.class).create().get();
        service = new Messenger(cameraService.onBind(new Intent(app, CameraService.class)));
    }

    @After
    public void tearDown() {
        // Closes whatever window a test left open, passing "test" as the string argument.
        CameraPipWindowManager.getInstance().closeCameraPip("test");
        shadowOf(Looper.getMainLooper()).idle();
        CameraPipTestEnv.reset();
        cloud.stop();
    }

    /**
     * camera is a {did, model, name} row like those in CameraTestEnv.CAMERAS; null sends an empty
     * bundle.
     */
    private void send(int what, String[] camera) throws Exception {
        Message msg = Message.obtain(null, what);
        Bundle data = new Bundle();
        if (camera != null) {
            data.putString(CameraService.KEY_DID, camera[0]);
            data.putString(CameraService.KEY_MODEL, camera[1]);
            data.putString(CameraService.KEY_NAME, camera[2]);
        }
        msg.setData(data);
        // Without replyTo the service would have no Messenger to answer this test on.
        msg.replyTo = replyTo;
        service.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openAndClosePipFromCameraService() throws Exception {
        final String[] door = CameraTestEnv.CAMERAS[0];
        // Sent first so that this test's replyTo is told about the camera OPEN_PIP puts in the
        // window.
        send(CameraService.QUERY_PIP_DEVICE, null);
        send(CameraService.OPEN_PIP, door);
        // OPEN_PIP only makes the app start CameraPipWindowService; this runs that service for the
        // recorded start intent.
        CameraPipTestEnv.runPipService(app);
        final CameraPipWindowManager pip = CameraPipWindowManager.getInstance();
        assertTrue(pip.isCameraPipSwitchOpen(door[0]));
        // Passes once the error info is empty, and shows the current error text as the message if
        // it never becomes empty.
        assertTrue(pip.getErrorInfo(), CameraTestEnv.waitFor(() -> "".equals(pip.getErrorInfo())));
        // the querying app hears which camera is in the window
        Message last = replies.get(replies.size() - 1);
        assertEquals(CameraService.RESPONSE_PIP_DEVICE, last.what);
        assertEquals(door[0], last.getData().getString(CameraService.KEY_DID));

        send(CameraService.CLOSE_PIP, door);
        assertFalse(pip.isCameraPipSwitchOpen());
        // After CLOSE_PIP the newest reply carries no device id.
        assertNull(replies.get(replies.size() - 1).getData().getString(CameraService.KEY_DID));
        // after STOP_QUERY the querying app hears nothing more
        int heard = replies.size();
        send(CameraService.STOP_QUERY_PIP_DEVICE, null);
        send(CameraService.OPEN_PIP, door);
        assertEquals(heard, replies.size());
    }

    @Test
    public void ringFromADeviceThatIsNoCameraLeavesThePipPlaying() throws Exception {
        final String[] door = CameraTestEnv.CAMERAS[0];
        send(CameraService.OPEN_PIP, door);
        CameraPipTestEnv.runPipService(app);
        // Window count before the ring; the assert below needs it to be unchanged.
        int shown = windows().size();
        com.xiaomi.smarthome.device.api.DeviceStat other = new com.xiaomi.smarthome.device.api.DeviceStat();
        other.did = "other.1";
        other.model = "other.thing.t1";
        com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager.getInstance()
                .startPlayDoorbellVideo(other, "trace-1", 0, 0, "doorbell");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CameraPipWindowManager.getInstance().isCameraPipSwitchOpen(door[0]));
        assertEquals(shown, windows().size());
    }

    @Test
    public void voicePipWithoutTheTvCloudServiceOpensTheFullScreenPlayer() throws Exception {
        // With the TV cloud check on and no TV cloud service opened for the account, OPEN_PIP
        // should lead to the full-screen player instead of a window.
        CameraPipTestEnv.tvCloudCheck(app, true);
        send(CameraService.OPEN_PIP, CameraTestEnv.CAMERAS[1]);
        CameraPipTestEnv.runPipService(app);
        assertFalse(CameraPipWindowManager.getInstance().isCameraPipSwitchOpen());
        // Robolectric records the started activity rather than launching it, so the test reads it
        // from the shadow application.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(YiCamerasPlayerActivity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void oledTvDimsThePipWarnsAfter10MinutesAndClosesItAfter30() throws Exception {
        // Reports the OLED system feature, which gives the window its dimmed background and LED
        // timers.
        shadowOf(app.getPackageManager()).setSystemFeature("mitv.hardware.oled", true);
        final String[] garden = CameraTestEnv.CAMERAS[1];
        send(CameraService.OPEN_PIP, garden);
        CameraPipTestEnv.runPipService(app);
        // The PIP window is the last view added to the window manager.
        View window = windows().get(windows().size() - 1);
        assertEquals(0.3f, window.findViewById(R.id.bg_view).getAlpha(), 0.001f);
        assertEquals(View.GONE, window.findViewById(R.id.led_warning).getVisibility());
        // idleFor moves the main looper's clock forward and runs every task that falls due, so the
        // 10-minute timer fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(0.5f, window.findViewById(R.id.bg_view).getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, window.findViewById(R.id.led_warning).getVisibility());

        // after 30 minutes of play the window goes and the LED-protection tip shows for 3 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        // The earlier 10 minutes plus these 20 add up to 30 minutes of play, at which point the
        // window is removed.
        assertFalse(windows().contains(window));
        // The LED-protection tip is added as a new window after the PIP window is removed.
        View tip = windows().get(windows().size() - 1);
        assertEquals(app.getString(R.string.close_pip_for_protect_led), ((TextView) tip.findViewById(R.id.msg)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(windows().contains(tip));
    }

    @Test
    public void closePipGuideShowsOnce() {
        CameraPipWindowManager.getInstance().showClosedPicInPicGuide();
        View tip = windows().get(windows().size() - 1);
        assertEquals(app.getString(R.string.try_to_say_close_pic_in_pic), ((TextView) tip.findViewById(R.id.msg)).getText().toString());
        // The guide records that it has been shown, which is how it stays to a single showing.
        assertTrue(PipGuideWindowManager.hasShownClosePipGuide(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(windows().contains(tip));
    }

    @Test
    public void openAndCloseFullScreenFromCameraService() throws Exception {
        // CameraTestEnv.CAMERAS row 1 is the garden camera.
        send(CameraService.OPEN_FULLSCREEN, CameraTestEnv.CAMERAS[1]);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(YiCamerasPlayerActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<YiCamerasPlayerActivity> player =
                Robolectric.buildActivity(YiCamerasPlayerActivity.class, started).setup();
        assertFalse(player.get().isFinishing());
        send(CameraService.CLOSE_FULLSCREEN, null);
        // CLOSE_FULLSCREEN carries no camera and finishes the running player.
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the views currently added through this WindowManager, so a removed
        // window drops out of the list.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }
}
