/*
 * Exercises logout and how the app follows the TV's account store on the system-account login path
 * (thirdLogin false). appLoggedInAs puts a ready LoginMiAccount straight into the AccountClient,
 * so each test starts logged in without going through a login. Each test then triggers a logout,
 * the unauthorize broadcast or LoginUtils.syncSystemAccount. It waits on callbacks or broadcast
 * counters, then checks the account client, device list, push id or the Android account store.
 */
package com.xiaomi.smarthome.tv.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.Intent;

import com.xiaomi.smarthome.core.AccountClient;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.login.LoginManager;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.tv.UnauthorizeReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

/** Logout, the "account invalid" recovery and the sync with the TV's account (system login). */
@RunWith(RobolectricTestRunner.class)
public class LogoutAndAccountSyncTest {
    private CloudServer mServer;

    @Before
    public void setUp() throws Exception {
        // thirdLogin false selects the TV-account path; the cloud data is the default account with
        // an unscanned QR code.
        mServer = AccountTestSupport.setUp(false, AccountTestSupport.cloudData(false));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds the token from the user id, so user 2002 gets service token st-2002 and security
     * sec-2002, with the xiaomiio sid and the .io.mi.com domain; no login call or broadcast
     * happens here.
     */
    private static void appLoggedInAs(String userId) {
        LoginMiAccount account = new LoginMiAccount();
        account.setUserId(userId);
        MiServiceTokenInfo token = new MiServiceTokenInfo();
        token.sid = "xiaomiio";
        token.serviceToken = "st-" + userId;
        token.ssecurity = "sec-" + userId;
        token.domain = ".io.mi.com";
        account.setServiceToken(token);
        SmartHomeClient.getAccountClient().setMiAccount(account);
    }

    @Test
    public void logoutClearsTheAccountTheDevicesAndThePushBinding() throws Exception {
        appLoggedInAs("2002");
        // Registering push first gives the logout a non-empty push id to clear; the wait proves it
        // was set, so the later empty-id check means something.
        PushManager.getInstance().registerPushService();
        assertTrue(AccountTestSupport.waitFor(() -> !PushManager.getInstance().getPushId().isEmpty()));
        // Registered before startLogout so the logout broadcast can't be missed.
        final AtomicInteger logouts = AccountTestSupport.countBroadcasts(LoginManager.ACTION_ON_LOGOUT);
        final AtomicInteger done = new AtomicInteger();

        LoginApi.getInstance().startLogout(new BaseLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                done.incrementAndGet();
            }

            @Override
            public void onLogoutFail(int code, String message) {
            }
        });

        // Waits until the success callback has run once and one ACTION_ON_LOGOUT broadcast has
        // arrived.
        assertTrue(AccountTestSupport.waitFor(() -> done.get() == 1 && logouts.get() == 1));
        AccountClient client = SmartHomeClient.getAccountClient();
        assertFalse(client.isLoggedIn());
        assertEquals("", client.getMiId());
        assertTrue(DeviceManager.getInstance().getDeviceList().isEmpty());
        assertEquals("", PushManager.getInstance().getPushId());
        // Nothing is left to read back at the next start either.
        assertFalse(com.xiaomi.smarthome.core.account.AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void accountInvalidBroadcastLogsInAgainWithTheTvAccount() throws Exception {
        // The TV account holds st-new while the app holds st-2002 for the same user, so the final
        // token check shows whether the new login really used the TV account.
        AccountTestSupport.addSystemAccount("2002", "st-new,sec-new");
        appLoggedInAs("2002");
        final AtomicInteger logins = AccountTestSupport.countBroadcasts(LoginManager.ACTION_ON_LOGIN_SUCCESS);

        // This is a system-wide broadcast, while the login it should lead to is seen as a local
        // ACTION_ON_LOGIN_SUCCESS broadcast counted above.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UnauthorizeReceiver.ACTION_REQUEST_UNAUTHORIZE));

        assertTrue(AccountTestSupport.waitFor(() -> logins.get() == 1));
        AccountClient client = SmartHomeClient.getAccountClient();
        assertTrue(client.isLoggedIn());
        assertEquals("st-new", client.getMiServiceToken("xiaomiio").serviceToken);
    }

    @Test
    public void anotherTvAccountReplacesTheAppLogin() throws Exception {
        // The app is logged in as 1001 while the TV store holds only 2002; the expected result is
        // that the sync switches the app to 2002.
        appLoggedInAs("1001");
        AccountTestSupport.addSystemAccount("2002", "st-2002,sec-2002");
        final AtomicReference<String> synced = new AtomicReference<>();

        // 1001 is the user the app is logged in as; the callback only records the user id reported
        // on success.
        LoginUtils.syncSystemAccount(null, true, "1001", new SyncAccountCallback() {
            @Override
            public void onLoginSuccess(String userId) {
                synced.set(userId);
            }

            @Override
            public void onLoginFailed() {
            }
        });

        // Waits for any reported user first, then checks both the reported user and the client's
        // id, so a sync that kept 1001 fails on the equality rather than timing out.
        assertTrue(AccountTestSupport.waitFor(() -> synced.get() != null));
        assertEquals("2002", synced.get());
        assertEquals("2002", SmartHomeClient.getAccountClient().getMiId());
    }

    @Test
    public void removingTheTvAccountLogsTheAppOut() throws Exception {
        // No system account is added, so the TV store is empty while the app is logged in as 1001;
        // the sync is expected to answer with onLogoutSuccess rather than a login.
        appLoggedInAs("1001");
        final AtomicInteger loggedOut = new AtomicInteger();

        LoginUtils.syncSystemAccount(null, true, "1001", new SyncAccountCallback() {
            @Override
            public void onLoginSuccess(String userId) {
            }

            @Override
            public void onLoginFailed() {
            }

            @Override
            public void onLogoutSuccess() {
                loggedOut.incrementAndGet();
            }
        });

        // After the logout callback, the client must be logged out and the TV store must still
        // hold no com.xiaomi account, so the sync did not add one.
        assertTrue(AccountTestSupport.waitFor(() -> loggedOut.get() == 1));
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.xiaomi").length);
    }
}
