/*
 * Tests the camera card on the home grid. setUp starts the server with the three test cameras and
 * refreshes the home data through IotHelper. It takes the first tile of the first home's first
 * room list as the CameraGenericGroup and binds a DeviceTabView to that group. It also connects
 * CameraService's binder so the card's bind resolves inside the test process. Each test presses OK
 * on the card and then inspects the latest toast and the next started activity.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.tv.CameraService;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.device.camera_generic_group.CameraGenericGroup;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cloudstandin.CloudServer;

/** The camera card on the home grid: the cameras grouped by the home data, and OK on the card opening the player. */
@RunWith(RobolectricTestRunner.class)
public class HomeCameraCardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private Application app;
    private DeviceTabView card;
    private CameraGenericGroup group;

    @Before
    public void setUp() throws Exception {
        // The frame count is irrelevant here, because these tests only check the intent that would
        // open the player.
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 50));
        app = RuntimeEnvironment.getApplication();
        // the home data the grid shows: its first tile of "all" is the camera group
        final AtomicBoolean refreshed = new AtomicBoolean();
        // The result arrives through the callback. The test thread reads the flag through waitFor.
        // onFailure leaves the flag false, so a failed refresh shows up as the assertion below
        // timing out after 15 s.
        IotHelper.refreshAllData(false, new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String result) {
                refreshed.set(true);
            }

            @Override
            public void onFailure(Error error) {
            }
        });
        assertTrue(CameraTestEnv.waitFor(refreshed::get));
        Home home = IotHelper.sData.getHomes().get(0);
        // The cast throws if the first tile of the first list is not a camera group, so the test
        // depends on the grid putting the group first.
        group = (CameraGenericGroup) IotHelper.sData.getRoomDevices(home.getId()).get(0).get(0);
        // DeviceTabView needs an Activity context, and a plain built Activity is enough.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new DeviceTabView(activity);
        card.setDevice(group);
        // the card binds CameraService to play
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CameraService.class),
                Robolectric.buildService(CameraService.class).create().get().onBind(new Intent(app, CameraService.class)));
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp.
        cloud.stop();
    }

    @Test
    public void okOnTheCameraCardOpensThePlayerWithTheOnlineCameras() throws Exception {
        // All three cameras from the server's device list are in the group.
        assertEquals(CameraTestEnv.CAMERAS.length, group.getCameraList().size());
        // The card label is the camera count followed by the camera_unit string, for example "3"
        // plus that unit.
        assertEquals(CameraTestEnv.CAMERAS.length + app.getString(R.string.camera_unit), card.position.getText().toString());

        card.onEnterPress();
        // Idling runs any work the press queued on the main looper before the toast and intent are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.loading_camera_wait), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the recorded intent from the queue, so each started
        // activity can be seen once.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(YiCamerasPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("home", player.getStringExtra("from"));
        // All three cameras are online, so all of them are passed to the player.
        List<Device> devices = player.getParcelableArrayListExtra("deviceList");
        assertEquals(CameraTestEnv.CAMERAS.length, devices.size());
    }

    @Test
    public void withNoCameraOnlineTheCardOnlySaysItIsLoading() throws Exception {
        // Marking the group's own Device objects offline changes what the card sees without
        // touching the server data.
        for (Device camera : group.getCameraList()) {
            camera.isOnline = false;
        }
        card.onEnterPress();
        shadowOf(Looper.getMainLooper()).idle();

        // With no camera online the toast is loading_camera rather than loading_camera_wait.
        assertEquals(app.getString(R.string.loading_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
