/*
 * Checks the property-request JSON that WalkingPadPropertiesUtil builds. The M1/V1 request and the
 * Op request each hold an array under the given did that lists that model's constants in a fixed
 * order. The general request, keyed by the string passed in, must contain at least the listed ids.
 * ids() flattens a request's array so that whole lists can be compared with assertEquals.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subscription asks each model for the property ids that its own constants name. */
@RunWith(RobolectricTestRunner.class)
public class WalkingPadPropertiesUtilTest {

    /**
     * Copies request[key] into a List that keeps both order and element types, so comparing it
     * with the constants' list checks content and order together.
     */
    private static List<Object> ids(JSONObject request, String key) throws Exception {
        JSONArray array = request.getJSONArray(key);
        Object[] out = new Object[array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.get(i);
        }
        return Arrays.asList(out);
    }

    @Test
    public void eachModelIsAskedForItsOwnPropertyIds() throws Exception {
        JSONObject m1v1 = WalkingPadPropertiesUtil.getPropertiesJsonStringForM1V1("did-1");
        // The request has exactly one key, the did.
        assertEquals(1, m1v1.length());
        assertEquals(Arrays.<Object>asList(WalkingPadPropertiesUtil.M1V1_SWITCH_STATUS,
                WalkingPadPropertiesUtil.M1V1_SPEED_LEVEL, WalkingPadPropertiesUtil.M1V1_CURRENT_DISTANCE,
                WalkingPadPropertiesUtil.M1V1_CALORIE, WalkingPadPropertiesUtil.M1V1_STATUS,
                WalkingPadPropertiesUtil.M1V1_WORKING_TIME, WalkingPadPropertiesUtil.M1V1_CURRENT_STEP_COUNT),
                ids(m1v1, "did-1"));

        JSONObject op = WalkingPadPropertiesUtil.getPropertiesJsonStringForOp("did-2");
        // List equality is positional, so the Op ids must also come in this exact order.
        assertEquals(Arrays.<Object>asList(WalkingPadPropertiesUtil.CURRENT_DISTANCE,
                WalkingPadPropertiesUtil.CALORIE, WalkingPadPropertiesUtil.WORKING_TIME,
                WalkingPadPropertiesUtil.CURRENT_STEP_COUNT, WalkingPadPropertiesUtil.HEART_RATE,
                WalkingPadPropertiesUtil.SWITCH_STATUS, WalkingPadPropertiesUtil.STATUS),
                ids(op, "did-2"));

        // The general request is checked only for membership, so extra ids or a different order
        // still pass.
        List<Object> all = ids(WalkingPadPropertiesUtil.getPropertiesJsonString("get"), "get");
        for (String id : new String[] {WalkingPadPropertiesUtil.SWITCH_STATUS, WalkingPadPropertiesUtil.SPEED_LEVEL,
                WalkingPadPropertiesUtil.MODE, WalkingPadPropertiesUtil.TARGET_DISTANCE,
                WalkingPadPropertiesUtil.TARGET_TIME, WalkingPadPropertiesUtil.LEFT_TIME,
                WalkingPadPropertiesUtil.HEART_RATE}) {
            // The id itself is the failure message, so a failure names the missing constant.
            assertEquals(id, true, all.contains(id));
        }
    }
}
