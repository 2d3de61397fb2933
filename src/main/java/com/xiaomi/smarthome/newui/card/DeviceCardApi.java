/*
 * Turns each PropertyParam into a {did, siid, piid} object, wraps the list as {"params": [...]}
 * and POSTs it through the network client; the reply string then goes to readValues. A
 * JSONException while building the body or parsing the reply reaches the callback as an Error with
 * code -1, and a network error is passed on unchanged.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads MIoT spec properties of devices from the cloud (/miotspec/prop/get): each asked
 * (did, siid, piid) comes back with its value, which is set on the matching PropertyParam; the
 * ones the cloud answered with a non-zero code are left out of the result.
 */
public class DeviceCardApi {
    public static final String PATH_SPEC_PROP_GET = "/miotspec/prop/get";

    /**
     * params must not be null; readValues sets values on these same objects and returns them, so
     * the caller's list is changed too.
     */
    public static void getDeviceSpecProp(Context context, final List<PropertyParam> params, final AsyncCallback<List<PropertyParam>, Error> callback) {
        JSONArray list = new JSONArray();
        try {
            for (PropertyParam param : params) {
                list.put(new JSONObject().put("did", param.getDid()).put("siid", param.getSiid()).put("piid", param.getPiid()));
            }
        } catch (JSONException e) {
            callback.onFailure(new Error(-1, e.toString()));
            return;
        }
        String body;
        try {
            body = new JSONObject().put("params", list).toString();
        } catch (JSONException e) {
            callback.onFailure(new Error(-1, e.toString()));
            return;
        }
        SmartHomeClient.getNetworkClient().callSmartHomeApi(PATH_SPEC_PROP_GET, "POST", body, new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String response) {
                try {
                    callback.onSuccess(readValues(params, response));
                } catch (JSONException e) {
                    callback.onFailure(new Error(-1, e.toString()));
                }
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    /** The reply is the answer array itself, or an object holding it as "result". */
    static List<PropertyParam> readValues(List<PropertyParam> params, String response) throws JSONException {
        String text = response.trim();
        // For example, "[{...}]" is parsed as the array, while "{"result":[...]}" is read through
        // "result"; an object without "result" gives null and so an empty list.
        JSONArray answers = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("result");
        List<PropertyParam> out = new ArrayList<>();
        if (answers == null) {
            return out;
        }
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.optJSONObject(i);
            // A missing "code" defaults to 0, so an answer that has only "value" still counts.
            if (answer == null || answer.optInt("code", 0) != 0 || !answer.has("value")) {
                continue;
            }
            for (PropertyParam param : params) {
                // The answer's did is read with optString, so the param's did is compared as a
                // string through String.valueOf.
                if (param.getSiid() == answer.optInt("siid") && param.getPiid() == answer.optInt("piid")
                        && answer.optString("did").equals(String.valueOf(param.getDid()))) {
                    param.setValue(answer.get("value"));
                    out.add(param);
                    // Only the first param matching the triple gets the value, so a duplicate
                    // triple in params stays unset.
                    break;
                }
            }
        }
        // The list follows the order of the answers, not of params.
        return out;
    }
}
