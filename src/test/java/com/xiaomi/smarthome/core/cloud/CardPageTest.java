/*
 * Opens the device card page against the local CloudServer and checks what it renders and what its
 * controls write back to the server's device data. setUp logs in through CloudTestSupport, adds
 * card descriptions for a lamp and a spec purifier, and adds an IR remote device to a room. It
 * then refreshes all data and waits for success, so the device manager knows each did before a
 * page opens. Each test opens a page with open, waits on the main looper for properties or views,
 * and reads the server's props with props to see what a control changed.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.miui10.MIUI10CardActivity;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.CardRender_NotSupport;
import com.xiaomi.smarthome.newui.card.CardRender_ir;
import com.xiaomi.smarthome.newui.card.profile.IRCardItem2;
import com.xiaomi.smarthome.newui.card.profile.MultiButtonCardItem;
import com.xiaomi.smarthome.newui.widget.RoundedGradientSeekBar;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

/**
 * The device card page (MIUI10CardActivity, opened with the extras the device tile sends): its
 * cards come from the model's card description and the device's properties on the cloud, and its
 * controls write the properties or call the device's methods there.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPageTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.startAndLogin();
        JSONObject data = server.getData();
        // These edits change the server's live data, so they are made before the refresh and
        // before any page is opened.
        JSONObject configs = data.getJSONObject("product_configs");
        // the lamp: an on/off button pair above a brightness slider
        configs.getJSONObject("yeelink.light.lamp1").put("card", new JSONObject().put("layout_type", 1).put("items", new JSONArray()
                .put(new JSONObject().put("prop", "power").put("shape", "button").put("operations", new JSONArray()
                        .put(new JSONObject().put("name", "On").put("method", "set_power").put("value", "on"))
                        .put(new JSONObject().put("name", "Off").put("method", "set_power").put("value", "off"))))
                .put(new JSONObject().put("prop", "bright").put("shape", "slider").put("min", 1).put("max", 100)
                        .put("operations", new JSONArray().put(new JSONObject().put("method", "set_bright"))))));
        // the spec purifier: PM2.5 text above a switch toggle
        configs.getJSONObject("zhimi.airpurifier.ma4").put("card", new JSONObject().put("items", new JSONArray()
                .put(new JSONObject().put("prop", "prop.3.4").put("shape", "text").put("unit", "μg/m³"))
                .put(new JSONObject().put("prop", "prop.2.1").put("shape", "button")
                        .put("operations", new JSONArray().put(new JSONObject().put("name", "Power"))))));
        // The IR remote, did 300006, is online and gets no card entry here.
        data.getJSONArray("devices").put(new JSONObject().put("did", "300006").put("token", "5a1b").put("name", "Remote")
                .put("model", "chuangmi.ir.v2").put("isOnline", true).put("room_id", "202").put("permitLevel", 16));
        // Lists the new did under the first home's second room so the home data includes it.
        data.getJSONArray("homes").getJSONObject(0).getJSONArray("rooms").getJSONObject(1).getJSONArray("dids").put("300006");

        final AtomicReference<String> outcome = new AtomicReference<>();
        // Pages look devices up by did, so homes and devices are loaded from the server before any
        // test runs.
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
        // A failure is recorded together with its error, so the assertion message shows why the
        // refresh failed.
        CloudTestSupport.await(() -> outcome.get() != null);
        assertEquals("ok", outcome.get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page as GeneralOperation.openCardActivity does. */
    private MIUI10CardActivity open(String did) {
        // The model and name put in the extras come from the device loaded by setUp's refresh.
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MIUI10CardActivity.class)
                .putExtra("model", device.getModel()).putExtra("did", did).putExtra("from", "home")
                .putExtra("device_name", device.getName());
        // setup drives the activity through create, start and resume into visibility, so its views
        // exist and are laid out before the test reads them.
        return Robolectric.buildActivity(MIUI10CardActivity.class, intent).setup().get();
    }

    /**
     * Returns the live props object of that did in the server's data, so each call sees writes the
     * page made; an unknown did fails the test.
     */
    private JSONObject props(String did) throws Exception {
        JSONArray devices = server.getData().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("did").equals(did)) {
                return devices.getJSONObject(i).getJSONObject("props");
            }
        }
        throw new AssertionError(did);
    }

    @Test
    public void lampCardShowsItsPropertiesAndItsControlsCallTheMethods() throws Exception {
        final MIUI10CardActivity page = open("300001");
        // Card values arrive asynchronously; the wait ends once bright, the lamp card's last item,
        // is known.
        CloudTestSupport.await(() -> page.getProfileCard() != null && page.getProfileCard().getValue("bright") != null);
        assertEquals("Desk lamp", ((TextView) page.findViewById(R.id.card_title)).getText().toString());

        // Item 0 is the power button pair; button 0 is On and button 1 is Off, following the order
        // of the operations list.
        MultiButtonCardItem buttons = (MultiButtonCardItem) page.getRender().getCardItems().get(0);
        Button on = buttons.getButtons().get(0);
        Button off = buttons.getButtons().get(1);
        // On starting selected shows the lamp's power reads on in the example data.
        assertTrue(on.isSelected());
        assertFalse(off.isSelected());

        // brightness 80 of 1..100 stands at 80 %
        RoundedGradientSeekBar seekBar = page.findViewById(R.id.seekbar);
        // A positive width shows the bar has been measured and laid out.
        assertTrue(seekBar.getWidth() > 0);
        assertEquals(80, seekBar.getProgress());

        // one step right on the D-pad: 81 % of 1..100 is brightness 81
        seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The down and up events make one press; the written value is checked on the server, not
        // on the bar.
        seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        CloudTestSupport.await(() -> props("300001").optInt("bright") == 81);

        // The server's power turning off shows set_power was called with the Off operation's
        // value; the selection is then awaited as the page updates.
        off.performClick();
        CloudTestSupport.await(() -> "off".equals(props("300001").optString("power")));
        CloudTestSupport.await(off::isSelected);
        assertFalse(on.isSelected());
    }

    @Test
    public void specDeviceShowsTextAndItsToggleWritesTheProperty() throws Exception {
        final MIUI10CardActivity page = open("300002");
        // Waits for prop.2.1, the power toggle, which follows the PM2.5 text.
        CloudTestSupport.await(() -> page.getProfileCard() != null && page.getProfileCard().getValue("prop.2.1") != null);
        TextView desc = page.findViewById(R.id.desc);
        // The text item shows the value followed directly by its unit, with no space.
        assertEquals("35μg/m³", desc.getText().toString());

        // Item 1 is the toggle, because the text item comes first in the card's items.
        MultiButtonCardItem toggle = (MultiButtonCardItem) page.getRender().getCardItems().get(1);
        Button power = toggle.getButtons().get(0);
        // The toggle's only operation is named Power and has no method; it starts unselected, and
        // the click must make prop.2.1 true on the server.
        assertFalse(power.isSelected());
        power.performClick();
        CloudTestSupport.await(() -> props("300002").optBoolean("prop.2.1"));
        CloudTestSupport.await(power::isSelected);
    }

    @Test
    public void deviceWithoutCardShowsNotSupportedCardWithProductImage() throws Exception {
        // Writes an 8x8 red PNG to the cache directory, so the product image loads from a file
        // URL.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m1.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Points the plug model's neg_480 image at that file; the plug has no card description, so
        // the page uses the not-supported render.
        server.getData().getJSONObject("product_configs").getJSONObject("chuangmi.plug.m1")
                .put("neg_screen", new JSONObject().put("neg_480", "file://" + image.getAbsolutePath()));

        final MIUI10CardActivity page = open("300004");
        assertTrue(page.getRender() instanceof CardRender_NotSupport);
        final ImageView icon = page.findViewById(R.id.icon);
        CloudTestSupport.await(() -> icon.getDrawable() != null);
        // The wait continues until the icon is fully opaque.
        CloudTestSupport.await(() -> icon.getAlpha() == 1f);
        // the plug is offline: its text is dimmed
        TextView text = page.findViewById(R.id.unsupport_text);
        assertEquals(page.getResources().getColor(R.color.tv_card_title_offline), text.getCurrentTextColor());
    }

    @Test
    public void irDeviceShowsRemoteKeys() throws Exception {
        MIUI10CardActivity page = open("300006");
        // The IR model gets CardRender_ir without any card description set here.
        assertTrue(page.getRender() instanceof CardRender_ir);
        CardItem item = (CardItem) page.getRender().getCardItems().get(0);
        IRCardItem2 ir = (IRCardItem2) item;
        // The remote shows five keys, with power first and enabled.
        assertEquals(5, ir.getKeys().size());
        assertEquals("power", ir.getKeys().get(0).getTag());
        assertTrue(ir.getKeys().get(0).isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_title_content).getVisibility());
        assertNotNull(page.findViewById(R.id.ll_content));
    }
}
