/*
 * Tests how a camera linkage from a nearby device, sent over IDM, opens a camera window. setUp
 * starts the server, resets the pip windows, runs tvCloudCheck with false and creates the doorbell
 * window manager. It then rebuilds IdmManager and registers its service. Finally it reads the
 * registered service's uuid, name and type to build a NotificationLocalService.Stub client that
 * addresses that service. linkage sends an act_camera_linkage message through that client. The
 * tests then look at the started service intent and whether the doorbell window shows.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.idm.api.IDMClient;
import com.xiaomi.idm.api.IDMService;
import com.xiaomi.idm.api.proto.IDMServiceProto;
import com.xiaomi.idm.service.iot.proto.NotificationLocalServiceProto;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.service.CameraPipWindowService;
import com.xiaomi.smarthome.tv.MiscTestEnv;
import com.xiaomi.smarthome.tv.NotificationLocalService;
import com.xiaomi.smarthome.tv.utils.IdmManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

import cloudstandin.CloudServer;

/** A nearby device's camera linkage over IDM pops up the camera's window (IdmManager's notification service). */
@RunWith(RobolectricTestRunner.class)
public class IdmCameraLinkageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private Application app;
    /** The nearby device's side: a client of the TV's notification service. */
    private NotificationLocalService.Stub nearby;

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 200));
        app = RuntimeEnvironment.getApplication();
        CameraPipTestEnv.freshWindows();
        CameraPipTestEnv.tvCloudCheck(app, false);
        // Creates the window manager before any linkage arrives, so the tests and tearDown all
        // reach the same instance.
        DoorbellFloatWindowManager.getInstance();
        // the app registers its notification service with IDM at start
        MiscTestEnv.setStatic(IdmManager.class, "sInstance", null);
        // Because sInstance was nulled first, this builds a new IdmManager that registers with
        // this test's application and not with one left from an earlier test.
        IdmManager.getInstance().initIDMServer(app);
        // Lets whatever initIDMServer posted to the main looper run before the service field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // the nearby device found the service (its uuid) and connects to it
        Field impl = IdmManager.class.getDeclaredField("mServiceImpl");
        impl.setAccessible(true);
        IDMService service = (IDMService) impl.get(IdmManager.getInstance());
        // A client built with the same uuid, name and type reaches the service the TV registered.
        nearby = new NotificationLocalService.Stub(new IDMClient(), IDMServiceProto.IDMService.newBuilder()
                .setUuid(service.getUUID()).setName(service.getName()).setType(service.getType()).build());
    }

    @After
    public void tearDown() {
        // Closing the window and idling keeps a showing window from carrying over into the next
        // test through the shared manager.
        DoorbellFloatWindowManager.getInstance().closeWindow();
        shadowOf(Looper.getMainLooper()).idle();
        cloud.stop();
    }

    private void linkage(String did, long timeStamp) throws Exception {
        // The message holds a method name and a params array with one object of did, timeStamp and
        // traceId. The traceId 42 comes back later as the extra "42".
        String message = new JSONObject().put("method", "act_camera_linkage")
                .put("params", new JSONArray().put(new JSONObject().put("did", did).put("timeStamp", timeStamp).put("traceId", 42L)))
                .toString();
        NotificationLocalServiceProto.NotificationLocalResponse response = nearby.sendNotificationMessage(1, "camera", message);
        // Every linkage in these tests must get code 1 back, including the throttled one and the
        // screen-off one, so the code does not tell whether a window opened.
        assertEquals(1, response.getCode());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraLinkageOpensTheCameraWindowThenIsThrottled() throws Exception {
        String did = CameraTestEnv.CAMERAS[0][0];
        linkage(did, 1700000000L);
        // peek leaves the intent queued for runPipService to start.
        Intent started = shadowOf(app).peekNextStartedService();
        // The window is opened as a doorbell window whose source is a camera.
        assertEquals(CameraPipWindowService.TYPE_PIP_DOORBELL, started.getIntExtra(CameraPipWindowService.DEVICE_TYPE, 0));
        assertEquals(DoorbellFloatWindowManager.CAMERA_TYPE, started.getStringExtra(CameraPipWindowService.DEVICE_SOURCE));
        // The long timestamp and traceId are passed on as strings: 1700000000 becomes "1700000000"
        // and 42 becomes "42".
        assertEquals("1700000000", started.getStringExtra(CameraPipWindowService.DOORBELL_TIMESTAMP));
        assertEquals("42", started.getStringExtra(CameraPipWindowService.DEVICE_TRACE_ID));
        CameraPipTestEnv.runPipService(app);
        assertTrue(DoorbellFloatWindowManager.getInstance().isWindowShowing());

        // while the window shows, and for 30 s after it showed, further linkages open nothing
        linkage(CameraTestEnv.CAMERAS[1][0], 1700000005L);
        // A different camera, 5 s after the first linkage, while the window still shows.
        assertNull(shadowOf(app).peekNextStartedService());
        // Closing the window here leaves only the time since it showed to block the next linkage.
        DoorbellFloatWindowManager.getInstance().closeWindow();
        shadowOf(Looper.getMainLooper()).idle();
        // Same camera, 10 s after the first timestamp and with no window showing, so the 30 s
        // limit alone must stop it.
        linkage(did, 1700000010L);
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void withTheScreenOffALinkageClosesTheWindowAndOpensNothing() throws Exception {
        linkage(CameraTestEnv.CAMERAS[0][0], 1700000000L);
        CameraPipTestEnv.runPipService(app);
        assertTrue(DoorbellFloatWindowManager.getInstance().isWindowShowing());

        // Overriding this system property makes the app read the screen as off.
        ShadowSystemProperties.override("sys.screen.turn_on", "false");
        linkage(CameraTestEnv.CAMERAS[1][0], 1700000100L);
        // With the screen off, the linkage closes the window that was showing instead of being
        // ignored.
        assertFalse(DoorbellFloatWindowManager.getInstance().isWindowShowing());
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
