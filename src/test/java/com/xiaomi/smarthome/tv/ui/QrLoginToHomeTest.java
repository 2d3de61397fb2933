package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Not logged in: the launcher sends to the login page, whose QR login reaches the home screen once the phone scans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class QrLoginToHomeTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void qrLoginReachesTheHomeScreenAfterTheScan() throws Exception {
        tv = new TvDriver(TvDriver.readData("stubs/cloudstandin/example-data.json"));
        tv.pastFirstRun("DE");

        assertTrue(String.valueOf(tv.launch()), tv.current() instanceof LoginActivity);
        tv.press(KeyEvent.KEYCODE_ENTER);
        Activity qr = tv.current();
        assertTrue(String.valueOf(qr), qr instanceof ThirdLoginActivity);
        // The code is fetched and shown with the scan tip; without a scan the page stays.
        String tip = ((TextView) qr.findViewById(R.id.tv_tips)).getText().toString();
        assertTrue(tip, tip.equals(tv.app.getString(R.string.please_scan_qrcode))
                || tip.equals(tv.app.getString(R.string.please_scan_qrcode_login_velvavio)));
        tv.settle();
        assertTrue(tv.current() instanceof ThirdLoginActivity);
        assertEquals(1, tv.cloud.getData().getJSONArray("qr_tokens").length());
        // the passport's picture of the code is shown
        assertTrue(((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable() instanceof BitmapDrawable);
        // Back on the page after another screen, a new code is fetched.
        tv.open(PrivacyActivity.class);
        tv.press(KeyEvent.KEYCODE_BACK);
        tv.settle();
        assertTrue(String.valueOf(tv.current()), tv.current() == qr);
        assertEquals(2, tv.cloud.getData().getJSONArray("qr_tokens").length());

        tv.cloud.getData().getJSONObject("qr").put("scanned", true);
        tv.settle();
        tv.settle();
        assertTrue(String.valueOf(tv.current()), tv.current() instanceof MainActivity);
        assertTrue(qr.isFinishing() || qr.isDestroyed());
        assertEquals("Home", ((TextView) tv.current().findViewById(R.id.home_name)).getText().toString());
    }
}
