package com.xiaomi.smarthome.core.account;

/** The service token of one service id (sid), with its RC4 key and the server time offset. */
public class MiServiceTokenInfo {
    public String sid;
    public String cUserId;
    public String serviceToken;
    public String ssecurity;
    public String domain;
    public long timeDiff;
}
