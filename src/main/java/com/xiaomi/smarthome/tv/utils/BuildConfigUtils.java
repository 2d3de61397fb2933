/*
 * Gathers app, OS and device identity values as strings, the main product being a dash-separated
 * user agent. getDeviceId hashes the telephony ID, Android ID and build serial with SHA-1 and
 * caches the result in mDeviceId. getImeiMd5 hashes the telephony ID with MD5, and getUserAgent
 * combines these with OS, version and model fields, building the string once and caching it.
 * Channel, version name and debug/release flags are fixed constants, not read from the build. BC
 * exposes the same static methods through IBuildConfig by plain delegation, so every instance
 * shares the static caches.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.IBuildConfig;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class BuildConfigUtils {
    /**
     * Cache for getDeviceId. Null or empty means not computed yet, so the first call fills it and
     * later calls reuse it.
     */
    static String mDeviceId;
    /**
     * Reads versionName of the running package through CoreApi's application context. Any
     * exception, such as the package not being found or the context not being ready, makes it
     * return "1.0.0".
     */
    public static String getAppVersion() {
        try {
            String versionName = "";
            versionName = CoreApi.getAppContext().getPackageManager().getPackageInfo(CoreApi.getAppContext().getPackageName(), 0).versionName;
            return versionName;
        } catch (Exception e) {
        }
        return "1.0.0";
    }

    /**
     * The hashing helpers encode through this so a digest of the same text is stable. It falls
     * back to the platform default charset only if UTF-8 is reported unsupported.
     */
    public static byte[] getBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    public static String getChannel() {
        return "GOOGLE_PLAY";
    }

    /**
     * The parts are concatenated with no separator before hashing. A source that fails or is
     * missing contributes "". For example, with no telephony ID, Android ID "abc" and serial "S1",
     * the text hashed is "abcS1".
     */
    public static String getDeviceId() {
        String deviceId = "";
        if (TextUtils.isEmpty(mDeviceId)) {
            String telephonyId = "";
            try {
                // "phone" is the telephony service name. A missing permission or service throws
                // here and leaves the ID empty.
                telephonyId = ((TelephonyManager) CoreApi.getAppContext().getSystemService("phone")).getDeviceId();
            } catch (Exception e) {
            }
            if (telephonyId == null) {
                telephonyId = "";
            }
            String androidId = "";
            try {
                androidId = Settings.Secure.getString(CoreApi.getAppContext().getContentResolver(), "android_id");
            } catch (Exception e) {
            }
            if (androidId != null) {
                deviceId = androidId;
            }
            String temp =  telephonyId + deviceId + Build.SERIAL;
            mDeviceId = getSHA1Digest(temp);
        }
        return mDeviceId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Prefixes the label resource and ": " to getLiteralVersionInfo.
     */
    public static String getFullLiteralVersionInfo(Context context) {
        return context.getResources().getString(R.string.settings_tip4_name) + ": " + getLiteralVersionInfo(context);
    }

    /**
     * Unlike getDeviceId this is not cached, so each call queries the telephony service again. It
     * returns "" when the ID is null, empty or unavailable.
     */
    public static String getImei() {
        String imei = "";
        String telephonyId = "";
        try {
            telephonyId = ((TelephonyManager) CoreApi.getAppContext().getSystemService("phone")).getDeviceId();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(telephonyId)) {
            imei = telephonyId;
        }
        return imei;
    }

    /**
     * With no IMEI this still returns a 32-character digest, computed over the empty string.
     */
    public static String getImeiMd5() {
        return getMd5Digest(getImei());
    }

    /**
     * Inserts the fixed getVersionName value, not the installed package version, into the
     * settings_version format resource.
     */
    public static String getLiteralVersionInfo(Context context) {
        return context.getResources().getString(R.string.settings_version, getVersionName());
    }

    /**
     * %1$032X prints the non-negative BigInteger (signum 1) in uppercase hex, zero-padded to 32
     * digits. This keeps leading zero bytes of the 16-byte digest: a digest starting with 0x0A
     * would otherwise print only 31 characters. A missing algorithm becomes an unchecked
     * RuntimeException.
     */
    public static String getMd5Digest(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(getBytes(text));
            return String.format("%1$032X", new Object[]{new BigInteger(1, messageDigest.digest())});
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getOSName() {
        return "Android";
    }

    /**
     * Falls back to "unknown" when RELEASE is null or empty.
     */
    public static String getOSVersion() {
        String release = Build.VERSION.RELEASE;
        return TextUtils.isEmpty(release) ? "unknown" : release;
    }

    public static String getOsIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * Same scheme as getMd5Digest, but padded to 40 hex digits for the 20-byte SHA-1 digest.
     */
    public static String getSHA1Digest(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(getBytes(text));
            return String.format("%1$040X", new Object[]{new BigInteger(1, messageDigest.digest())});
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Built once by getUserAgent and then returned unchanged.
     */
    private static String userAgentStr;

    /**
     * Double-checked locking: the outer check skips the lock once the string is built, and the
     * inner check stops a second thread from rebuilding it. Dashes are stripped from the first
     * seven fields so the eight dash-separated fields stay splittable; for example OS version
     * "11-beta" becomes "11beta". The account ID is appended as is. Because the result is cached,
     * a later change of account ID is not reflected while the class stays loaded.
     */
    public static String getUserAgent() {
        if (userAgentStr == null) {
            synchronized (BuildConfigUtils.class) {
                if (userAgentStr == null) {
                    userAgentStr = String.format(Locale.US, "%s-%s-%s-%s-%s-%s-%s-%s", new Object[]{getOSName().replace("-", ""), getOSVersion().replace("-", ""), getAppVersion().replace("-", ""), getDeviceModel().replace("-", ""), getOsIncremental().replace("-", ""), getDeviceId().replace("-", ""), getImeiMd5().replace("-", ""), SmartHomeClient.getAccountClient().getMiId()});
                }
            }
        }
        return userAgentStr;
    }

    /**
     * Fixed constant, independent of getAppVersion, which reads the installed package, so the two
     * can differ.
     */
    public static String getVersionName() {
        return "2.4.3.101";
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isRelease() {
        return true;
    }

    /**
     * Each method forwards to its static counterpart, so all instances share the same cached
     * device ID and user agent.
     */
    public static class BC implements IBuildConfig {
        public static BC newInstance() {
            return new BC();
        }

        public String getAppVersion() {
            return BuildConfigUtils.getAppVersion();
        }

        public String getChannel() {
            return BuildConfigUtils.getChannel();
        }

        public String getDeviceId() {
            return BuildConfigUtils.getDeviceId();
        }

        public String getDeviceModel() {
            return BuildConfigUtils.getDeviceModel();
        }

        public String getImei() {
            return BuildConfigUtils.getImei();
        }

        public String getImeiMd5() {
            return BuildConfigUtils.getImeiMd5();
        }

        public String getOSName() {
            return BuildConfigUtils.getOSName();
        }

        public String getOSVersion() {
            return BuildConfigUtils.getOSVersion();
        }

        public String getOsIncremental() {
            return BuildConfigUtils.getOsIncremental();
        }

        public String getUserAgent() {
            return BuildConfigUtils.getUserAgent();
        }

        public String getVersionName() {
            return BuildConfigUtils.getVersionName();
        }

        public boolean isDebug() {
            return BuildConfigUtils.isDebug();
        }

        public boolean isRelease() {
            return BuildConfigUtils.isRelease();
        }
    }

}
