/*
 * Obtains an account and a parsed service token for a fixed service id from the platform
 * AccountManager. When an Activity is given, it starts the add-account flow; without one, it
 * reuses the system account already signed in. The public entry points addAccount and
 * refreshServiceToken run on an AsyncTask because each AccountManagerFuture.getResult call blocks.
 * They pick the account, then call getAuthTokenInternal or invalidateAuthTokenInternal, which turn
 * the raw token into an AccountInfo through ExtendedAuthToken.parse. The result, or null when
 * anything fails, is passed to callback.onSuccess on the main thread, so callers must treat null
 * as failure.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.xiaomi.smarthome.core.thread.AsyncTaskUtils;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.utils.AccountUtils;

/**
 * 账号辅助类
 */
public class AccountHelper {
    /**
     * Account type requested when adding an account, and used again when invalidating a cached
     * token.
     */
    private static final String ACCOUNT_TYPE = "com.xiaomi";
    private static final String TAG = "AccountHelper";

    public static final String CHECK_CLOUD_AUTH_ACTION = "com.xiaomi.account.action.CLOUD_OPEN";
    public static final int CHECK_CLOUD_AUTH_CODE = 1;

    /**
     * @param activity 弹出框支持
     */
    public static void addAccount(final Activity activity, final Callback<AccountInfo> callback) {
        // doInBackground blocks on AccountManager, so it must stay off the main thread;
        // onPostExecute then reports the result on the main thread.
        AsyncTaskUtils.exe(new AsyncTask<Object, Object, AccountInfo>() {
            @Override
            protected AccountInfo doInBackground(Object... params) {
                Log.e(TAG, "start add account");
                Account account;
                // Without an Activity no sign-in screen can be shown, so the call proceeds only if
                // an account is already signed in and otherwise yields null.
                if (activity == null) {
                    if (!isLogin()) {
                        return null;
                    } else {
                        account = AccountUtils.getXiaomiAccount();
                    }
                } else {
                    // With an Activity the add-account flow is started, so the user can sign in
                    // through the authenticator's own screens.
                    account = addAccountInternal(activity);
                }
                if (account == null) {
                    Log.e(TAG, "account is null");
                    return null;
                }
                return getAuthTokenInternal(activity, account, SID_XIAOMI_IO);
            }

            @Override
            protected void onPostExecute(AccountInfo accountInfo) {
                // A null accountInfo is also delivered through onSuccess, and onFailure is not
                // called here, so the caller must check for null.
                callback.onSuccess(accountInfo);
            }
        });
    }

    /**
     * Runs the add-account flow for ACCOUNT_TYPE and blocks in getResult until it finishes. It
     * returns the new Account only when the result bundle carries both a non-empty name and a
     * non-empty type. On cancellation, a missing field or any exception it returns null.
     */
    private static Account addAccountInternal(final Activity activity) {
        try {
            AccountManager accountManager = AccountManager.get(activity);
            AccountManagerFuture<Bundle> res = accountManager.addAccount(
                    ACCOUNT_TYPE, null, null, null, activity, null, null);
            if (res.isCancelled()) {
                return null;
            }
            Bundle bundle = res.getResult();
            String name = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
            String type = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
                return null;
            }
            return new Account(name, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean checkMiTVCloudStatus() {
        return AccountUtils.checkMiTVCloudStatus();
    }

    /**
     * Fetches the token for the sid half of sidDomain and splits it into service token and
     * security via ExtendedAuthToken.parse. If the authenticator needs the user first, the bundle
     * holds KEY_INTENT instead of a token; that intent is started only when an Activity was given,
     * and null is returned either way. A token that does not parse also yields null.
     */
    private static AccountInfo getAuthTokenInternal(Activity activity, Account account, Pair<String, String> sidDomain) {
        try {
            final String sid = sidDomain.first;
            final String domain = sidDomain.second;
            // The application context is used here rather than the Activity, so this call still
            // works when activity is null.
            AccountManager accountManager = AccountManager.get(CoreApi.getAppContext());
            AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account,
                    sid, true, null, null);
            Bundle bundle = future.getResult();
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            if (token == null) {
                if (activity != null) {
                    Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
                    activity.startActivity(intent);
                }
            } else {
                ExtendedAuthToken extendedAuthToken =
                        ExtendedAuthToken.parse(token);
                if (extendedAuthToken != null) {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.userId = account.name;
                    // This path has no cUserId, so it is set to an empty string rather than left
                    // null.
                    accountInfo.cUserId = "";
                    accountInfo.serviceToken = extendedAuthToken.authToken;
                    accountInfo.security = extendedAuthToken.security;
                    return accountInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取登陆后用户id
     */
    public static String getSystemUserId() {
        Account account = AccountUtils.getXiaomiAccount();
        if (account == null) {
            // Returns "0" when no account is signed in; LoginUtils.isLogin likewise treats "0" as
            // signed out.
            return "0";
        } else {
            return account.name;
        }
    }

    /**
     * Same contract as getAuthTokenInternal, but it first fetches the current token and
     * invalidates it in AccountManager's cache. The second getAuthToken therefore has to obtain a
     * new token from the authenticator instead of returning the cached one.
     */
    private static AccountInfo invalidateAuthTokenInternal(Activity activity, Account account, Pair<String, String> sidDomain) {
        try {
            final String sid = sidDomain.first;
            final String domain = sidDomain.second;
            AccountManager accountManager = AccountManager.get(CoreApi.getAppContext());
            Bundle result = accountManager.getAuthToken(account,
                    sid, true, null, null).getResult();
            String authtoken = result.getString("authtoken");
            accountManager.invalidateAuthToken(ACCOUNT_TYPE,
                    authtoken);
            // Only the result of this second request is parsed and returned.
            AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account,
                    sid, true, null, null);
            Bundle bundle = future.getResult();
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            if (token == null) {
                if (activity != null) {
                    Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
                    activity.startActivity(intent);
                }
            } else {
                ExtendedAuthToken extendedAuthToken =
                        ExtendedAuthToken.parse(token);
                if (extendedAuthToken != null) {
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.userId = account.name;
                    accountInfo.cUserId = "";
                    accountInfo.serviceToken = extendedAuthToken.authToken;
                    accountInfo.security = extendedAuthToken.security;
                    return accountInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isLogin() {
        return AccountUtils.isLogin();
    }

    /**
     * Mirrors addAccount step for step, including the add-account flow when an Activity is given,
     * but ends in invalidateAuthTokenInternal so that a fresh token is issued.
     */
    public static void refreshServiceToken(final Activity activity, final Callback<AccountInfo> callback) {
        AsyncTaskUtils.exe(new AsyncTask<Object, Object, AccountInfo>() {
            @Override
            protected AccountInfo doInBackground(Object... params) {
                Log.e(TAG, "start refresh token");
                Account account;
                if (activity == null) {
                    if (!isLogin()) {
                        return null;
                    } else {
                        account = AccountUtils.getXiaomiAccount();
                    }
                } else {
                    account = addAccountInternal(activity);
                }
                if (account == null) {
                    Log.e(TAG, "account is null");
                    return null;
                }
                return invalidateAuthTokenInternal(activity, account, SID_XIAOMI_IO);
            }

            @Override
            protected void onPostExecute(AccountInfo accountInfo) {
                callback.onSuccess(accountInfo);
            }
        });
    }

    /**
     * Service id and domain pair; only the service id half is passed to getAuthToken.
     */
    private static final Pair<String, String> SID_XIAOMI_IO =
            new Pair<String, String>("xiaomiio", ".io.mi.com");

    /**
     * Value pair parsed from the raw token text, which holds the service token and the security
     * value separated by a single comma.
     */
    static final class ExtendedAuthToken {
        private static final String SP = ",";

        public final String authToken;
        public final String security;

        private ExtendedAuthToken(String authToken, String security) {
            this.authToken = authToken;
            this.security = security;
        }

        static ExtendedAuthToken build(String authToken, String security) {
            return new ExtendedAuthToken(authToken, security);
        }

        /**
         * Splits on the comma and accepts exactly two non-empty parts. For "tok,sec" it returns
         * authToken "tok" and security "sec". "tok" gives one part and "a,b,c" gives three, so
         * both return null. "tok," also returns null because String.split drops the trailing empty
         * string, and ",sec" does too because its first part is empty.
         */
        public static ExtendedAuthToken parse(String raw) {
            if (TextUtils.isEmpty(raw)) {
                return null;
            }
            String[] splits = raw.split(SP);
            if (splits.length != 2 || TextUtils.isEmpty(splits[0]) || TextUtils.isEmpty(splits[1])) {
                return null;
            }
            return new ExtendedAuthToken(splits[0], splits[1]);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ExtendedAuthToken that = (ExtendedAuthToken) o;

            if (authToken != null ? !authToken.equals(that.authToken) : that.authToken != null)
                return false;
            if (security != null ? !security.equals(that.security) : that.security != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two fields as 31 * hash(authToken) + hash(security), with 0 for a null
            // field, matching the fields compared in equals.
            int result = authToken != null ? authToken.hashCode() : 0;
            result = 31 * result + (security != null ? security.hashCode() : 0);
            return result;
        }

        /**
         * Rebuilds the comma-joined text, so parse(x.toPlain()) equals x whenever both fields are
         * non-empty and contain no comma.
         */
        public String toPlain() {
            return authToken + SP + security;
        }
    }
}
