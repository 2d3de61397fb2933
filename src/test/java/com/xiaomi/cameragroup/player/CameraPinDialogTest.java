/*
 * Checks PinCodeDialogFragment as CameraP2pActivity opens it for the second test camera, whose
 * cloud record is given isSetPincode 1. setUp marks the device sync as due and keeps syncing until
 * the device manager sees the PIN flag. The cloud's /pincode/check answer decides whether a PIN is
 * right, and its recorded calls are counted to see what reached the cloud. The lock start time
 * lives in the XIAOAI_PIN_TIME_SP_NAME preferences under the device id. The first test rewrites it
 * to move the dialog into and out of the lock.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weltelor.camera.R;
import com.xiaomi.smarthome.camera.CameraP2pActivity;
import com.xiaomi.smarthome.camera.StateMachine;
import com.xiaomi.smarthome.camera.pincode.PinCodeDialogFragment;
import com.xiaomi.smarthome.camera.pincode.PinCodeManager;
import com.xiaomi.smarthome.core.SmartHomeClient;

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
import org.robolectric.android.controller.ActivityController;

import cloudstandin.CloudServer;

/** PIN entry in PinCodeDialogFragment, opened by the full-screen player for a camera with a PIN. */
@RunWith(RobolectricTestRunner.class)
public class CameraPinDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Second row of CameraTestEnv.CAMERAS; only this device gets the PIN flag.
     */
    private static final String DID = CameraTestEnv.CAMERAS[1][0];
    private CloudServer cloud;
    private Application app;
    private ActivityController<CameraP2pActivity> controller;
    private SharedPreferences locks;

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 200));
        app = RuntimeEnvironment.getApplication();
        CameraPipTestEnv.freshWindows();
        // false turns off the TV cloud service check before the player runs.
        CameraPipTestEnv.tvCloudCheck(app, false);
        // the camera has a PIN set, and the cloud says whether an entered PIN is right
        JSONArray devices = cloud.getData().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            // Only the matching device entry gets the extra; the others keep their cloud records
            // as they were.
            if (DID.equals(devices.getJSONObject(i).getString("did"))) {
                devices.getJSONObject(i).put("extra", new JSONObject().put("isSetPincode", 1));
            }
        }
        // Every check answers ret 1, a wrong PIN, until a test calls pinIsRight(true).
        pinIsRight(false);
        // Zeroes HomeManager's saved sync time, so the syncs below fetch from the cloud again.
        CameraPipTestEnv.syncDue();
        assertTrue(CameraTestEnv.waitFor(() -> {
            // The sync is started again on each poll, so the loop ends once one of them has
            // delivered the isSetPincode flag.
            SmartHomeClient.getHomeManger().startSyncAllData(null);
            return SmartHomeClient.getDeviceManager().getDevice(DID).isSetPinCode != 0;
        }));
        // This static status is reset before every player open; the first test repeats the reset
        // before each time it reopens the player.
        StateMachine.globalP2pStatus = 0;
        // Mode 0 is MODE_PRIVATE; the long stored under DID is the lock start in milliseconds, and
        // 0 means no lock.
        locks = app.getSharedPreferences(PinCodeDialogFragment.XIAOAI_PIN_TIME_SP_NAME, 0);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Runs main-looper work posted during destroy before the shared state is reset.
        shadowOf(Looper.getMainLooper()).idle();
        CameraPipTestEnv.reset();
        cloud.stop();
    }

    private void pinIsRight(boolean right) throws Exception {
        cloud.getData().getJSONObject("apis").put("/pincode/check", new JSONObject().put("ret", right ? 0 : 1));
    }

    /**
     * Returns 0 when the cloud has recorded no calls at all or none for this path yet.
     */
    private int checks() {
        JSONObject calls = cloud.getData().optJSONObject("calls");
        JSONArray list = calls == null ? null : calls.optJSONArray("/pincode/check");
        return list == null ? 0 : list.length();
    }

    private Dialog openPlayer() {
        // setup() runs the activity through resume, and idling the looper lets the dialog fragment
        // attach; it sits in the framework fragment manager, not the support one.
        controller = Robolectric.buildActivity(CameraP2pActivity.class, new Intent(app, CameraP2pActivity.class).putExtra("did", DID)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Fragment f : controller.get().getFragmentManager().getFragments()) {
            if (f instanceof PinCodeDialogFragment) {
                return ((PinCodeDialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no PIN dialog");
    }

    private void press(Dialog dialog, String pin) {
        // Only keys 0 to 3 are mapped, so a PIN may use only those digits; '2' - '0' is 2 and
        // picks camera_keyboard_bt_2, and a digit above 3 would index past the array.
        int[] keys = {R.id.camera_keyboard_bt_0, R.id.camera_keyboard_bt_1, R.id.camera_keyboard_bt_2, R.id.camera_keyboard_bt_3};
        for (char c : pin.toCharArray()) {
            dialog.findViewById(keys[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters a PIN and waits for the cloud's answer to be shown. */
    private void enter(Dialog dialog, String pin) throws Exception {
        int before = checks();
        press(dialog, pin);
        // Done once a new check is recorded and either the loading view is gone or a right PIN has
        // closed the dialog.
        assertTrue(CameraTestEnv.waitFor(() -> checks() > before
                && (dialog.findViewById(R.id.ll_loading).getVisibility() == View.GONE || !dialog.isShowing())));
    }

    @Test
    public void fiveWrongPinsLockTheCameraThenTheRightPinPlays() throws Exception {
        Dialog dialog = openPlayer();
        // Each wrong PIN costs exactly one check, so after the i-th entry the count is i; the
        // fifth one starts the lock.
        for (int i = 1; i <= 5; i++) {
            enter(dialog, "1230");
            assertEquals(i, checks());
        }
        long lockedAt = locks.getLong(DID, 0);
        // The fifth failure stored the lock start, so it must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - lockedAt) < 60000);
        // while locked, the PIN is not sent to the cloud
        press(dialog, "0123");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, checks());
        controller.pause().stop().destroy();

        // reopened within the 10 minutes, the dialog shows the time left instead of the keypad
        StateMachine.globalP2pStatus = 0;
        // A lock that started 9 min 30 s ago has 600 - 570 = 30 s left; 29 is also accepted in
        // case a second ticks by before the tip is drawn.
        locks.edit().putLong(DID, System.currentTimeMillis() - (9 * 60 + 30) * 1000L).commit();
        dialog = openPlayer();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_key_board).getVisibility());
        String tip = ((TextView) dialog.findViewById(R.id.tv_error_tips)).getText().toString();
        assertTrue(tip, tip.equals(app.getString(R.string.device_more_verify_locked_second, 30))
                || tip.equals(app.getString(R.string.device_more_verify_locked_second, 29)));
        controller.pause().stop().destroy();

        // after 10 minutes the keypad is back and the right PIN lets the camera play
        StateMachine.globalP2pStatus = 0;
        // Ten minutes and one second ago, so the lock has just run out.
        locks.edit().putLong(DID, System.currentTimeMillis() - 10 * 60 * 1000L - 1000).commit();
        dialog = openPlayer();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_key_board).getVisibility());
        pinIsRight(true);
        enter(dialog, "1230");
        assertFalse(dialog.isShowing());
        // A right PIN leaves no lock time, so reading with a default of 0 gives 0.
        assertEquals(0, locks.getLong(DID, 0));
        // The accepted PIN is kept in PinCodeManager under the device id.
        assertEquals("1230", PinCodeManager.getInstance().getPincodeByDid(DID));
        CameraP2pActivity player = controller.get();
        // The test takes the hiding of the status panel, the parent of device_status_info, as the
        // sign that the camera is playing.
        assertTrue(CameraTestEnv.waitFor(() ->
                ((View) player.findViewById(R.id.device_status_info).getParent()).getVisibility() == View.GONE));
    }

    @Test
    public void pinEnteredWithoutNetworkGivesTheKeypadBack() throws Exception {
        Dialog dialog = openPlayer();
        // A null active network makes the app see no connection before the PIN is pressed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        press(dialog, "1230");
        // No check reached the cloud, and the dialog gives the keypad back without leaving the
        // loading view up.
        assertEquals(0, checks());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_key_board).getVisibility());
    }
}
