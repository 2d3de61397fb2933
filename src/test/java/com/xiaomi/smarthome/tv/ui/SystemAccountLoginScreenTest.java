package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A build that logs in with the TV's own Mi account: the login page's button reaches the home screen without a QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SystemAccountLoginScreenTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void theTvAccountLogsInFromTheLoginPage() throws Exception {
        JSONObject data = TvDriver.readData("stubs/cloudstandin/example-data.json");
        // Robolectric's account service signs in the account it names some_user@gmail.com; the cloud holds it.
        String name = "some_user@gmail.com";
        data.getJSONObject("account").put("userId", name);
        tv = new TvDriver(data);
        SmartHomeClient.getConfig().setThirdLogin(false);
        tv.pastFirstRun("DE");
        // The TV has no Mi account yet.
        assertTrue(String.valueOf(tv.launch()), tv.current() instanceof LoginActivity);

        // The button opens the TV's own sign-in, which adds the account with its token.
        AccountManager am = AccountManager.get(tv.app);
        shadowOf(am).addAuthenticator("com.xiaomi");
        Account account = new Account(name, "com.xiaomi");
        shadowOf(am).addAccount(account);
        JSONObject cloudAccount = data.getJSONObject("account");
        am.setAuthToken(account, "xiaomiio", cloudAccount.getString("serviceToken") + "," + cloudAccount.getString("ssecurity"));
        tv.press(KeyEvent.KEYCODE_ENTER);
        tv.settle();
        assertTrue(String.valueOf(tv.current()), tv.current() instanceof MainActivity);
        assertEquals(name, SmartHomeClient.getAccountClient().getMiId());
        assertEquals("Home", ((TextView) tv.current().findViewById(R.id.home_name)).getText().toString());
    }
}
