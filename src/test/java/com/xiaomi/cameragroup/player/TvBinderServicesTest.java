/*
 * Tests the two binder services the TV system binds to. Each test builds its service with
 * Robolectric, calls onBind and wraps the binder with Stub.asInterface. The first test checks that
 * SmartHomeTvService reports the doorbell product ids from the cloud config, then sees and closes
 * a camera window opened as a doorbell. The second test checks that MiTVMenuControlService sees
 * and closes a camera float window. setUp prepares the server and the pip windows, and tearDown
 * closes both kinds of window.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.service.CameraPipWindowService;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.mitv.IMiTVMenuControl;
import com.xiaomi.smarthome.mitv.MiTVMenuControlService;
import com.xiaomi.smarthome.tv.ISmartHomeTvCallback;
import com.xiaomi.smarthome.tv.ISmartHomeTvService;
import com.xiaomi.smarthome.tv.SmartHomeTvService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

/** The TV system's binder services: SmartHomeTvService (doorbells) and the menu's camera float window control. */
@RunWith(RobolectricTestRunner.class)
public class TvBinderServicesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Frames for the camera that the pip window plays.
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 200));
        app = RuntimeEnvironment.getApplication();
        CameraPipTestEnv.freshWindows();
        CameraPipTestEnv.tvCloudCheck(app, false);
    }

    @After
    public void tearDown() {
        // Both kinds of window are closed and the looper idled, so a window left open by one test
        // cannot change the next test's checks through the shared managers.
        DoorbellFloatWindowManager.getInstance().closeWindow();
        CameraPipWindowManager.getInstance().closeCameraPip("test");
        shadowOf(Looper.getMainLooper()).idle();
        cloud.stop();
    }

    @Test
    public void smartHomeTvServiceReportsDoorbellsAndClosesTheDoorbellWindow() throws Exception {
        // the cloud's doorbell list, with the product ids the TV asks for (0 means none)
        cloud.getData().put("app_configs", new JSONObject().put("miss_camera_tv_config", new JSONObject()
                .put("support_list", new JSONArray().put(new JSONObject().put("model", CameraTestEnv.MISS_MODEL)))
                .put("doorbell_support_list", new JSONArray()
                        .put(new JSONObject().put("model", "test.doorbell.a").put("pd_id", 1234))
                        .put(new JSONObject().put("model", "test.doorbell.b").put("pd_id", 0)))));
        // The app_configs entry is already in the server data before the service is created and
        // before any request it makes.
        SmartHomeTvService service = Robolectric.buildService(SmartHomeTvService.class).create().get();
        // Wrapping onBind's binder with asInterface gives the same interface a client of the
        // service uses.
        ISmartHomeTvService tv = ISmartHomeTvService.Stub.asInterface(service.onBind(new Intent(app, SmartHomeTvService.class)));
        assertEquals(1, tv.getSupportApiLevel());

        final AtomicReference<Bundle> reply = new AtomicReference<>();
        // The callback may arrive off the test thread, so the Bundle is passed through an
        // AtomicReference and polled with waitFor.
        tv.getSupportDoorbellPdids(new ISmartHomeTvCallback.Stub() {
            @Override
            public void onFailure(Bundle bundle) {
            }

            @Override
            public void onSuccess(Bundle bundle) {
                reply.set(bundle);
            }
        });
        assertTrue(CameraTestEnv.waitFor(() -> reply.get() != null));
        // Of the two configured doorbells, only pd_id 1234 comes back, because the entry with
        // pd_id 0 is left out. The result is compared as an Integer ArrayList.
        assertEquals(new ArrayList<>(Arrays.asList(1234)), reply.get().getIntegerArrayList("result"));

        // a camera's window pops up as a doorbell window; the TV asks about it and closes it
        assertFalse(tv.isDoorbellWindowShowing());
        // Opens the MISS camera through the doorbell window type, with the camera source, a string
        // timestamp and the current time.
        YiCameraAppUtil.getInstance().startPipWindow(SmartHomeClient.getDeviceManager().getDeviceByDid(CameraTestEnv.CAMERAS[0][0]).newDeviceStat(),
                "trace-1", CameraPipWindowService.TYPE_PIP_DOORBELL, DoorbellFloatWindowManager.CAMERA_TYPE, "1700000000", System.currentTimeMillis());
        // Runs the started pip service so the window actually shows.
        CameraPipTestEnv.runPipService(app);
        assertTrue(tv.isDoorbellWindowShowing());
        tv.closeDoorbellWindow();
        // The check below follows an idle of the main looper, so a close posted there has already
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tv.isDoorbellWindowShowing());
    }

    @Test
    public void tvMenuSeesAndClosesTheCameraFloatWindow() throws Exception {
        MiTVMenuControlService service = Robolectric.buildService(MiTVMenuControlService.class).create().get();
        // Same binding path as the doorbell service, through the menu control's AIDL interface.
        IMiTVMenuControl menu = IMiTVMenuControl.Stub.asInterface(service.onBind(new Intent(app, MiTVMenuControlService.class)));
        assertFalse(menu.isCameraFloatWindowShowing());
        // With no window showing, closeCameraFloatWindow returns false.
        assertFalse(menu.closeCameraFloatWindow());

        // Opens the TUTK camera as a plain camera pip through the shorter overload, which takes no
        // timestamp.
        YiCameraAppUtil.getInstance().startPipWindow(SmartHomeClient.getDeviceManager().getDeviceByDid(CameraTestEnv.CAMERAS[1][0]).newDeviceStat(),
                "trace-2", CameraPipWindowService.TYPE_PIP_CAMERA, "test");
        CameraPipTestEnv.runPipService(app);
        assertTrue(menu.isCameraFloatWindowShowing());

        // It returns true this time because a window was there to close.
        assertTrue(menu.closeCameraFloatWindow());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isCameraFloatWindowShowing());
        // Closing from the menu also turns off the pip switch recorded for that camera.
        assertFalse(CameraPipWindowManager.getInstance().isCameraPipSwitchOpen(CameraTestEnv.CAMERAS[1][0]));
    }
}
