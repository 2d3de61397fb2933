/*
 * Answers device and app facts through an eagerly created singleton. OS, model, incremental, IMEI
 * and device id come from BuildConfigUtils, and brand from Build.BRAND. Version name and code come
 * from the package manager's entry for the given context's own package, with defaults when that
 * entry can't be read.
 */
package com.xiaomi.smarthome.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;

/** System and app facts for the user agent and version checks. */
public class SystemApi {
    private static final SystemApi sInstance = new SystemApi();

    public static SystemApi getInstance() {
        return sInstance;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Any failure, such as the package not being found, yields null, which the version
            // getters turn into defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getOsName() {
        return BuildConfigUtils.getOSName();
    }

    public String getOsVersion() {
        return BuildConfigUtils.getOSVersion();
    }

    public String getAppVersion(Context context) {
        // Returns the same value as getAppVersionName.
        return getAppVersionName(context);
    }

    public String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to "1.0.0" when the package info or its versionName is null.
        return info != null && info.versionName != null ? info.versionName : "1.0.0";
    }

    public int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info can't be read.
        return info != null ? info.versionCode : 0;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return BuildConfigUtils.getDeviceModel();
    }

    public String getOsIncremental() {
        return BuildConfigUtils.getOsIncremental();
    }

    /**
     * The context argument is not consulted; the value comes from BuildConfigUtils alone.
     */
    public String getImei(Context context) {
        return BuildConfigUtils.getImei();
    }

    /** Europe gets no hardware id in the user agent. */
    public String getDeviceId(Context context, boolean isEurope) {
        return isEurope ? "" : BuildConfigUtils.getDeviceId();
    }
}
