package com.xiaomi.smarthome.tv.ui.view.detailitemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean1;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean2;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean6;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.ValueListBaseItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Builds a DeviceConfig from the device's bundled spec instance (spec_instance/<urn with ':' as
 * '-'>.json). Properties are named by the fourth field of their type URN ("on", "mode", ...); the
 * first property of a name (outside device-information) is the one used. Items:
 * - every "on" property joins the switch group (type 6);
 * - a read-only number with a string "detail_item1_<name>" becomes a status line (type 1) shown
 *   while "on" is true;
 * - the first two writable properties with a value-list become the value choosers (type 2);
 * - other writable bool properties go to the "more" toggle list (type 5).
 * Titles, descriptions and icons are resource names made from the service and property names
 * (resName): "treadmill" titles the switch group, "treadmill_mode" the mode chooser, each value
 * is a string and a drawable such as "treadmill_mode_standby", and each toggle is a string with
 * "_enable", "_focus" and "_disable" drawables.
 */
public class DeviceConfigUtil {
    private static final String TAG = "DeviceConfigUtil";
    public static final String PROP_ON = "on";

    public static DeviceConfig getDeviceConfig(String specUrn) {
        DeviceConfig config = new DeviceConfig();
        config.specUrn = specUrn;
        return config;
    }

    private static String nameOf(String typeUrn) {
        if (typeUrn == null) {
            return null;
        }
        String[] parts = typeUrn.split(":");
        return parts.length > 3 ? parts[3] : null;
    }

    /** A resource name from spec names: ("walking-pad", "mode", "Auto") gives "walking_pad_mode_auto". */
    private static String resName(String... parts) {
        return TextUtils.join("_", parts).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    private static DetailViewItemBean5 toggle(String propName, List<Pair<String, Object>> watchList, String name) {
        return new DetailViewItemBean5(propName, watchList, name, name + "_enable", name + "_focus", name + "_disable");
    }

    public static void parseSpecDevice(DeviceConfig config, Device device) {
        if (config == null || device == null) {
            return;
        }
        config.did = device.getDid();
        String urn = TextUtils.isEmpty(config.specUrn) ? device.getSpecUrn() : config.specUrn;
        if (TextUtils.isEmpty(urn)) {
            return;
        }
        Context context = SmartHomeClient.getAppContext();
        String json = FileUtils.loadJSONFromAsset(context, "spec_instance/" + urn.replace(":", "-") + ".json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<Pair<String, Object>> whileOn = new ArrayList<>();
        whileOn.add(new Pair<String, Object>(PROP_ON, Boolean.TRUE));
        try {
            JSONArray services = new JSONObject(json).optJSONArray("services");
            for (int i = 0; services != null && i < services.length(); i++) {
                JSONObject s = services.getJSONObject(i);
                String serviceName = nameOf(s.optString("type"));
                if ("device-information".equals(serviceName)) {
                    continue;
                }
                int siid = s.getInt("iid");
                JSONArray props = s.optJSONArray("properties");
                for (int j = 0; props != null && j < props.length(); j++) {
                    JSONObject p = props.getJSONObject(j);
                    String name = nameOf(p.optString("type"));
                    if (name == null || config.devicePropertyMap.containsKey(name)) {
                        continue;
                    }
                    config.devicePropertyMap.put(name, new DeviceProperty(siid, p.getInt("iid")));
                    String access = String.valueOf(p.optJSONArray("access"));
                    boolean writable = access.contains("write");
                    String format = p.optString("format");
                    JSONArray valueList = p.optJSONArray("value-list");
                    if (PROP_ON.equals(name)) {
                        if (config.detailViewItemBean6 == null) {
                            config.detailViewItemBean6 = new DetailViewItemBean6(resName(serviceName));
                        }
                        config.detailViewItemBean6.switchList.add(toggle(name, null, resName(serviceName, name)));
                    } else if (!writable && !"string".equals(format) && !"bool".equals(format)) {
                        String tip = "detail_item1_" + name.replace('-', '_').replace('.', '_');
                        if (context.getResources().getIdentifier(tip, "string", context.getPackageName()) != 0) {
                            config.detailViewItem1List.add(new DetailViewItemBean1(name, whileOn, tip));
                        }
                    } else if (writable && valueList != null && valueList.length() > 0
                            && (config.detailViewITemBean2 == null || config.detailViewItemBean22 == null)) {
                        List<ValueListBaseItemBean.ValueBean> values = new ArrayList<>();
                        for (int k = 0; k < valueList.length(); k++) {
                            JSONObject v = valueList.getJSONObject(k);
                            String value = resName(serviceName, name, v.optString("description"));
                            values.add(new ValueListBaseItemBean.ValueBean(v.opt("value"), value, value));
                        }
                        ValueListBaseItemBean list = new ValueListBaseItemBean(name, whileOn, values, resName(serviceName, name));
                        list.TYPE = 3;
                        DetailViewItemBean2 bean = new DetailViewItemBean2(name, whileOn, list);
                        if (config.detailViewITemBean2 == null) {
                            config.detailViewITemBean2 = bean;
                        } else {
                            config.detailViewItemBean22 = bean;
                        }
                    } else if (writable && "bool".equals(format)) {
                        config.detailViewItemBean5List.add(toggle(name, whileOn, resName(serviceName, name)));
                    }
                }
            }
        } catch (JSONException e) {
            SmartHomeLog.e(TAG, "parseSpecDevice " + urn + " " + e);
        }
    }

    /** [{did, siid, piid}] of every property in the config. */
    public static JSONArray getSpecListJsonArray(DeviceConfig config) {
        JSONArray array = new JSONArray();
        if (config == null) {
            return array;
        }
        for (DeviceProperty p : config.devicePropertyMap.values()) {
            try {
                JSONObject o = new JSONObject();
                o.put("did", config.did);
                o.put("siid", p.siid);
                o.put("piid", p.piid);
                array.put(o);
            } catch (JSONException ignored) {
            }
        }
        return array;
    }

    /** {did: ["prop.siid.piid", ...]} of every property in the config. */
    public static JSONObject getSubscribeParam(DeviceConfig config) {
        JSONObject o = new JSONObject();
        if (config == null || config.did == null) {
            return o;
        }
        JSONArray keys = new JSONArray();
        Iterator<DeviceProperty> it = config.devicePropertyMap.values().iterator();
        while (it.hasNext()) {
            DeviceProperty p = it.next();
            keys.put("prop." + p.siid + "." + p.piid);
        }
        try {
            o.put(config.did, keys);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
