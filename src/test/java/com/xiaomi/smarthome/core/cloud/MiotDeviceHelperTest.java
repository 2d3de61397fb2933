/*
 * Exercises MiotDeviceHelper and the MiotCardItem view against a CloudServer whose data setUp
 * extends with three things: a walking pad in the second room, the home's environment device list,
 * and three device descriptions. refreshedHelper builds a helper, registers a callback that
 * appends event names to a shared list, and refreshes. It blocks until the device list, all props
 * and the pad's props have been reported. Tests then read the helper's devices, environment
 * readings and room names, check which cloud queries were made, or bind card views to devices and
 * click them. Each test unregisters the callback, and the server is stopped afterwards.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.xiaomi.miot.support.core.MiotDeviceEvent;
import com.xiaomi.miot.support.ui.MiotCardItem;
import com.xiaomi.miot.support.ui.MiotDeviceHelper;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miui10.MIUI10CardActivity;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloudstandin.CloudServer;

/**
 * MiotDeviceHelper: the devices of all homes, the current home's environment readings (filtered by
 * the home's default environment devices), the events it sends, and MiotCardItem showing a device
 * with its online and power state.
 */
@RunWith(RobolectricTestRunner.class)
public class MiotDeviceHelperTest {
    private CloudServer server;
    /**
     * The helper's callbacks write to this list while the polling predicates read it;
     * CopyOnWriteArrayList lets both happen without a ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.startAndLogin();
        // the card managers keep values across refreshes: start from none
        MiotSpecCardManager.getInstance().destroy();
        ControlCardInfoManager.getInstance().destroy();
        JSONObject data = server.getData();
        // a walking pad, whose bundled spec has a switch ("on", prop.2.1)
        data.getJSONArray("devices").put(new JSONObject().put("did", "300007").put("token", "6a1b").put("name", "Pad")
                .put("model", "ksmb.walkingpad.v1").put("spec_type", DeviceConfig.Type.walkingpad_ksmb_v1)
                .put("isOnline", true).put("room_id", "202").put("permitLevel", 16)
                .put("props", new JSONObject().put("prop.2.1", true)));
        // Puts the pad in the first home's second room, which the card test expects to be named
        // Bedroom.
        data.getJSONArray("homes").getJSONObject(0).getJSONArray("rooms").getJSONObject(1).getJSONArray("dids").put("300007");
        JSONObject apis = data.getJSONObject("apis");
        // The home's environment device list names only 300002, for temperature, and readings from
        // other devices are filtered against it.
        apis.put("/v2/homeroom/get_env_device", new JSONArray().put(new JSONObject().put("prop_name", "temp").put("did", "300002")));
        // Each description's details hold a value plus an extra JSON string whose attr_type says
        // which reading it is. 300002 supplies both a temperature and a humidity.
        apis.put("/v2/home/get_device_description", new JSONObject().put("description_list", new JSONArray()
                .put(new JSONObject().put("did", "300002").put("room_id", "201").put("details", new JSONArray()
                        .put(new JSONObject().put("value", "23").put("extra", "{\"attr_type\":\"temp\"}"))
                        .put(new JSONObject().put("value", "45").put("extra", "{\"attr_type\":\"hum\"}"))))
                // not the home's temperature device: its reading is dropped
                .put(new JSONObject().put("did", "300001").put("room_id", "201").put("details", new JSONArray()
                        .put(new JSONObject().put("value", "30").put("extra", "{\"attr_type\":\"temp\"}"))))
                // offline: no event
                .put(new JSONObject().put("did", "300004").put("room_id", "").put("details", new JSONArray()
                        .put(new JSONObject().put("value", "60").put("extra", "{\"attr_type\":\"hum\"}"))))));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The callback is still registered when this returns, so callers unregister it once they are
     * done. Also waiting for "props 300007" makes sure the pad's switch state has been fetched
     * before any card is bound to it.
     */
    private MiotDeviceHelper refreshedHelper() throws Exception {
        MiotDeviceHelper helper = new MiotDeviceHelper(RuntimeEnvironment.getApplication());
        helper.registerCallback(new MiotDeviceHelper.DevicesStatusCallback() {
            @Override
            public void onDevicesFailed() {
                events.add("failed");
            }

            @Override
            public void onDevicesRefreshed() {
                events.add("refreshed");
            }

            @Override
            public void onPropsChanged(String did) {
                events.add("props " + did);
            }

            @Override
            public void onAllPropsChanged() {
                events.add("all props");
            }
        });
        helper.refreshDevices();
        CloudTestSupport.await(() -> events.contains("refreshed") && events.contains("all props") && events.contains("props 300007"));
        return helper;
    }

    @Test
    public void aDetailWithoutExtraKeepsTheOtherReadings() throws Exception {
        // Appends a detail that has a value but no extra to 300002's list. The refresh must skip
        // that detail and still report the device's temperature.
        server.getData().getJSONObject("apis").getJSONObject("/v2/home/get_device_description").getJSONArray("description_list")
                .getJSONObject(0).getJSONArray("details").put(new JSONObject().put("value", "1"));
        MiotDeviceHelper helper = refreshedHelper();
        helper.unregisterCallback();
        List<MiotDeviceEvent> readings = helper.getEvents();
        // There is still exactly one event: the detail without extra neither adds an event nor
        // drops the one for 300002.
        assertEquals(1, readings.size());
        assertEquals("23", readings.get(0).getValue(MiotDeviceEvent.Type.TEMPERATURE));
    }

    @Test
    public void refreshGivesDevicesOfAllHomesAndTheHomesEnvironmentReadings() throws Exception {
        MiotDeviceHelper helper = refreshedHelper();
        try {
            List<String> dids = new ArrayList<>();
            for (Device device : helper.getDevices()) {
                dids.add(device.getDid());
            }
            // both homes, the shared one's kettle too
            assertEquals(6, dids.size());
            // Six is the five synced devices plus the pad added in setUp.
            assertTrue(dids.contains("300005"));

            List<MiotDeviceEvent> readings = helper.getEvents();
            // Of the three descriptions, only 300002's produces an event, so its temperature 23
            // and humidity 45 both end up in that single event.
            assertEquals(1, readings.size());
            MiotDeviceEvent event = readings.get(0);
            assertEquals("300002", event.did);
            assertEquals("201", event.room);
            assertEquals("23", event.getValue(MiotDeviceEvent.Type.TEMPERATURE));
            assertEquals("45", event.getValue(MiotDeviceEvent.Type.HUMIDITY));
            // No detail carries a PM2.5 attr_type, so that value stays null.
            assertNull(event.getValue(MiotDeviceEvent.Type.PM25));

            // The server records each request's parameters under its path in calls; index 0 is the
            // first call to that path.
            JSONObject calls = server.getData().getJSONObject("calls");
            assertEquals(101, calls.getJSONArray("/v2/homeroom/get_env_device").getJSONObject(0).getLong("homeid"));
            JSONObject query = calls.getJSONArray("/v2/home/get_device_description").getJSONObject(0);
            // The two endpoints spell the home id key differently, homeid and home_id, and the
            // description query passes a limit of 50.
            assertEquals(101, query.getLong("home_id"));
            assertEquals(50, query.getInt("limit"));
            assertEquals("Living room", helper.getRoomInfoByRoomId("201"));
        } finally {
            helper.unregisterCallback();
        }
    }

    @Test
    public void cardItemShowsOnlineAndPowerStateAndOpensTheCardPage() throws Exception {
        MiotDeviceHelper helper = refreshedHelper();
        helper.unregisterCallback();
        Application app = RuntimeEnvironment.getApplication();

        // updateDevice gets the refreshed helper along with the device. The pad is online with
        // switch prop.2.1 true, so it shows the power-on text in the online-on colour.
        MiotCardItem pad = (MiotCardItem) LayoutInflater.from(app).inflate(R.layout.miot_support_card_item_v2, null);
        Device padDevice = SmartHomeClient.getDeviceManager().getDeviceByDid("300007");
        pad.updateDevice(padDevice, helper);
        assertEquals(app.getString(R.string.miot_support_powerOn), ((TextView) pad.findViewById(R.id.miot_support_status)).getText().toString());
        assertEquals(app.getResources().getColor(R.color.mitv_status_online_on), ((TextView) pad.findViewById(R.id.miot_support_status)).getCurrentTextColor());
        assertEquals("Pad", ((TextView) pad.findViewById(R.id.miot_support_card_name)).getText().toString());
        assertEquals("Bedroom", ((TextView) pad.findViewById(R.id.miot_support_card_room)).getText().toString());

        MiotCardItem lamp = (MiotCardItem) LayoutInflater.from(app).inflate(R.layout.miot_support_card_item_v2, null);
        // The online lamp 300001 shows the plain online text rather than a power state.
        lamp.updateDevice(SmartHomeClient.getDeviceManager().getDeviceByDid("300001"), helper);
        assertEquals(app.getString(R.string.miot_support_online), ((TextView) lamp.findViewById(R.id.miot_support_status)).getText().toString());

        MiotCardItem plug = (MiotCardItem) LayoutInflater.from(app).inflate(R.layout.miot_support_card_item_v2, null);
        plug.updateDevice(SmartHomeClient.getDeviceManager().getDeviceByDid("300004"), helper);
        assertEquals(app.getString(R.string.miot_support_offline), ((TextView) plug.findViewById(R.id.miot_support_status)).getText().toString());
        assertEquals(app.getResources().getColor(R.color.mitv_status_offline), ((TextView) plug.findViewById(R.id.miot_support_status)).getCurrentTextColor());

        // the pad switched off on the cloud: the next props refresh turns its card to "Off"
        JSONArray devices = server.getData().getJSONArray("devices");
        // The pad is the last device because setUp appended it, so this changes its stored switch
        // value on the server.
        devices.getJSONObject(devices.length() - 1).getJSONObject("props").put("prop.2.1", false);
        // Events are cleared and a callback that records only props changes is registered. The
        // wait below then sees this refresh's report for the pad, not the earlier one.
        events.clear();
        helper.registerCallback(new MiotDeviceHelper.DevicesStatusCallback() {
            @Override
            public void onDevicesFailed() {
            }

            @Override
            public void onDevicesRefreshed() {
            }

            @Override
            public void onPropsChanged(String did) {
                events.add("props " + did);
            }

            @Override
            public void onAllPropsChanged() {
            }
        });
        helper.refreshDevices();
        CloudTestSupport.await(() -> events.contains("props 300007"));
        helper.unregisterCallback();
        // Rebinding the same card view to the refreshed device turns its status text to power-off.
        pad.updateDevice(SmartHomeClient.getDeviceManager().getDeviceByDid("300007"), helper);
        assertEquals(app.getString(R.string.miot_support_powerOff), ((TextView) pad.findViewById(R.id.miot_support_status)).getText().toString());

        // Clicking opens the card page; Robolectric records the started intent, whose extras carry
        // the did, the "minus" source tag and the device name.
        pad.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MIUI10CardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("300007", started.getStringExtra("did"));
        assertEquals("minus", started.getStringExtra("from"));
        assertEquals("Pad", started.getStringExtra("device_name"));
    }
}
