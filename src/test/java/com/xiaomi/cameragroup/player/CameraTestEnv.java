package com.xiaomi.cameragroup.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.cameragroup.utils.CameraPinCodeHelper;
import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.MiscTestEnv;
import com.xiaomi.smarthome.tv.network.CameraCallSmartHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import cloudstandin.CloudServer;
import standin.camera.StandInCamera;

/**
 * The camera tests' world: a signed-in app pointed at the cloud stand-in (which answers the
 * camera password calls), the camera hooks App sets up at start, and a frame file the stand-in
 * camera plays (H.264 video frames with the TUTK frame header, and G.711 audio).
 */
final class CameraTestEnv {
    /** A MISS model (from the MISS support list), a TUTK model and an AntsCamera model. */
    static final String MISS_MODEL = "test.camera.miss1";
    static final String TUTK_MODEL = "chuangmi.camera.ipc019";
    static final String ANTS_MODEL = "yunyi.camera.v1";

    private CameraTestEnv() {
    }

    /** The cameras the cloud lists: did, model, name; each is online with its power on. */
    static final String[][] CAMERAS = {
            {"miss.1", MISS_MODEL, "Door"},
            {"tutk.1", TUTK_MODEL, "Garden"},
            {"yunyi.ANTS01", ANTS_MODEL, "Hall"},
    };

    static CloudServer start(File frames) throws Exception {
        JSONArray devices = new JSONArray();
        JSONArray dids = new JSONArray();
        for (String[] c : CAMERAS) {
            dids.put(c[0]);
            devices.put(new JSONObject().put("did", c[0]).put("token", "tk" + c[0]).put("name", c[2]).put("model", c[1])
                    .put("isOnline", true).put("permitLevel", 16).put("props", new JSONObject().put("power", "on")));
        }
        JSONObject data = new JSONObject()
                .put("account", new JSONObject().put("userId", "4004").put("passToken", "pass")
                        .put("serviceToken", "st-4004").put("ssecurity", "c2VjLTQwMDQ="))
                .put("qr", new JSONObject().put("scanned", false))
                .put("homes", new JSONArray().put(new JSONObject().put("id", "h1").put("name", "Home")
                        .put("dids", dids).put("rooms", new JSONArray())))
                .put("devices", devices)
                .put("apis", new JSONObject()
                        .put("/device/devicepass", new JSONObject().put("ret", 0).put("password", "").put("p2p_id", "P2P1"))
                        .put("/home/yunyi", new JSONObject().put("ret", 0).put("password", "")));
        CloudServer cloud = CloudServer.start(data);
        Application app = MiscTestEnv.setUpLoggedIn(cloud);
        // what App.onCreate sets up for the cameras
        MiscTestEnv.setStatic(MissCameraConfigManager.class, "sInstance", null);
        // the PIN helper keeps the preferences of the application it first saw
        java.lang.reflect.Field pinPrefs = CameraPinCodeHelper.class.getDeclaredField("mEditor");
        pinPrefs.setAccessible(true);
        pinPrefs.set(CameraPinCodeHelper.INSTANCE, null);
        MissCameraConfigManager.getInstance().init(app);
        SharePrefsManager.setSettingString(app, MissCameraConfigManager.KEY_MISS_CONFIG, MissCameraConfigManager.KEY_SUPPORT_LIST,
                new JSONArray().put(new JSONObject().put("model", MISS_MODEL).put("rate", 8000).put("turn_head", 1)).toString());
        CameraUtils.setApplication(app);
        CameraUtils.setCallSmartHomeApi(new CameraCallSmartHome());
        YiCameraAppUtil.getInstance().init(app, new Handler(Looper.getMainLooper()));
        // the device list, as the app syncs it after sign-in
        final java.util.concurrent.atomic.AtomicBoolean synced = new java.util.concurrent.atomic.AtomicBoolean();
        SmartHomeClient.getHomeManger().startSyncAllData(new HomeManager.SyncAllDataCallback() {
            @Override
            public void onFailed(int errorCode, String description) {
            }

            @Override
            public void onSuccess() {
                synced.set(true);
            }
        });
        if (!waitFor(() -> synced.get() && SmartHomeClient.getDeviceManager().getDevice(CAMERAS[0][0]) != null)) {
            throw new IllegalStateException("device list not synced");
        }
        // the PIN tries are kept in this test's preferences
        java.lang.reflect.Field prefs = com.xiaomi.cameragroup.utils.CameraPinCodeHelper.class.getDeclaredField("mEditor");
        prefs.setAccessible(true);
        prefs.set(com.xiaomi.cameragroup.utils.CameraPinCodeHelper.INSTANCE, null);
        StandInCamera.setFrameFile(frames);
        StandInCamera.setConnectError(0, null);
        StandInCamera.setPassword(null);
        StandInCamera.setFps(25);
        return cloud;
    }

    static Device device(String did, String model, String name) {
        Device d = new Device();
        d.did = did;
        d.model = model;
        d.name = name;
        d.isOnline = true;
        return d;
    }

    /** Opens the player the way the home grid and the voice service do. */
    static ActivityController<YiCamerasPlayerActivity> open(Application app, List<Device> devices, String from) {
        YiCamerasPlayerActivity.startPlay(app, devices, true, null, from);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(YiCamerasPlayerActivity.class, started).setup();
    }

    /** A frame file: video frames (codec 78, every 10th a key frame) with G.711 a-law audio in between. */
    static File frames(File dir, int videoFrames) throws Exception {
        File f = new File(dir, "camera-frames.bin");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < videoFrames; i++) {
                byte[] video = new byte[64 + i];
                video[4] = 0x65;
                record(out, header(78, i % 10 == 0 ? 1 : 0, i + 1, i * 40, 640, 360), video);
                byte[] audio = new byte[160];
                java.util.Arrays.fill(audio, (byte) 0xD5);
                record(out, header(0x8A, 0, i + 1, i * 40, 0, 0), audio);
            }
        }
        return f;
    }

    private static void record(DataOutputStream out, byte[] header, byte[] payload) throws Exception {
        out.writeInt(header.length);
        out.writeInt(payload.length);
        out.write(header);
        out.write(payload);
    }

    static byte[] header(int codec, int flags, int frameNo, int ts, int w, int h) {
        byte[] b = new byte[20];
        b[0] = (byte) codec;
        b[1] = (byte) (codec >> 8);
        b[2] = (byte) flags;
        for (int i = 0; i < 4; i++) {
            b[8 + i] = (byte) (frameNo >> (8 * i));
            b[12 + i] = (byte) (ts >> (8 * i));
        }
        b[16] = (byte) w;
        b[17] = (byte) (w >> 8);
        b[18] = (byte) h;
        b[19] = (byte) (h >> 8);
        return b;
    }

    /** Runs the main looper until the condition holds; false after 15 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
