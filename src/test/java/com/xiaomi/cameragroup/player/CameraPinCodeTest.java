/*
 * Checks the PIN input on the door tile of a two-camera grid in YiCamerasPlayerActivity, with
 * answers from the local CloudServer. setUp makes every /device/devicepass request answer ret -1,
 * so the door tile asks for a PIN. A test can change that answer partway through. Each test calls
 * openGrid, types a PIN, and then checks both the app's toasts and the PIN the cloud recorded.
 * tearDown destroys the controller that openGrid sets, so every test must open the grid first.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.weltelor.camera.R;
import com.xiaomi.smarthome.device.Device;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cloudstandin.CloudServer;

/**
 * PIN entry on a grid tile: the cloud refuses the camera's password until the right PIN comes
 * (devicepass ret -1), each wrong PIN costs one of five tries, and the last one locks the input.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPinCodeTest {
    /**
     * Device id of the door camera, which is the first device in the grid; the retry prefs keys in
     * lastTryLocksThePinInput are built by prefixing it.
     */
    private static final String DID = "miss.1";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private ActivityController<YiCamerasPlayerActivity> controller;
    private YiCamerasPlayerActivity activity;
    private CameraPlayer door;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 40));
        app = RuntimeEnvironment.getApplication();
        // This ret -1 answer stays in place until a test replaces it, and it is what makes the
        // door tile show its PIN input.
        answerDevicePass(-1);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        cloud.stop();
    }

    private void answerDevicePass(int ret) throws Exception {
        // Overwrites the stored answer for the devicepass path, so the app's next request gets the
        // new ret with an empty password and P2P id P2P1.
        cloud.getData().getJSONObject("apis").put("/device/devicepass", new JSONObject().put("ret", ret).put("password", "").put("p2p_id", "P2P1"));
    }

    private void openGrid() throws Exception {
        List<Device> devices = Arrays.asList(
                CameraTestEnv.device(DID, CameraTestEnv.MISS_MODEL, "Door"),
                CameraTestEnv.device("tutk.1", CameraTestEnv.TUTK_MODEL, "Garden"));
        controller = CameraTestEnv.open(app, devices, YiCamerasPlayerActivity.FROM_SOURCE_HOME);
        activity = controller.get();
        // Kept so the tests can ask the door tile's camera device whether it is playing.
        door = activity.getCameraPlayer(devices.get(0));
        // the PIN input of the door tile comes up
        assertTrue(CameraTestEnv.waitFor(() -> pinText() != null && pinText().isEnabled() && pinView().getVisibility() == View.VISIBLE));
    }

    /** The PIN input shown in the grid (only the door tile asks for one). */
    private View pinView() {
        // The grid is the fragment in R.id.container; both helpers return null until it has a
        // view, which the waitFor in openGrid tolerates.
        View grid = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        return grid == null ? null : grid.findViewById(R.id.pincodeView);
    }

    private CameraEditText pinText() {
        View pinView = pinView();
        return pinView == null ? null : (CameraEditText) pinView.findViewById(R.id.pincodeText);
    }

    private void enterPin(String pin) {
        CameraEditText text = pinText();
        // Setting the text alone sends nothing; the Done editor action on the next line is what
        // submits the PIN.
        text.setText(pin);
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String lastPinSent() throws Exception {
        // The cloud records each request under its path in "calls", so the last element is the
        // newest request; an empty or absent list throws instead of returning.
        JSONArray calls = cloud.getData().getJSONObject("calls").getJSONArray("/device/devicepass");
        return calls.getJSONObject(calls.length() - 1).optString("pincode");
    }

    @Test
    public void wrongPinCostsATryThenTheRightOnePlays() throws Exception {
        openGrid();
        enterPin("1111");
        // Five tries in all, so one wrong PIN leaves the string formatted with 4.
        String fourLeft = app.getString(R.string.available_retry_times, 4);
        assertTrue(CameraTestEnv.waitFor(() -> fourLeft.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1111", lastPinSent());

        answerDevicePass(0);
        // The input must be enabled again after the first answer before the second PIN can be
        // typed.
        assertTrue(CameraTestEnv.waitFor(() -> pinText().isEnabled()));
        enterPin("2468");
        assertTrue(CameraTestEnv.waitFor(() -> door.getCameraDevice().isPlaying()));
        assertEquals("2468", lastPinSent());
        // Once the PIN is accepted the input is hidden, not just disabled.
        assertEquals(View.GONE, pinView().getVisibility());
    }

    @Test
    public void lastTryLocksThePinInput() throws Exception {
        // four wrong PINs were entered a moment ago
        app.getSharedPreferences("sp_pin_code", Context.MODE_PRIVATE).edit()
                .putInt(DID + "retry_times", 1).putLong(DID + "time_stamp", System.currentTimeMillis()).commit();
        // With retry_times at 1 and a time stamp of now, this grid opens with a single try left,
        // so the next wrong PIN uses it up.
        openGrid();
        enterPin("1111");
        // The test expects the lock toast formatted with 9 minutes, because the lock has only just
        // begun.
        String locked = app.getString(R.string.no_retry_times_mins, 9);
        assertTrue(CameraTestEnv.waitFor(() -> locked.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(CameraTestEnv.waitFor(() -> !pinText().isEnabled()));
        assertFalse(door.getCameraDevice().isPlaying());
        // lastPinSent throws unless a devicepass call was recorded, so this confirms the last PIN
        // still reached the cloud.
        assertNotNull(lastPinSent());
    }
}
