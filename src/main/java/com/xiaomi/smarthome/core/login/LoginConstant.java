package com.xiaomi.smarthome.core.login;

import android.text.TextUtils;

/** Login constants: the cookie domain each service id's token belongs to. */
public class LoginConstant {
    public static final String SID_XIAOMI_IO = "xiaomiio";
    public static final String DOMAIN_XIAOMI_IO = ".io.mi.com";

    /** The domain for the smart-home sid; other sids have none. */
    public static String getDomainBySid(String sid) {
        if (TextUtils.equals(SID_XIAOMI_IO, sid)) {
            return DOMAIN_XIAOMI_IO;
        }
        return "";
    }
}
