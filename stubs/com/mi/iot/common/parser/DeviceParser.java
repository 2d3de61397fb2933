// Stand-in for the MIoT spec SDK's spec-instance parser (an outside SDK no registry serves). Reads
// the public spec-instance JSON form: {"type", "services":[{"iid","type","properties":[{"iid",
// "type","format","access":[...]}],"actions":[{"iid","type","in":[piid...]}]}]}.
package com.mi.iot.common.parser;

import android.util.Log;

import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.Service;
import com.mi.iot.common.urn.UrnType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DeviceParser {
    private static final String TAG = "DeviceParser";

    /** Returns null when the text is not a spec-instance JSON object. */
    public static Device parseDevice(String specJson, String did) {
        if (specJson == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(specJson);
            Device device = new Device(specJson);
            device.setDeviceId(did);
            device.setDeviceType(UrnType.parse(root.optString("type", null)));
            device.setDescription(root.optString("description", null));
            JSONArray services = root.optJSONArray("services");
            for (int i = 0; services != null && i < services.length(); i++) {
                JSONObject s = services.getJSONObject(i);
                int siid = s.getInt("iid");
                Service service = new Service(siid, s.optString("type", null));
                JSONArray props = s.optJSONArray("properties");
                for (int j = 0; props != null && j < props.length(); j++) {
                    JSONObject p = props.getJSONObject(j);
                    List<String> access = new ArrayList<>();
                    JSONArray a = p.optJSONArray("access");
                    for (int k = 0; a != null && k < a.length(); k++) {
                        access.add(a.getString(k));
                    }
                    service.addProperty(new Property(siid, p.getInt("iid"), p.optString("type", null),
                            p.optString("format", null), access));
                }
                JSONArray actions = s.optJSONArray("actions");
                for (int j = 0; actions != null && j < actions.length(); j++) {
                    JSONObject ac = actions.getJSONObject(j);
                    List<Integer> in = new ArrayList<>();
                    JSONArray ins = ac.optJSONArray("in");
                    for (int k = 0; ins != null && k < ins.length(); k++) {
                        in.add(ins.getInt(k));
                    }
                    service.addAction(new Action(siid, ac.getInt("iid"), ac.optString("type", null), in));
                }
                device.addService(service);
            }
            return device;
        } catch (JSONException e) {
            Log.e(TAG, "parseDevice", e);
            return null;
        }
    }
}
