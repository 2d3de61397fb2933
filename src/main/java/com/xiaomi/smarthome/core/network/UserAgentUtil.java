/*
 * Builds and caches a User-Agent string from OS, app, device, server region and account details,
 * keeping every character printable ASCII. getUserAgent builds the string once under sLock and
 * reuses it until clear drops the cache. sanitizeUA uses checkValid to return valid strings
 * unchanged, and URL-encodes any character outside the allowed range.
 */
package com.xiaomi.smarthome.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.core.utils.SHA1Util;
import com.xiaomi.smarthome.core.utils.SystemApi;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;

import java.net.URLEncoder;

public class UserAgentUtil {
    private static final String APP_VERSION_PREFIX = "";
    private static Object sLock = new Object();
    private static String sUserAgent;

    public static boolean checkValid(String value) {
        // Null or empty input counts as valid.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        int length = value.length();
        for (int i = 0; i < length; i++) {
            if (!isValidOkHttpHeaderValue(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static void clear() {
        synchronized (sLock) {
            sUserAgent = null;
        }
    }

    public static String getUserAgent(Context context) {
        synchronized (sLock) {
            // Built once under sLock and reused until clear sets the cache back to null.
            if (sUserAgent == null) {
                boolean isEurope = ServerBeanUtil.isEurope(SmartHomeClient.getCurrentServer());
                String imei = SystemApi.getInstance().getImei(context);
                ServerBean currentServer = SmartHomeClient.getCurrentServer();
                // Fields are joined with "-" after stripping "-" from each one, except the account
                // digest and the channel. In Europe the IMEI is hashed with the SHA-2 helper,
                // otherwise with MD5, and the country code is empty when there is no server.
                sUserAgent = sanitizeUA(SystemApi.getInstance().getOsName().replace("-", "") + "-" + SystemApi.getInstance().getOsVersion().replace("-", "") + "-" + SystemApi.getInstance().getAppVersion(context).replace("-", "") + "-" + SystemApi.getInstance().getDeviceBrand().replace("-", "") + "-" + SystemApi.getInstance().getDeviceModel().replace("-", "") + "-" + SystemApi.getInstance().getOsIncremental().replace("-", "") + "-" + SystemApi.getInstance().getDeviceId(context, isEurope).replace("-", "") + "-" + (currentServer != null ? currentServer.countryCode : "").replace("-", "") + "-" + (isEurope ? SHA1Util.getSHA2Digest(imei) : BuildConfigUtils.getMd5Digest(imei)).replace("-", "") + "-" + BuildConfigUtils.getMd5Digest(SmartHomeClient.getAccountClient().getMiId()) + "-" + SmartHomeClient.getChannel());
            }
        }
        String userAgent = sUserAgent;
        return userAgent == null ? "" : userAgent;
    }

    public static String sanitizeUA(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // A valid value is returned as is, with no copy.
        if (checkValid(value)) {
            return value;
        }
        try {
            StringBuilder builder = new StringBuilder(value.length());
            int length = value.length();
            for (int i = 0; i < length; i++) {
                char charAt = value.charAt(i);
                if (!isValidOkHttpHeaderValue(charAt)) {
                    // Each disallowed character is URL-encoded as UTF-8, for example "é" becomes
                    // "%C3%A9" and a newline becomes "%0A". If encoding throws, the unmodified
                    // value is returned.
                    builder.append(URLEncoder.encode("" + charAt, "UTF-8"));
                } else {
                    builder.append(charAt);
                }
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    private static boolean isValidOkHttpHeaderValue(char c) {
        // Accepts 32 to 126, printable ASCII from space to "~"; tab and DEL are rejected.
        return c > 31 && c < 127;
    }
}
