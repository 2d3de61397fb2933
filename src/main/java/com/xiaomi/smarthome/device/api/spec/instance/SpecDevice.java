/*
 * Parses a spec-instance JSON string into a SpecDevice that holds its services in siid order, each
 * with its properties in piid order. Any malformed input gives null rather than a partial device.
 * parse builds each SpecService and fills it through the package-level addProperty before putting
 * it into the device's map. getServices then hands out a read-only view of that map.
 */
package com.xiaomi.smarthome.device.api.spec.instance;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * A device's spec instance: its URN type and its services by siid, read from the spec-instance
 * JSON ({"type", "services":[{"iid","type","properties":[{"iid","type","format","access"}]}]}).
 */
public class SpecDevice {
    private final String mType;
    /**
     * The TreeMap keyed by siid keeps the services sorted, and a repeated siid replaces the
     * earlier service.
     */
    private final Map<Integer, SpecService> mServices = new TreeMap<>();

    public SpecDevice(String type) {
        mType = type;
    }

    /** Null when the text is not a spec instance. */
    public static SpecDevice parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            SpecDevice device = new SpecDevice(root.optString("type", null));
            JSONArray services = root.optJSONArray("services");
            // A missing "services" array yields a device with no services, not null.
            for (int i = 0; services != null && i < services.length(); i++) {
                JSONObject s = services.getJSONObject(i);
                // getInt throws when a service lacks an integer "iid", and the catch below turns
                // that into null for the whole parse.
                SpecService service = new SpecService(s.getInt("iid"), s.optString("type", null), s.optString("description", null));
                JSONArray props = s.optJSONArray("properties");
                for (int j = 0; props != null && j < props.length(); j++) {
                    JSONObject p = props.getJSONObject(j);
                    JSONArray access = p.optJSONArray("access");
                    // Writable comes from a text search for the quoted word write in the access
                    // array's JSON form. For example, ["read","write","notify"] gives true and
                    // ["read","notify"] gives false.
                    service.addProperty(new SpecProperty(p.getInt("iid"), new SpecProperty.Definition(p.optString("type", null),
                            p.optString("format", null), access != null && access.toString().contains("\"write\""))));
                }
                device.mServices.put(service.getIid(), service);
            }
            return device;
        } catch (Exception e) {
            return null;
        }
    }

    public String getType() {
        return mType;
    }

    public Map<Integer, SpecService> getServices() {
        // Callers cannot add services through this view, but it reflects the live map.
        return Collections.unmodifiableMap(mServices);
    }
}
