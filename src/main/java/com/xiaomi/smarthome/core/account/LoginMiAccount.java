/*
 * Holds one account's user id, pass token, system-account flag and a map of service tokens keyed
 * by sid. Only the token methods are synchronized.
 */
package com.xiaomi.smarthome.core.account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A logged-in account: its user id, pass token and one service token per sid. */
public class LoginMiAccount {
    private String mUserId;
    private String mPassToken;
    private boolean mIsSystemAccount;
    /**
     * Insertion-ordered, so saveAccount writes tokens in the order their sids first appeared;
     * replacing a sid keeps its place.
     */
    private final Map<String, MiServiceTokenInfo> mServiceTokens = new LinkedHashMap<>();

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getPassToken() {
        return mPassToken;
    }

    public void setPassToken(String passToken) {
        mPassToken = passToken;
    }

    public boolean isSystemAccount() {
        return mIsSystemAccount;
    }

    public void setSystemAccount(boolean systemAccount) {
        mIsSystemAccount = systemAccount;
    }

    /**
     * A null entry or one without a sid is ignored; a second entry for the same sid replaces the
     * first.
     */
    public synchronized void setServiceToken(MiServiceTokenInfo info) {
        if (info != null && info.sid != null) {
            mServiceTokens.put(info.sid, info);
        }
    }

    public synchronized MiServiceTokenInfo getServiceToken(String sid) {
        return mServiceTokens.get(sid);
    }

    public synchronized List<MiServiceTokenInfo> getAllServiceToken() {
        // A fresh list, so callers may iterate or change it without touching the map.
        return new ArrayList<>(mServiceTokens.values());
    }
}
