/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * a signed-in account with its service token, the token's key (security) and the pass token.
 */
package com.xiaomi.accountsdk.account.data;

public class AccountInfo {
    public final String userId;
    public final String passToken;
    public final String serviceToken;
    public final String security;

    public AccountInfo(String userId, String passToken, String serviceToken, String security) {
        this.userId = userId;
        this.passToken = passToken;
        this.serviceToken = serviceToken;
        this.security = security;
    }
}
