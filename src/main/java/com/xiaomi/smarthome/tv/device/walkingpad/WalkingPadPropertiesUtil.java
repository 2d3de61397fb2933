/*
 * Builds JSON request bodies that list device property identifiers for two families of walking
 * pads, the unprefixed one and M1V1. Each of the three builders fills a list with its fixed
 * identifiers and copies them in order into a JSONArray. It then returns an object whose only key
 * is the caller's method string, mapped to that array. The constants name the same identifiers for
 * reading the results, and the two families give some identifiers different meanings.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalkingPadPropertiesUtil {
    public static final String CALORIE = "prop.2.6";

    public static final String CURRENT_DISTANCE = "prop.2.5";

    public static final String CURRENT_STEP_COUNT = "prop.2.13";

    public static final String HEART_RATE = "prop.3.6";

    public static final String LEFT_DISTANCE = "prop.2.9";

    public static final String LEFT_TIME = "prop.2.10";

    /**
     * The M1V1 constants reuse identifiers from the other set with different meanings, e.g.
     * "prop.2.8" is WORKING_TIME in one set and M1V1_CURRENT_DISTANCE in the other, and
     * "prop.2.11" is TARGET_DISTANCE versus M1V1_WORKING_TIME. Read each value with the constants
     * of the family whose builder made the request.
     */
    public static final String M1V1_CALORIE = "prop.2.14";

    public static final String M1V1_CURRENT_DISTANCE = "prop.2.8";

    public static final String M1V1_CURRENT_STEP_COUNT = "prop.2.17";

    public static final String M1V1_SPEED_LEVEL = "prop.2.3";

    public static final String M1V1_STATUS = "prop.2.18";

    public static final String M1V1_SWITCH_STATUS = "prop.2.1";

    public static final String M1V1_WORKING_TIME = "prop.2.11";

    public static final String MODE = "prop.2.4";

    public static final String SPEED_LEVEL = "prop.2.3";

    public static final String STATUS = "prop.2.7";

    public static final String SWITCH_STATUS = "prop.2.1";

    public static final String TARGET_DISTANCE = "prop.2.11";

    public static final String TARGET_TIME = "prop.2.12";

    public static final String WORKING_TIME = "prop.2.8";

    /**
     * Returns {method: [...]}, where the array holds the identifiers added below in exactly this
     * order.
     */
    public static JSONObject getPropertiesJsonString(String method) {
        JSONObject result = new JSONObject();
        List<String> arr = new ArrayList();
        arr.add("prop.2.1");
        arr.add("prop.2.3");
        arr.add("prop.2.4");
        arr.add("prop.2.5");
        arr.add("prop.2.6");
        arr.add("prop.2.7");
        arr.add("prop.2.8");
        arr.add("prop.2.9");
        arr.add("prop.2.10");
        arr.add("prop.2.5");
        arr.add("prop.2.11");
        arr.add("prop.2.12");
        arr.add("prop.2.13");
        arr.add("prop.3.6");
        JSONArray array = new JSONArray();
        int i = 0;
        // JSONArray.put appends, so the array keeps the list's insertion order.
        while (i < arr.size()) {
            array.put(arr.get(i));
            i++;
        }
        try {
            // JSONObject rejects a null name with JSONException; the exception is only printed, so
            // a null method yields an empty object.
            result.put(method, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Seven identifiers, each matching an M1V1 constant: switch status, speed level, current
     * distance, calorie, status, working time and step count.
     */
    public static JSONObject getPropertiesJsonStringForM1V1(String method) {
        JSONObject result = new JSONObject();
        List<String> arr = new ArrayList();
        arr.add("prop.2.1");
        arr.add("prop.2.3");
        arr.add("prop.2.8");
        arr.add("prop.2.14");
        arr.add("prop.2.18");
        arr.add("prop.2.11");
        arr.add("prop.2.17");
        JSONArray array = new JSONArray();
        int i = 0;
        while (i < arr.size()) {
            array.put(arr.get(i));
            i++;
        }
        try {
            result.put(method, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Seven identifiers matching unprefixed constants: current distance, calorie, working time,
     * step count, heart rate, switch status and status.
     */
    public static JSONObject getPropertiesJsonStringForOp(String method) {
        JSONObject result = new JSONObject();
        List<String> arr = new ArrayList();
        arr.add("prop.2.5");
        arr.add("prop.2.6");
        arr.add("prop.2.8");
        arr.add("prop.2.13");
        arr.add("prop.3.6");
        arr.add("prop.2.1");
        arr.add("prop.2.7");
        JSONArray array = new JSONArray();
        int i = 0;
        while (i < arr.size()) {
            array.put(arr.get(i));
            i++;
        }
        try {
            result.put(method, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
