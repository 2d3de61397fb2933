/*
 * Loads a JSON configuration from the app asset "stat_config.json" through a single eagerly
 * created instance, and uses its "key_map" object to replace a statistic id with one mapped per
 * domain. Loading is attempted in the constructor and again on every lookup while no configuration
 * is held, so a missing app context or a failed parse only postpones it.
 */
package com.xiaomi.smarthome.stat.report;

import android.content.Context;

import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.stat.core.StatCoreApi;
import com.xiaomi.smarthome.stat.util.Streams;

import java.io.InputStream;

import org.json.JSONObject;

public class StatConfig {
    private JSONObject config;

    private StatConfig() {
        config = null;

        getConfig();
    }

    /**
     * Created when the class is initialised, so the first load attempt happens then.
     */
    static private StatConfig instance = new StatConfig();

    public static StatConfig getInstance() {
        return instance;
    }

    /**
     * Returns the cached object after the first successful parse; on any failure config stays null
     * and the next call reads the asset again.
     */
    private JSONObject getConfig() {
        if (config != null) {
            return config;
        }

        Context context = StatCoreApi.getInstance().getAppContext();
        if (context == null) {
            return null;
        }

        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("stat_config.json");
            byte[] buff = Streams.readAll(is);

            String json = new String(buff);
            config = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(is);
        }

        return config;
    }

    /**
     * With key_map {"x":{"s1":"k1"}}, ("x","s1") returns "k1"; a missing domain or key makes the
     * org.json getters throw, which is caught, so sid comes back unchanged, as it does for an
     * empty mapped value.
     */
    public String getMappedKeyId(String domain, String sid) {
        JSONObject cfg = getConfig();
        if (cfg == null) {
            return sid;
        }

        try {
            JSONObject maps = cfg.getJSONObject("key_map");
            if (maps == null) {
                return sid;
            }

            cfg = maps.getJSONObject(domain);
            if (cfg == null) {
                return sid;
            }

            String n = cfg.getString(sid);
            if (n != null && n.length() >= 1) {
                return n;
            } else {
                return sid;
            }
        } catch (Exception e) {
        }

        return sid;
    }
}
