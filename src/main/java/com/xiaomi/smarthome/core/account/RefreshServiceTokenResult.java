/*
 * Plain holder of public fields: user id, pass token, service token, ssecurity and a time
 * difference.
 */
package com.xiaomi.smarthome.core.account;

public class RefreshServiceTokenResult {
    public String userId;
    public String passToken;
    public String serviceToken;
    public String ssecurity;
    public long timeDiff;
}
