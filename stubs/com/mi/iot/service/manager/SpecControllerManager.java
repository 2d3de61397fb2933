// Stand-in for the MIoT spec SDK's controller (an outside SDK no registry serves). Every read,
// write and action becomes a cloud RPC through the app's own
// SmartHomeClient.getNetworkClient().callMethod: "get_properties" with [{did,siid,piid}],
// "set_properties" with [{did,siid,piid,value}] and "action" with {did,siid,aiid,in:[values]}.
// The reply's "result" list ([{did,siid,piid,code,value}]) is copied back, code 0 meaning valid.
// Handlers are always called on the main thread.
package com.mi.iot.service.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.handler.PropertiesChangedListener;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.instance.Property;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpecControllerManager implements ISpecCtrlManager {
    private static SpecControllerManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized SpecControllerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpecControllerManager();
        }
        return sInstance;
    }

    private interface RpcResult {
        void onResult(Object result, IotError error);
    }

    private static String modelOf(String did) {
        try {
            com.xiaomi.smarthome.device.Device d = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
            if (d != null && d.getModel() != null) {
                return d.getModel();
            }
        } catch (RuntimeException ignored) {
        }
        return "";
    }

    /** One RPC; the reply's "result" (or the reply itself when it has none) reaches cb on the main thread. */
    private void rpc(String model, String did, String method, Object params, final RpcResult cb) {
        Callback<JSONObject> callback = new Callback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject response) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Object result = response == null ? null : response.opt("result");
                        cb.onResult(result != null ? result : response, null);
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String message) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(null, new IotError(code, message));
                    }
                });
            }
        };
        Parser<JSONObject> parser = new Parser<JSONObject>() {
            @Override
            public JSONObject parse(String response) throws JSONException {
                return new JSONObject(response);
            }
        };
        if (model == null) {
            model = "";
        }
        if (params instanceof JSONArray) {
            SmartHomeClient.getNetworkClient().callMethod(model, did, method, (JSONArray) params, callback, parser);
        } else {
            SmartHomeClient.getNetworkClient().callMethod(model, did, method, (JSONObject) params, callback, parser);
        }
    }

    /** Splits [{did,...}] into one list per did, keeping order. */
    private static Map<String, JSONArray> byDid(JSONArray params) {
        Map<String, JSONArray> map = new LinkedHashMap<>();
        for (int i = 0; params != null && i < params.length(); i++) {
            JSONObject o = params.optJSONObject(i);
            if (o == null) {
                continue;
            }
            String did = o.optString("did");
            JSONArray list = map.get(did);
            if (list == null) {
                list = new JSONArray();
                map.put(did, list);
            }
            list.put(o);
        }
        return map;
    }

    /** Sends one RPC per did and joins the result lists; the first failure fails the whole call. */
    private void callPerDid(final String method, JSONArray params, final CommonHandler<JSONArray> handler) {
        final Map<String, JSONArray> groups = byDid(params);
        if (groups.isEmpty()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onSucceed(new JSONArray());
                }
            });
            return;
        }
        final JSONArray joined = new JSONArray();
        final int[] pending = {groups.size()};
        final boolean[] failed = {false};
        for (final Map.Entry<String, JSONArray> e : groups.entrySet()) {
            rpc(modelOf(e.getKey()), e.getKey(), method, e.getValue(), new RpcResult() {
                @Override
                public void onResult(Object result, IotError error) {
                    if (failed[0]) {
                        return;
                    }
                    if (error != null) {
                        failed[0] = true;
                        handler.onFailed(error);
                        return;
                    }
                    if (result instanceof JSONArray) {
                        JSONArray arr = (JSONArray) result;
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject o = arr.optJSONObject(i);
                            if (o == null) {
                                continue;
                            }
                            try {
                                if (!o.has("did")) {
                                    o.put("did", e.getKey());
                                }
                            } catch (JSONException ignored) {
                            }
                            joined.put(o);
                        }
                    }
                    if (--pending[0] == 0) {
                        handler.onSucceed(joined);
                    }
                }
            });
        }
    }

    /** params: [{did,siid,piid}]; result: [{did,siid,piid,code,value}]. */
    public void getProperties(JSONArray params, CommonHandler<JSONArray> handler) {
        callPerDid("get_properties", params, handler);
    }

    /** json: {"params":[{did,siid,piid,value}]}; fails when any entry comes back with a non-zero code. */
    public void setProperties(JSONObject json, final CompletedHandler handler) {
        callPerDid("set_properties", json == null ? null : json.optJSONArray("params"), new CommonHandler<JSONArray>() {
            @Override
            public void onSucceed(JSONArray result) {
                for (int i = 0; i < result.length(); i++) {
                    JSONObject o = result.optJSONObject(i);
                    if (o != null && o.optInt("code", 0) != 0) {
                        handler.onFailed(new IotError(o.optInt("code"), "set_properties failed: " + o));
                        return;
                    }
                }
                handler.onSucceed();
            }

            @Override
            public void onFailed(IotError error) {
                handler.onFailed(error);
            }
        });
    }

    private static JSONArray propertyParams(Device device, List<Property> properties, boolean withValue) throws JSONException {
        JSONArray params = new JSONArray();
        for (Property p : properties) {
            if (p == null) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("did", device.getDeviceId());
            o.put("siid", p.getServiceInstanceID());
            o.put("piid", p.getInstanceID());
            if (withValue) {
                o.put("value", p.getValue());
            }
            params.put(o);
        }
        return params;
    }

    private void fail(final CommonHandler<?> h, final CompletedHandler c, final IotError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (h != null) {
                    h.onFailed(error);
                } else {
                    c.onFailed(error);
                }
            }
        });
    }

    @Override
    public void getProperties(Device device, final List<Property> properties, final CommonHandler<List<Property>> handler) {
        JSONArray params;
        try {
            params = propertyParams(device, properties, false);
        } catch (JSONException | RuntimeException e) {
            fail(handler, null, IotError.CLIENT_REQUEST_ERROR);
            return;
        }
        rpc(device.getDeviceModel(), device.getDeviceId(), "get_properties", params, new RpcResult() {
            @Override
            public void onResult(Object result, IotError error) {
                if (error != null) {
                    handler.onFailed(error);
                    return;
                }
                JSONArray arr = result instanceof JSONArray ? (JSONArray) result : new JSONArray();
                for (Property p : properties) {
                    if (p == null) {
                        continue;
                    }
                    p.setInvalid();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.optJSONObject(i);
                        if (o != null && o.optInt("siid") == p.getServiceInstanceID() && o.optInt("piid") == p.getInstanceID()) {
                            if (o.optInt("code", 0) == 0 && o.has("value") && !o.isNull("value")) {
                                try {
                                    p.setValue(o.get("value"));
                                } catch (JSONException | RuntimeException e) {
                                    p.setInvalid();
                                }
                            }
                            break;
                        }
                    }
                }
                handler.onSucceed(new ArrayList<>(properties));
            }
        });
    }

    @Override
    public void setProperties(Device device, List<Property> properties, final CompletedHandler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("params", propertyParams(device, properties, true));
        } catch (JSONException | RuntimeException e) {
            fail(null, handler, IotError.CLIENT_REQUEST_ERROR);
            return;
        }
        setProperties(json, handler);
    }

    @Override
    public void invokeAction(Device device, Action action, final CompletedHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("did", device.getDeviceId());
            params.put("siid", action.getServiceInstanceID());
            params.put("aiid", action.getInstanceID());
            JSONArray in = new JSONArray();
            for (Integer piid : action.getIn()) {
                for (Property p : action.getArguments()) {
                    if (p.getInstanceID() == piid) {
                        in.put(p.getValue());
                    }
                }
            }
            params.put("in", in);
        } catch (JSONException | RuntimeException e) {
            fail(null, handler, IotError.CLIENT_REQUEST_ERROR);
            return;
        }
        rpc(device.getDeviceModel(), device.getDeviceId(), "action", params, new RpcResult() {
            @Override
            public void onResult(Object result, IotError error) {
                if (error != null) {
                    handler.onFailed(error);
                } else if (result instanceof JSONObject && ((JSONObject) result).optInt("code", 0) != 0) {
                    handler.onFailed(new IotError(((JSONObject) result).optInt("code"), "action failed"));
                } else {
                    handler.onSucceed();
                }
            }
        });
    }

    /** Reads the properties once and reports them; no push channel is kept (the app polls instead). */
    @Override
    public void subscribe(Device device, List<Property> properties, CommonHandler<List<Property>> handler,
                          PropertiesChangedListener listener) {
        getProperties(device, properties, handler);
    }

    @Override
    public void unsubscribe(Device device, final List<Property> properties, final CommonHandler<List<Property>> handler) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onSucceed(properties);
            }
        });
    }
}
