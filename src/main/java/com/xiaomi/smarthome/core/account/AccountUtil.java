/*
 * Returns true only for a non-null token record whose sid, serviceToken, ssecurity and domain are
 * all non-empty.
 */
package com.xiaomi.smarthome.core.account;

import android.text.TextUtils;

public class AccountUtil {
    public static boolean validateMiServiceTokenInfo(MiServiceTokenInfo tokenInfo) {
        return (tokenInfo == null || TextUtils.isEmpty(tokenInfo.sid) || TextUtils.isEmpty(tokenInfo.serviceToken) || TextUtils.isEmpty(tokenInfo.ssecurity) || TextUtils.isEmpty(tokenInfo.domain)) ? false : true;
    }
}
