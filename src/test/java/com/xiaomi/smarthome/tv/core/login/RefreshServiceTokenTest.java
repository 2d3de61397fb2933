/*
 * Covers the two ways a service token is refreshed: LoginApi, which reads the TV's account store,
 * and ThirdLoginApi, which trades a pass token with the server. The TvAccountApp shadow overrides
 * AccountManager.invalidateAuthToken. When sNextToken is set, every account of that type gets it
 * as its new xiaomiio token once the old one is dropped. The shared callback stores either the
 * refreshed account or a failure count, and each test waits on one of them.
 */
package com.xiaomi.smarthome.tv.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;

import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RefreshServiceTokenTest.TvAccountApp.class)
public class RefreshServiceTokenTest {
    /** The TV's account app: once a token is invalidated, it issues the next one. */
    @Implements(android.accounts.AccountManager.class)
    public static class TvAccountApp extends ShadowAccountManager {
        /**
         * Static so the tests can set what the shadow issues; null means invalidation leaves no
         * token, which is the failure case. setUp clears it before each test because statics
         * outlive a test.
         */
        static String sNextToken;

        @Implementation
        @Override
        protected void invalidateAuthToken(String accountType, String authToken) {
            // The base shadow drops the old token first; only then, if a next token is set, it is
            // stored for each account of the type, for example st-new,sec-new for account 2002.
            super.invalidateAuthToken(accountType, authToken);
            if (sNextToken != null) {
                for (Account account : getAccountsByType(accountType)) {
                    setAuthToken(account, "xiaomiio", sNextToken);
                }
            }
        }
    }

    private CloudServer mServer;
    /**
     * Each JUnit test method gets a new test object, so these start empty for every test; the
     * callback writes them and waitFor polls them.
     */
    private final AtomicReference<LoginMiAccount> mRefreshed = new AtomicReference<>();
    private final AtomicInteger mFailures = new AtomicInteger();
    private final BaseLoginCallback mCallback = new BaseLoginCallback() {
        @Override
        public void onLoginSuccess(LoginMiAccount loginMiAccount) {
            mRefreshed.set(loginMiAccount);
        }

        @Override
        public void onLoginFail(int errorCode, String errorMessage) {
            mFailures.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        TvAccountApp.sNextToken = null;
        // sNextToken is cleared before the server and client are set up, so no token left by a
        // previous test can be issued.
        mServer = AccountTestSupport.setUp(false, AccountTestSupport.cloudData(false));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void systemAccountRefreshTakesTheNewlyIssuedToken() throws Exception {
        // The store starts with st-old while the shadow will issue st-new, so getting st-new and
        // sec-new back shows that the refresh read the token issued after invalidation.
        AccountTestSupport.addSystemAccount("2002", "st-old,sec-old");
        TvAccountApp.sNextToken = "st-new,sec-new";

        LoginApi.getInstance().refreshServiceToken(mCallback);

        assertTrue(AccountTestSupport.waitFor(() -> mRefreshed.get() != null));
        MiServiceTokenInfo token = mRefreshed.get().getServiceToken("xiaomiio");
        assertEquals("2002", mRefreshed.get().getUserId());
        assertEquals("st-new", token.serviceToken);
        assertEquals("sec-new", token.ssecurity);
    }

    @Test
    public void systemAccountRefreshFailsWhenNoNewTokenComes() throws Exception {
        // sNextToken stays null, so once the old token is invalidated the account has none; the
        // refresh must fail once and report no account.
        AccountTestSupport.addSystemAccount("2002", "st-old,sec-old");

        LoginApi.getInstance().refreshServiceToken(mCallback);

        assertTrue(AccountTestSupport.waitFor(() -> mFailures.get() == 1));
        assertNull(mRefreshed.get());
    }

    @Test
    public void qrLoginRefreshExchangesThePassToken() throws Exception {
        // Read from the running server's data, so the check follows whatever cloudData put there
        // (cloud-st).
        String expected = mServer.getData().getJSONObject("account").getString("serviceToken");

        // The pass token is the one in cloudData's account; the refreshed account must keep the
        // user id and pass token and carry the server's token with the .io.mi.com domain.
        ThirdLoginApi.getInstance().refreshServiceToken("xiaomiio", AccountTestSupport.USER_ID,
                AccountTestSupport.PASS_TOKEN, RuntimeEnvironment.getApplication(), mCallback);

        assertTrue(AccountTestSupport.waitFor(() -> mRefreshed.get() != null));
        assertEquals(AccountTestSupport.USER_ID, mRefreshed.get().getUserId());
        assertEquals(AccountTestSupport.PASS_TOKEN, mRefreshed.get().getPassToken());
        assertEquals(expected, mRefreshed.get().getServiceToken("xiaomiio").serviceToken);
        assertEquals(".io.mi.com", mRefreshed.get().getServiceToken("xiaomiio").domain);
    }

    @Test
    public void aPassTokenThePassportRefusesFailsTheRefresh() throws Exception {
        // not-the-pass-token differs from the account's PASS_TOKEN, so the exchange must end in
        // one failure and no refreshed account.
        ThirdLoginApi.getInstance().refreshServiceToken("xiaomiio", AccountTestSupport.USER_ID,
                "not-the-pass-token", RuntimeEnvironment.getApplication(), mCallback);

        assertTrue(AccountTestSupport.waitFor(() -> mFailures.get() == 1));
        assertNull(mRefreshed.get());
    }
}
