/*
 * Keeps the one logged-in account in memory and mirrors it as a JSON string in the private
 * preferences file core_mi_account. The singleton is built lazily from the client's application
 * context, and its constructor reads back the saved account, so a login survives a restart.
 * Setters change only memory: setMiAccount and setMiServiceToken must be followed by saveAccount
 * to persist, while clearAllAccount drops both copies at once. All account methods but
 * clearThirdAllAccount are synchronized on the instance.
 */
package com.xiaomi.smarthome.core.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the logged-in account and keeps it in SharedPreferences, so a login survives an app
 * restart: the saved account is read back when the singleton is first created.
 */
public class AccountManager {
    private static final String TAG = "AccountManager";
    private static final String PREFS_NAME = "core_mi_account";
    private static final String KEY_ACCOUNT = "account";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile AccountManager sInstance;

    private final Context mContext;
    private LoginMiAccount mMiAccount;

    private AccountManager(Context context) {
        // Must be set before load runs, because load reaches the preferences through mContext.
        mContext = context;
        mMiAccount = load();
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    // The saved account is read only here, once per process; later changes to the
                    // preferences file are not picked up.
                    sInstance = new AccountManager(SmartHomeClient.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public synchronized LoginMiAccount getMiAccount() {
        return mMiAccount;
    }

    /** The logged-in user id, or "" when nobody is logged in. */
    public synchronized String getMiId() {
        // A null account and an account with a null id both count as nobody logged in.
        if (mMiAccount == null || mMiAccount.getUserId() == null) {
            return "";
        }
        return mMiAccount.getUserId();
    }

    public synchronized boolean isLoggedIn() {
        // Stricter than getMiId's check: an empty id also counts as logged out.
        return mMiAccount != null && !TextUtils.isEmpty(mMiAccount.getUserId());
    }

    /** Sets the account in memory; saveAccount writes it out. */
    public synchronized void setMiAccount(LoginMiAccount account) {
        mMiAccount = account;
    }

    /**
     * Stores the token of one sid on the current account. Without a logged-in account there is
     * nothing to attach it to, and it is dropped.
     */
    public synchronized void setMiServiceToken(String sid, String serviceToken, String ssecurity, String domain, long timeDiff) {
        if (mMiAccount == null) {
            Log.e(TAG, "setMiServiceToken without an account, sid " + sid);
            return;
        }
        // Reusing the existing entry for this sid keeps its cUserId; a new entry starts with
        // cUserId null.
        MiServiceTokenInfo info = mMiAccount.getServiceToken(sid);
        if (info == null) {
            info = new MiServiceTokenInfo();
            info.sid = sid;
        }
        info.serviceToken = serviceToken;
        info.ssecurity = ssecurity;
        info.domain = domain;
        info.timeDiff = timeDiff;
        // Storing the entry again is a no-op for an existing entry, and adds a new one under its
        // sid.
        mMiAccount.setServiceToken(info);
    }

    /** Drops the account from memory and from the saved copy. */
    public synchronized void clearAllAccount() {
        mMiAccount = null;
        // apply writes the file in the background, so the removal may not be on disk yet when this
        // returns.
        prefs().edit().remove(KEY_ACCOUNT).apply();
    }

    /** Logout of an account signed in by QR code (not the TV's system account). */
    public void clearThirdAllAccount() {
        // Not synchronized itself; the lock is taken inside clearAllAccount.
        clearAllAccount();
    }

    public synchronized void saveAccount() {
        if (mMiAccount == null) {
            // A null account wipes the saved copy, matching what a fresh load would then return.
            prefs().edit().remove(KEY_ACCOUNT).apply();
            return;
        }
        try {
            // The key names here must match those read in load, or a saved account is read back
            // with missing fields.
            JSONObject json = new JSONObject();
            json.put("userId", mMiAccount.getUserId());
            json.put("passToken", mMiAccount.getPassToken());
            json.put("isSystemAccount", mMiAccount.isSystemAccount());
            JSONArray tokens = new JSONArray();
            // Iterates a copy of the token list, so concurrent token changes on the account cannot
            // break the loop.
            for (MiServiceTokenInfo info : mMiAccount.getAllServiceToken()) {
                JSONObject token = new JSONObject();
                token.put("sid", info.sid);
                token.put("cUserId", info.cUserId);
                token.put("serviceToken", info.serviceToken);
                token.put("ssecurity", info.ssecurity);
                token.put("domain", info.domain);
                token.put("timeDiff", info.timeDiff);
                tokens.put(token);
            }
            json.put("tokens", tokens);
            prefs().edit().putString(KEY_ACCOUNT, json.toString()).apply();
        } catch (JSONException e) {
            // On failure the previously saved string stays untouched.
            Log.e(TAG, "saveAccount", e);
        }
    }

    private LoginMiAccount load() {
        // Without a context there is no preferences file, so the manager starts logged out.
        if (mContext == null) {
            return null;
        }
        String saved = prefs().getString(KEY_ACCOUNT, null);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            LoginMiAccount account = new LoginMiAccount();
            // A missing key yields null rather than an empty string.
            account.setUserId(json.optString("userId", null));
            account.setPassToken(json.optString("passToken", null));
            account.setSystemAccount(json.optBoolean("isSystemAccount"));
            JSONArray tokens = json.optJSONArray("tokens");
            // A missing tokens array leaves the account with no service tokens.
            for (int i = 0; tokens != null && i < tokens.length(); i++) {
                // A non-object element throws, which makes the whole saved account unreadable, not
                // just that token.
                JSONObject token = tokens.getJSONObject(i);
                MiServiceTokenInfo info = new MiServiceTokenInfo();
                info.sid = token.optString("sid", null);
                info.cUserId = token.optString("cUserId", null);
                info.serviceToken = token.optString("serviceToken", null);
                info.ssecurity = token.optString("ssecurity", null);
                info.domain = token.optString("domain", null);
                info.timeDiff = token.optLong("timeDiff");
                // Entries without a sid are dropped by setServiceToken.
                account.setServiceToken(info);
            }
            return account;
        } catch (JSONException e) {
            // The unreadable string is left in preferences; the manager just starts logged out.
            Log.e(TAG, "saved account is unreadable", e);
            return null;
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
