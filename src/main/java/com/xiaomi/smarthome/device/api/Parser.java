/*
 * Turns a reply string into a typed value for a Callback of the same type.
 */
package com.xiaomi.smarthome.device.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface Parser<T> {
    /** Reads the reply as a JSON object. */
    Parser<JSONObject> DEFAULT_PARSER = new Parser<JSONObject>() {
        @Override
        public JSONObject parse(String response) throws JSONException {
            // Text that isn't a JSON object makes the constructor throw JSONException to the
            // caller.
            return new JSONObject(response);
        }
    };

    T parse(String response) throws JSONException;
}
