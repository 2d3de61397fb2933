/*
 * Wraps org.json's JSONObject so that a stored JSON null reads as absent instead of as the NULL
 * sentinel.
 */
package com.xiaomi.smarthome.core.common.safejson;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSONObject whose optX readers treat a JSON null as absent. */
public class JSONObjectSafe extends JSONObject {
    public JSONObjectSafe(JSONObject jsonObject) throws JSONException {
        // Copies by printing and re-parsing the source, so later changes to the source are not
        // seen.
        super(jsonObject.toString());
    }

    public JSONObjectSafe(String json) throws JSONException {
        super(json);
    }

    @Override
    public Object opt(String name) {
        Object value = super.opt(name);
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public String optString(String name, String fallback) {
        // isNull is true both for a missing key and for a JSON null, so either returns the
        // fallback.
        return isNull(name) ? fallback : super.optString(name, fallback);
    }
}
