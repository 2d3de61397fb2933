/*
 * Drives MultiInfoView on a plain activity against a CloudServer that has one air purifier "ap"
 * placed in room "Living" of the home. Setup adds the purifier's spec to the server's data. It
 * then refreshes all IotHelper data and MiotSpecCardManager's device props, waiting for each to
 * report "ok". The test checks the empty text, the three readings shown after getDeviceStatus, and
 * that a later PM2.5 change on the server appears as the main looper clock moves on.
 */
package com.xiaomi.smarthome.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.ui.view.MultiInfoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The room's temperature, humidity and PM2.5 on the home screen: MultiInfoView reads them through
 * RoomDeviceUtil from the home's purifier on the cloud, and follows their changes.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEnvironmentTest {
    /**
     * Used both as the device's spec type and as its key under the server's "specs".
     */
    private static final String PURIFIER = "urn:miot-spec-v2:device:air-purifier:0000A007:zhimi-ma4:1";
    private CloudServer mCloud;

    /** The purifier's spec instance: environment service 3 with PM2.5 (6), humidity (7), temperature (8). */
    private static JSONObject purifierSpec() throws Exception {
        JSONArray props = new JSONArray()
                .put(new JSONObject().put("iid", 6).put("type", "urn:miot-spec-v2:property:pm2.5-density:00000034:zhimi-ma4:1").put("format", "float").put("access", new JSONArray().put("read").put("notify")))
                .put(new JSONObject().put("iid", 7).put("type", "urn:miot-spec-v2:property:relative-humidity:0000000C:zhimi-ma4:1").put("format", "uint8").put("access", new JSONArray().put("read").put("notify")))
                .put(new JSONObject().put("iid", 8).put("type", "urn:miot-spec-v2:property:temperature:00000020:zhimi-ma4:1").put("format", "float").put("access", new JSONArray().put("read").put("notify")));
        return new JSONObject().put("type", PURIFIER).put("services", new JSONArray()
                .put(new JSONObject().put("iid", 3).put("type", "urn:miot-spec-v2:service:environment:0000780A:zhimi-ma4:1").put("properties", props)));
    }

    @Before
    public void setUp() throws Exception {
        // Keys prop.3.N address service 3's properties: PM2.5 7, humidity 45 and temperature
        // 23.46. The test expects these shown as 007, 45.0% and 23.5℃.
        JSONObject props = new JSONObject().put("prop.3.6", 7).put("prop.3.7", 45).put("prop.3.8", 23.46);
        mCloud = IotTestEnv.start(new JSONArray().put(IotTestEnv.device("ap", "zhimi.airpurifier.ma4", PURIFIER, props)));
        // start creates h1 with empty dids and rooms, so the purifier is added to the home and to
        // room r1 here. The assertions expect its readings to carry the room name "Living".
        JSONObject home = mCloud.getData().getJSONArray("homes").getJSONObject(0);
        home.getJSONArray("dids").put("ap");
        home.getJSONArray("rooms").put(new JSONObject().put("id", "r1").put("name", "Living").put("dids", new JSONArray().put("ap")));
        // No purifier spec ships with the app: the spec service holds it.
        mCloud.getData().put("specs", new JSONObject().put(PURIFIER, purifierSpec()));

        MissCameraConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        final AtomicReference<String> outcome = new AtomicReference<>();
        // Records "ok" or the error text. The following waitFor allows up to 15 s, and the
        // equality check reports the error text if the refresh failed.
        IotHelper.refreshAllData(true, new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String result) {
                outcome.set("ok");
            }

            @Override
            public void onFailure(Error error) {
                outcome.set("failed " + error);
            }
        });
        assertTrue(IotTestEnv.waitFor(() -> outcome.get() != null));
        assertEquals("ok", outcome.get());
        // the home screen's refresh after the device list fetches the specs no asset covers
        outcome.set(null);
        MiotSpecCardManager.getInstance().refreshDeviceProps(true, new AsyncCallback<Object, Error>() {
            @Override
            public void onSuccess(Object result) {
                outcome.set("ok");
            }

            @Override
            public void onFailure(Error error) {
                outcome.set("failed " + error);
            }
        });
        assertTrue(IotTestEnv.waitFor(() -> outcome.get() != null));
        assertEquals("ok", outcome.get());
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Returns the text only when the row is VISIBLE and "" otherwise, so a hidden row compares
     * equal to the empty string.
     */
    private static String shown(MultiInfoView view, int id) {
        TextView tv = view.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    @Test
    public void readingsOfTheRoomsPurifierAreShownAndFollowed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MultiInfoView view = new MultiInfoView(activity);
        activity.setContentView(view);
        // Before getDeviceStatus runs, the first row shows the empty-environment string.
        assertEquals(activity.getString(R.string.miot_support_environment_empty), shown(view, R.id.multi_info_info_1));

        view.getDeviceStatus();
        // Waits for the rounded temperature, since 23.46 is shown with one decimal as 23.5.
        assertTrue(IotTestEnv.waitFor(() -> shown(view, R.id.multi_info_info_1).contains("23.5")));
        assertEquals("Living 23.5℃", shown(view, R.id.multi_info_info_1));
        assertEquals("Living humidity 45.0%", shown(view, R.id.multi_info_info_2));
        // PM2.5 is zero-padded to three digits, so 7 becomes 007.
        assertEquals("Living PM2.5 007", shown(view, R.id.multi_info_info_3));

        mCloud.getData().getJSONArray("devices").getJSONObject(0).getJSONObject("props").put("prop.3.6", 42);
        assertTrue(IotTestEnv.waitFor(() -> {
            // Changing the server value alone is not enough: each round advances the main looper
            // clock 5 s so delayed work posted there can run, until 42 shows as 042.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return shown(view, R.id.multi_info_info_3).equals("Living PM2.5 042");
        }));
    }
}
