package com.xiaomi.smarthome.frame;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns the "result" object of a cloud reply into the caller's type. */
public interface JsonParser<T> {
    T parse(JSONObject jsonObject) throws JSONException;
}
