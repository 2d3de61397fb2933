package com.xiaomi.smarthome.device.api;

import org.json.JSONException;

public interface Parser<T> {
    T parse(String response) throws JSONException;
}
