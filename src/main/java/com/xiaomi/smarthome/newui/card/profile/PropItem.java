package com.xiaomi.smarthome.newui.card.profile;

import com.xiaomi.smarthome.newui.card.Operation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One item of a card description: the property it shows ("prop" - a device property name, or
 * "prop.siid.piid" / "action.siid.aiid" of a spec device), its shape ("button", "slider", "text",
 * "number", "image", "robot"), label, unit, ratio, range and step, names of values
 * ("value_names": {"1": "Auto"}), the value that counts as active ("active_value"), gradient
 * colours (colour resource names) and its controls ("operations": [{"name", "method", "value"}]).
 */
public class PropItem {
    public static final String SHAPE_BUTTON = "button";
    public static final String SHAPE_SLIDER = "slider";
    public static final String SHAPE_TEXT = "text";
    public static final String SHAPE_NUMBER = "number";
    public static final String SHAPE_IMAGE = "image";
    public static final String SHAPE_ROBOT = "robot";

    public String propKey;
    public String shape;
    public String name;
    public String unit = "";
    public double ratio = 1;
    /** Digits after the point; -1: as many as the ratio has. */
    public int decimals = -1;
    public float min;
    public float max;
    public float step = 1;
    public Object activeValue;
    public String startColor;
    public String endColor;
    public final Map<String, String> valueNames = new LinkedHashMap<>();
    public final List<Operation> operations = new ArrayList<>();

    public static PropItem parse(JSONObject json) {
        PropItem item = new PropItem();
        item.propKey = json.optString("prop", null);
        item.shape = json.optString("shape", SHAPE_TEXT);
        item.name = json.optString("name", item.propKey);
        item.unit = json.optString("unit", "");
        item.ratio = json.optDouble("ratio", 1);
        item.decimals = json.optInt("decimals", -1);
        item.min = (float) json.optDouble("min", 0);
        item.max = (float) json.optDouble("max", 100);
        item.step = (float) json.optDouble("step", 1);
        item.activeValue = json.has("active_value") ? json.opt("active_value") : null;
        item.startColor = json.optString("start_color", null);
        item.endColor = json.optString("end_color", null);
        JSONObject names = json.optJSONObject("value_names");
        if (names != null) {
            for (Iterator<String> it = names.keys(); it.hasNext(); ) {
                String key = it.next();
                item.valueNames.put(key, names.optString(key));
            }
        }
        JSONArray ops = json.optJSONArray("operations");
        for (int i = 0; ops != null && i < ops.length(); i++) {
            Operation op = Operation.parse(ops.optJSONObject(i));
            if (op != null) {
                item.operations.add(op);
            }
        }
        return item;
    }

    /** Whether the property belongs to a spec device ("prop.siid.piid" or "action.siid.aiid"). */
    public boolean isSpec() {
        return propKey != null && propKey.matches("^(prop|action)\\.\\d+\\.\\d+$");
    }
}
