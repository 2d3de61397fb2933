/*
 * Opens DeviceDetailNewActivity for one treadmill device served by IotTestEnv's CloudServer and
 * checks it against the device's props. setUp seeds the props, lists the device in the first home
 * and runs IotHelper.refreshAllData, so the page starts with loaded data. The test reads the
 * status, mode, switch and PM2.5 rows, uses choose to pick rows in the dialogs the page opens, and
 * confirms each choice by waiting for the prop on the server to change. It also edits a prop on
 * the server and waits for the page to show the new value.
 */
package com.xiaomi.smarthome.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.ui.DeviceDetailNewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The spec-driven detail page opened with the extras its callers send (model, did, device_name):
 * status lines, the mode chooser, the switch list, PM2.5, and the writes its choices make.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailNewActivityTest {
    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        // prop.2.13 (812) is the value the Steps line shows and is changed to 900 later; prop.2.4,
        // prop.3.1 and prop.2.1 are the props that the mode, child-lock and switch choices write.
        JSONObject m1 = new JSONObject().put("prop.2.1", true).put("prop.2.3", 3.0).put("prop.2.4", 1)
                .put("prop.2.7", 1).put("prop.2.13", 812).put("prop.3.1", false);
        mCloud = IotTestEnv.start(new JSONArray()
                .put(IotTestEnv.device("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1, m1)));
        // Adding m1 to the first home's dids links the device to a home in the cloud data before
        // the refresh reads it.
        mCloud.getData().getJSONArray("homes").getJSONObject(0).getJSONArray("dids").put("m1");
        // As App.onCreate does before the first refresh.
        MissCameraConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        final AtomicReference<String> outcome = new AtomicReference<>();
        // The refresh must finish before the page opens; its callback stores ok or the error text,
        // so a failure shows its cause in the assertEquals message.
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
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    private JSONObject props() throws Exception {
        // Returns the live props of the first (and only) device; editing it changes what the
        // server answers, and reading it shows what the page wrote.
        return mCloud.getData().getJSONArray("devices").getJSONObject(0).getJSONObject("props");
    }

    /** Clicks the row of the latest dialog that shows the given text (null: the first row). */
    private void choose(String text) {
        // Works on the most recent dialog, so it must be called after the click that opens the
        // dialog and a looper idle.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup list = dialog.findViewById(R.id.vgv_mode);
        // The list is measured and laid out by hand at 1000 by 1000 px before its children are
        // read, so its rows are built and laid out when they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A null text takes the first row; otherwise the first row whose texts contain the
            // string wins, and its ll_container receives the click, not the row itself.
            if (text == null || IotTestEnv.texts(row).contains(text)) {
                row.findViewById(R.id.ll_container).performClick();
                return;
            }
        }
        // No matching row fails the test and lists every text in the dialog's list.
        throw new AssertionError("no row " + text + " in " + IotTestEnv.texts(list));
    }

    @Test
    public void pageShowsTheDevicesSpecValuesAndWritesChoices() throws Exception {
        // The extras name the model, the did and the name shown in the header; the did must match
        // the device created in setUp.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailNewActivity.class)
                .putExtra("model", "ksmb.treadmill.m1").putExtra("did", "m1").putExtra("device_name", "Treadmill");
        // setup() runs the activity through create, start, resume and visible before the test
        // reads its views.
        DeviceDetailNewActivity page = Robolectric.buildActivity(DeviceDetailNewActivity.class, intent).setup().get();
        String name = IotTestEnv.texts(page.findViewById(R.id.tv_device_name));
        assertEquals("Treadmill", name);

        // Status line while switched on, the mode in force, the switches that are on, PM2.5.
        assertTrue(IotTestEnv.waitFor(() -> IotTestEnv.texts(page.findViewById(R.id.llItem1)).contains("Steps: 812")));
        // Checked only after the Steps wait has passed, so the page has already rendered the
        // device's values.
        assertTrue(IotTestEnv.texts(page.findViewById(R.id.detailItemView2)).contains("Manual"));
        assertTrue(IotTestEnv.texts(page.findViewById(R.id.detailItemView6)).contains("Treadmill|1 of 1 on"));
        assertTrue(IotTestEnv.texts(page.findViewById(R.id.detailItemViewPm25)).contains("8|Good"));

        // Choosing another mode writes it.
        page.findViewById(R.id.detailItemView2).findViewById(R.id.ll_container).performClick();
        // Idling runs the work the click posted, so the mode dialog exists before choose reads the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        choose("Standby");
        // The write is confirmed on the server: choosing Standby must set prop.2.4 to 0.
        assertTrue(IotTestEnv.waitFor(() -> props().getInt("prop.2.4") == 0));

        // The "more" list toggles the child lock.
        page.findViewById(R.id.btn_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // choose matches locked as a substring of a row's texts.
        choose("locked");
        assertTrue(IotTestEnv.waitFor(() -> props().getBoolean("prop.3.1")));

        // A change on the device reaches the page.
        props().put("prop.2.13", 900);
        // Each round moves the main looper's clock forward 5 s so that delayed work on the page
        // runs; a plain idle runs only what is due now and would not show the new value of 900.
        assertTrue(IotTestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            return IotTestEnv.texts(page.findViewById(R.id.llItem1)).contains("Steps: 900");
        }));

        // The switch list turns the device off.
        page.findViewById(R.id.detailItemView6).findViewById(R.id.ll_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // null takes the first row of the switch list, and the wait below shows that this row
        // turns prop.2.1 off.
        choose(null);
        assertTrue(IotTestEnv.waitFor(() -> !props().getBoolean("prop.2.1")));
    }
}
