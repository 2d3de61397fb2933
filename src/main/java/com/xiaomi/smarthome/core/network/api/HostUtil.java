/*
 * Resolves the base URLs for the cloud API and the spec service. Both methods first read the
 * "cloud_host" setting from shared preferences and return it as it stands when it is non-empty, so
 * that one setting overrides every other rule. Otherwise buildHost picks a host from the current
 * server and its environment string, while buildSpecHost falls back to a fixed https URL built
 * from MIOT_SPEC_HOST. The URLs built here carry the https scheme and no path.
 */
package com.xiaomi.smarthome.core.network.api;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;

public class HostUtil {
    /**
     * The release and preview constants hold the same value, so the environment choice in
     * buildHost only changes the result if one of them is changed.
     */
    public static final String SMART_HOME_API_RELEASE = "api.io.mi.com";
    public static final String SMART_HOME_API_PREVIEW = "api.io.mi.com";
    public static final String MIOT_SPEC_HOST = "miot-spec.org";

    /** The spec service's base URL; the "cloud_host" setting points it at the same host as the cloud. */
    public static String buildSpecHost() {
        String cloudHost = SharePrefsManager.getSettingString(SmartHomeClient.getAppContext(), "key_common_info", "cloud_host", "");
        return TextUtils.isEmpty(cloudHost) ? "https://" + MIOT_SPEC_HOST : cloudHost;
    }

    public static String buildHost() {
        // The "cloud_host" setting, when set, points the cloud at another host (e.g. this machine).
        String cloudHost = SharePrefsManager.getSettingString(SmartHomeClient.getAppContext(), "key_common_info", "cloud_host", "");
        if (!TextUtils.isEmpty(cloudHost)) {
            return cloudHost;
        }

        // Either value may be null or empty; the branches below handle both.
        ServerBean serverBean = SmartHomeClient.getCurrentServer();
        String serverEnv = SmartHomeClient.getCurrentServerEnv();
        String result = "https://" + SMART_HOME_API_RELEASE;
        // A null server takes the else branch, the same as a server for which isChinaMainLand is
        // true.
        if (null != serverBean && !ServerBeanUtil.isChinaMainLand(serverBean)) {
            if (TextUtils.isEmpty(serverEnv)) {
                result = "https://" + serverBean.machineCode + "." + SMART_HOME_API_RELEASE;
            } else if (serverEnv.equalsIgnoreCase("release")) {
                result = "https://" + serverBean.machineCode + "." + SMART_HOME_API_RELEASE;
            } else if (serverEnv.equalsIgnoreCase("preview")) {
                result = "https://" + serverBean.machineCode + "." + SMART_HOME_API_RELEASE;
            } else {
                result = "https://" + serverBean.machineCode + "." + SMART_HOME_API_RELEASE;
            }
        } else {
            // An environment other than empty, release or preview matches no branch and keeps the
            // release default assigned above.
            if (TextUtils.isEmpty(serverEnv)) {
                result = "https://" + SMART_HOME_API_RELEASE;
            } else if (serverEnv.equalsIgnoreCase("release")) {
                result = "https://" + SMART_HOME_API_RELEASE;
            } else if (serverEnv.equalsIgnoreCase("preview")) {
                result = "https://" + SMART_HOME_API_PREVIEW;
            }
        }
        return result;
    }

}
