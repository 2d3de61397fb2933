/*
 * Computes an HMAC-SHA1 of a string under a string key, both encoded as UTF-8, and returns the MAC
 * Base64-encoded as a String. EnResult logs its input and the result around a call to hmac_sha1.
 */
package com.xiaomi.cameragroup.utils;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.syvolin.camera.util.Base64;
import com.syvolin.log.AntsLog;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1 {
    private static final String TAG="Encryption";
    private static final String DEFAULT_SALT = "YOUR_DEFAULT_SALT";
    /**
     * The data comes first here and the key second, the reverse of hmac_sha1's order.
     */
    public static String EnResult(String strCaptchaCode, String strKey) {
        AntsLog.d(TAG, "summary:" + strCaptchaCode);
        String base64Data = hmac_sha1(strKey, strCaptchaCode);
        AntsLog.d(TAG, "base64Data:" + new String(base64Data));
        return base64Data;
    }

    public static String hmac_sha1(String key, String datas) {
        // Returned unchanged when encoding, key setup or the MAC fails, so callers get an empty
        // string rather than an exception.
        String reString = "";
        try {
            byte[] data = key.getBytes("UTF-8");
            SecretKey secretKey = new SecretKeySpec(data, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] text = datas.getBytes("UTF-8");
            // HMAC-SHA1 always yields 20 bytes, whatever the length of the data.
            byte[] d = mac.doFinal(text);
            reString = new String(Base64.encode(d));
        } catch (Exception e) {
            SmartHomeLog.e(TAG, "hmac_sha1: ", e);
        }
        return reString;
    }
}
