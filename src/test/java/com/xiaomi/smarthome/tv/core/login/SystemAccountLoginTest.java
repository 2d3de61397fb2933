/*
 * Tests LoginApi.startLogin on the system-account path, where the login reads a
 * serviceToken,ssecurity token from the TV's account store. A successful login must fill the
 * AccountClient, send one login broadcast and save the account, so a fresh AccountManager instance
 * reads it back. With no account, or with a token that lacks the security part, the callback must
 * fail once and nobody is logged in.
 */
package com.xiaomi.smarthome.tv.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.smarthome.core.AccountClient;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.AccountManager;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.login.LoginManager;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SystemAccountLoginTest {
    private CloudServer mServer;
    private final AtomicReference<LoginMiAccount> mLoggedIn = new AtomicReference<>();
    private final AtomicInteger mFailures = new AtomicInteger();
    /**
     * Shared by all tests; a success stores the account and a failure only increments the count,
     * so the tests that expect failure can also check that nobody is logged in.
     */
    private final BaseLoginCallback mCallback = new BaseLoginCallback() {
        @Override
        public void onLoginSuccess(LoginMiAccount loginMiAccount) {
            mLoggedIn.set(loginMiAccount);
        }

        @Override
        public void onLoginFail(int errorCode, String errorMessage) {
            mFailures.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = AccountTestSupport.setUp(false, AccountTestSupport.cloudData(false));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void tvAccountLogsInAndTheLoginSurvivesARestart() throws Exception {
        // st-2002,sec-2002 should come out as service token st-2002 and security sec-2002, which
        // the asserts below check; the counter is registered before startLogin so the broadcast
        // can't be missed.
        AccountTestSupport.addSystemAccount("2002", "st-2002,sec-2002");
        final AtomicInteger broadcasts = AccountTestSupport.countBroadcasts(LoginManager.ACTION_ON_LOGIN_SUCCESS);

        LoginApi.getInstance().startLogin(null, mCallback);

        assertTrue(AccountTestSupport.waitFor(() -> mLoggedIn.get() != null && broadcasts.get() == 1));
        AccountClient client = SmartHomeClient.getAccountClient();
        assertTrue(client.isLoggedIn());
        assertEquals("2002", client.getMiId());
        MiServiceTokenInfo token = client.getMiServiceToken("xiaomiio");
        assertEquals("st-2002", token.serviceToken);
        assertEquals("sec-2002", token.ssecurity);
        assertEquals(".io.mi.com", token.domain);

        // A new process reads the saved account back.
        Field instance = AccountManager.class.getDeclaredField("sInstance");
        // Clearing sInstance drops the instance held in memory, as a new process would, so the
        // checks that follow test the saved account and not the one the login filled.
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("sec-2002", AccountManager.getInstance().getMiAccount().getServiceToken("xiaomiio").ssecurity);
    }

    @Test
    public void withoutATvAccountTheLoginFails() throws Exception {
        // No addSystemAccount call, so the TV store is empty.
        LoginApi.getInstance().startLogin(null, mCallback);

        assertTrue(AccountTestSupport.waitFor(() -> mFailures.get() == 1));
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
    }

    @Test
    public void aTokenWithoutItsSecurityFailsTheLogin() throws Exception {
        // A token without a comma has no security part; the login must fail rather than keep a
        // token with only the service part.
        AccountTestSupport.addSystemAccount("2002", "st-2002");

        LoginApi.getInstance().startLogin(null, mCallback);

        assertTrue(AccountTestSupport.waitFor(() -> mFailures.get() == 1));
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
    }
}
