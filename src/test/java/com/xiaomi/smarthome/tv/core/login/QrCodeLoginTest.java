/*
 * Drives the QR-code login end to end against a CloudServer whose data starts with qr.scanned
 * false. The test gets a QR login URL, starts ThirdLoginApi's login with it and checks that nobody
 * is logged in while the code is unscanned. It then flips the flag in the server's data and waits
 * for the success callback and one login broadcast. Finally it compares the client's id, pass
 * token and service token with the account in cloudData.
 */
package com.xiaomi.smarthome.tv.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.smarthome.core.AccountClient;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.login.LoginManager;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class QrCodeLoginTest {
    private CloudServer mServer;

    @Before
    public void setUp() throws Exception {
        // true selects the QR-code login path; cloudData(false) starts with the code not scanned.
        mServer = AccountTestSupport.setUp(true, AccountTestSupport.cloudData(false));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void scanningTheQrCodeLogsIn() throws Exception {
        // Registered before the login starts, so the single success broadcast is counted.
        final AtomicInteger broadcasts = AccountTestSupport.countBroadcasts(LoginManager.ACTION_ON_LOGIN_SUCCESS);
        final AtomicReference<LoginMiAccount> loggedIn = new AtomicReference<>();
        QRLoginUrlInfo info = XMPassport.getQRLoginUrl("xiaomiio", null);

        ThirdLoginApi.getInstance().startLoginOthers(info, null, new BaseLoginCallback() {
            @Override
            public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                loggedIn.set(loginMiAccount);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMessage) {
            }
        });

        // Nobody has scanned the code yet: the login keeps waiting.
        Thread.sleep(1500);
        // The real 1.5 s sleep plus an idle give pending work time to deliver a callback, so a
        // login that succeeds too early fails the next two asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loggedIn.get());
        assertFalse(AccountHelper.isLogin());

        // Changing the JSON returned by getData changes what the running server answers, which
        // plays the part of a phone scanning the code.
        mServer.getData().getJSONObject("qr").put("scanned", true);

        // Expected values come from cloudData: USER_ID, PASS_TOKEN and the service token cloud-st.
        assertTrue(AccountTestSupport.waitFor(() -> loggedIn.get() != null && broadcasts.get() == 1));
        AccountClient client = SmartHomeClient.getAccountClient();
        assertTrue(AccountHelper.isLogin());
        assertEquals(AccountTestSupport.USER_ID, client.getMiId());
        assertEquals(AccountTestSupport.PASS_TOKEN, client.getMiPassToken());
        assertEquals("cloud-st", client.getMiServiceToken("xiaomiio").serviceToken);
    }
}
