package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.TvDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Once logged in, the home screen uploads the stored privacy consent to the cloud, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PrivacyUploadTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void consentIsUploadedOnceAfterLogin() throws Exception {
        JSONObject data = TvDriver.readData("stubs/cloudstandin/example-data.json");
        // The cloud accepts the confirmation with code 0 in its result.
        data.getJSONObject("apis").put("/device/set_privacy_confirmation", new JSONObject().put("code", 0));
        tv = new TvDriver(data);
        tv.home();
        assertTrue(String.valueOf(tv.current()), tv.current() instanceof MainActivity);
        tv.settle();
        // Only the privacy consent has an agree time (no cloud authorisation was asked): one upload.
        JSONArray uploads = tv.cloud.getData().getJSONObject("calls").getJSONArray("/device/set_privacy_confirmation");
        assertEquals(1, uploads.length());
        JSONObject sent = uploads.getJSONObject(0);
        assertEquals("accept", sent.getString("type"));
        assertEquals(101, sent.getJSONObject("extra").getInt("privacy_id"));
        assertEquals(1700000000000L, sent.getJSONObject("extra").getLong("createTime"));
        assertTrue(SharePrefsManager.getSettingBoolean(tv.app, "key_common_info", "privacy_agree_upload_flag", false));

        // Back from another screen: the consent already uploaded is not sent again.
        tv.open(SettingsActivity.class);
        tv.press(KeyEvent.KEYCODE_BACK);
        tv.settle();
        assertEquals(1, tv.cloud.getData().getJSONObject("calls").getJSONArray("/device/set_privacy_confirmation").length());
    }
}
