/*
 * Turns one card control into a device call. doRpc picks the value to send from the control's
 * fixed value or, failing that, the caller's value, and tells the card type about the write before
 * sending. It then takes one of three routes from the card type's property key and the method: a
 * spec property write through SpecControllerManager.setProperties, a spec action through the
 * network client's "action" call, or a named method called with an array. Every success goes
 * through done, which tells the card type again and then the callback. Failures and JSON errors go
 * through fail, which logs and forwards an Error.
 */
package com.xiaomi.smarthome.newui.card;

import android.text.TextUtils;
import android.util.Log;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One control of a card item: its label and what it sends. doRpc writes a spec property
 * ("prop.siid.piid": set_properties), invokes a spec action ("action.siid.aiid") or calls the
 * device method (method, or "set_" + the property name) with the value.
 */
public class Operation {
    private static final String TAG = "CardOperation";
    /**
     * Matches keys such as "prop.2.1" or "action.3.4". Group 1 is the kind, group 2 the siid,
     * group 3 the piid or aiid. Any other key goes to the method route.
     */
    private static final Pattern SPEC_KEY = Pattern.compile("^(prop|action)\\.(\\d+)\\.(\\d+)$");

    /** The label the control shows. */
    public String name;
    /** The device method to call; empty for spec properties and actions. */
    public String method;
    /** The value this control always sends (a button); null: the value given to doRpc (a slider). */
    public Object value;

    public Operation(String name, String method, Object value) {
        this.name = name;
        this.method = method;
        this.value = value;
    }

    /** {"name", "method", "value"}: each may be missing. */
    public static Operation parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing name or method becomes an empty string, and an empty method later selects the
        // spec or "set_" route. value is Java null only when the key is absent, because a JSON
        // null comes back as JSONObject.NULL.
        return new Operation(json.optString("name", ""), json.optString("method", ""), json.has("value") ? json.opt("value") : null);
    }

    /** The value a call with the given one sends. */
    public Object valueFor(Object given) {
        // For example, a button built with "off" sends "off" whatever doRpc is given, while a
        // slider built with null sends the given 42.
        return value != null ? value : given;
    }

    /**
     * callback may be null. On success it receives the value actually sent. A null device fails at
     * once, before the card type is told anything.
     */
    public void doRpc(final Card.CardType cardType, Object givenValue, final Device device, final AsyncCallback<Object, Error> callback) {
        final Object sent = valueFor(givenValue);
        if (device == null) {
            fail(callback, new Error(-1, "no device"));
            return;
        }
        final String key = cardType != null ? cardType.getPropKey() : null;
        if (cardType != null) {
            // Called with false before any request goes out; done calls it again with true once
            // the device accepts the write.
            cardType.onValueWritten(device, sent, false);
        }
        // The spec route is tried only when the control has no method of its own, so a non-empty
        // method always wins, even over a "prop..." key.
        Matcher spec = key != null && TextUtils.isEmpty(method) ? SPEC_KEY.matcher(key) : null;
        try {
            if (spec != null && spec.matches() && spec.group(1).equals("prop")) {
                // For example, key "prop.2.1" with sent 30 gives params [{"did": the device's did,
                // "siid": 2, "piid": 1, "value": 30}].
                JSONObject param = new JSONObject().put("did", device.getDid()).put("siid", Integer.parseInt(spec.group(2)))
                        .put("piid", Integer.parseInt(spec.group(3))).put("value", sent);
                SpecControllerManager.getInstance(SmartHomeClient.getAppContext()).setProperties(
                        new JSONObject().put("params", new JSONArray().put(param)), new CompletedHandler() {
                            @Override
                            public void onSucceed() {
                                done(cardType, device, sent, callback);
                            }

                            @Override
                            public void onFailed(IotError error) {
                                fail(callback, new Error(error.getCode(), error.getMessage()));
                            }
                        });
                // Returning here keeps the method route below from also running; the outcome
                // arrives through the handler.
                return;
            }
            String callName;
            Object params;
            if (spec != null && spec.matches()) {
                callName = "action";
                // The action input is always an array: a JSONArray is passed as it is, null
                // becomes [], and any other value becomes a one-element array.
                JSONArray in = sent instanceof JSONArray ? (JSONArray) sent : sent == null ? new JSONArray() : new JSONArray().put(sent);
                params = new JSONObject().put("did", device.getDid()).put("siid", Integer.parseInt(spec.group(2)))
                        .put("aiid", Integer.parseInt(spec.group(3))).put("in", in);
            } else {
                // For example, profile key "power" with no method calls "set_power". A single
                // value is wrapped as [value] unless it is already a JSONArray.
                callName = !TextUtils.isEmpty(method) ? method : "set_" + key;
                params = sent instanceof JSONArray ? sent : new JSONArray().put(sent);
            }
            Callback<JSONObject> cb = new Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    done(cardType, device, sent, callback);
                }

                @Override
                public void onFailure(int code, String message) {
                    fail(callback, new Error(code, message));
                }
            };
            // Each response string is parsed as a JSON object before it reaches cb.
            Parser<JSONObject> parser = new Parser<JSONObject>() {
                @Override
                public JSONObject parse(String response) throws JSONException {
                    return new JSONObject(response);
                }
            };
            // Action calls pass an object and method calls pass an array, each through the
            // callMethod overload for that type.
            if (params instanceof JSONObject) {
                SmartHomeClient.getNetworkClient().callMethod(device.getModel(), device.getDid(), callName, (JSONObject) params, cb, parser);
            } else {
                SmartHomeClient.getNetworkClient().callMethod(device.getModel(), device.getDid(), callName, (JSONArray) params, cb, parser);
            }
        } catch (JSONException e) {
            // An error while building the JSON params ends as an Error with code -1.
            fail(callback, new Error(-1, e.toString()));
        }
    }

    /**
     * Runs only after the device accepted the write. The card type hears of it before the caller
     * does.
     */
    private static void done(Card.CardType cardType, Device device, Object sent, AsyncCallback<Object, Error> callback) {
        if (cardType != null) {
            cardType.onValueWritten(device, sent, true);
        }
        if (callback != null) {
            callback.onSuccess(sent);
        }
    }

    /**
     * Logs even when there is no callback to tell.
     */
    private static void fail(AsyncCallback<Object, Error> callback, Error error) {
        Log.w(TAG, "rpc failed: " + error);
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
