package com.xiaomi.smarthome.tv.core.login;

/** What an account login or token refresh hands back. */
public class AccountInfo {
    public String userId;
    public String cUserId;
    public String serviceToken;
    public String security;
    public String passToken;
}
