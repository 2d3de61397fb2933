/*
 * Provides the TV build's plugin host API as a process-wide singleton that is also registered as
 * the base class's shared instance. Its working members pass requests on to other services. HTTP
 * and device-method calls go to the SmartHomeClient network client, and one smart-home API variant
 * goes to SmartHomeService. Connection and stream clients come from TuTkClient or XmStreamClient,
 * and device pincodes from PinCodeManager. Several other members return null or false or do
 * nothing, and their callbacks are never invoked. Results from the smart-home API paths reach
 * callbacks as JSONObject instances, without the given parser.
 */
package com.xiaomi.smarthome.tv;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.tutk.TuTkClient;
import com.xiaomi.mistream.XmStreamClient;
import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.camera.IXmStreamClient;
import com.xiaomi.smarthome.camera.XmAAcCodec;
import com.xiaomi.smarthome.camera.XmCameraP2p;
import com.xiaomi.smarthome.camera.XmMp4Record;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.pincode.PinCodeManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.device.api.XmPluginHostApi;
import com.xiaomi.smarthome.device.api.spec.operation.ActionParam;
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam;
import com.xiaomi.smarthome.device.api.spec.operation.controller.DeviceController;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.tv.core.func.Callback1;
import com.xiaomi.smarthome.tv.core.network.SmartHomeService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginHostApiTV extends XmPluginHostApi {

    /**
     * Application context taken from the first caller; returned by context().
     */
    private Context mAppContext;
    /**
     * volatile so the double-checked locking in instance publishes a fully built object.
     */
    private static volatile XmPluginHostApi sInstance;

    private PluginHostApiTV(Context context) {
        this.mAppContext = context.getApplicationContext();
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static XmPluginHostApi instance(Context context) {
        // Only the context of the first call is used; later calls return the same instance
        // whatever context they pass.
        if (sInstance == null) {
            synchronized (XmPluginHostApi.class) {
                if (sInstance == null) {
                    sInstance = new PluginHostApiTV(context);
                    // Also stores the instance in the inherited static field, so code that reads
                    // the base class's shared instance gets this one.
                    sXmPluginHostApi = sInstance;
                }
            }
        }
        return sInstance;
    }

    @Override
    public Context context() {
        return mAppContext;
    }

    @Override
    public void updateP2pPwd(DeviceStat deviceStat, int pwdTpye, final com.xiaomi.smarthome.device.api.Callback<XmP2PInfo> callback) {


    }

    @Override
    public XmCameraP2p createCameraP2p(XmP2PInfo xmP2PInfo, int type) {
        return null;
    }

    @Override
    public XmAAcCodec createAAcCodec(boolean encode, int sampleRate, int channels, int bitRate) {
        return null;
    }

    @Override
    public IXmConnectionClient createConnectionClient(XmP2PInfo xmP2PInfo, DeviceStat deviceStat, final String token, boolean isNew) {
        // isNew picks the transport: false gives a TuTk client keyed by the P2P info, true gives
        // an XmStreamClient built from the device stat and token. Each branch returns null when
        // its own input is null.
        if (!isNew) {

            if (xmP2PInfo == null) {
                return null;
            } else {
                return TuTkClient.getCameraClient(xmP2PInfo);
            }
        } else {

            if (deviceStat == null) {
                return null;
            } else {
                XmStreamClient mStreamClient = XmStreamClient.getInstance(deviceStat, token);
                return mStreamClient;
            }
        }
    }

    @Override
    public XmMp4Record createMp4Record() {
        return null;
    }

    @Override
    public XmVideoViewGl createVideoView(Context context, FrameLayout frameLayout, boolean hardDecode, int type) {
        return null;
    }

    @Override
    public XmVideoViewGl createMp4View(Context context, FrameLayout frameLayout, boolean hardDecode) {
        return null;
    }

    @Override
    public XmVideoViewGl createVideoViewOnFront(Context context, FrameLayout frameLayout, boolean hardDecode, int type) {
        return null;
    }

    @Override
    public void getPropertyValues(Context context, List<PropertyParam> list, final com.xiaomi.smarthome.device.api.Callback<List<PropertyParam>> callback) {


    }

    @Override
    public void setPropertyValue(Context context, PropertyParam param, final com.xiaomi.smarthome.device.api.Callback<PropertyParam> callback) {


    }

    @Override
    public void doAction(Context context, ActionParam param, final com.xiaomi.smarthome.device.api.Callback<ActionParam> callback) {


    }

    @Override
    public <T> void callHttpApi(String url, String method, String host, List<NameValuePair> requestParams, final com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
        // Null request params are passed on as a null list, not an empty one; otherwise each pair
        // is copied in order into a KeyValuePair.
        List<KeyValuePair> queries = null;
        if (requestParams != null) {
            queries = new ArrayList<KeyValuePair>();
            for (NameValuePair pair : requestParams) {
                queries.add(new KeyValuePair(pair.getName(), pair.getValue()));
            }
        }
        SmartHomeClient.getNetworkClient().callHttpApi(host, url, method, queries, callback, parser);
    }

    @Override
    public <T> void callSmartHomeApi(String method, String path, JSONObject params, final com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
        // The parser is not used here; the JSON result is handed to the callback through a raw
        // cast, so it receives a JSONObject whatever T is.
        SmartHomeService.callSmartHome(method, path, params, new Callback1<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (callback != null) {
                    ((com.xiaomi.smarthome.device.api.Callback) callback).onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // The service's error code and message are forwarded unchanged.
                    callback.onFailure(code, message);
                }
            }
        });
    }

    @Override
    public <T> void callMethod(String did, String method, Object[] params, final com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
        // The did must be known to the device manager. Otherwise the call is logged and the
        // callback fails.
        final Device device = SmartHomeClient.getDeviceManager().getDevice(did);
        if (device != null) {
            // The device's own model and did from the device manager are sent, not just the given
            // did.
            SmartHomeClient.getNetworkClient().callMethod(device.model, device.did, method, params, callback, parser);
        } else {
            Log.e("XmPluginHostApi", "callMethod failed, device is null");
            if (callback != null) {
                callback.onFailure(-1, "device is null");
            }
        }
    }

    @Override
    public <T> void callMethod(String did, String method, JSONArray params, final com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
        // Same lookup and failure handling as the Object[] overload, but the parameters are a
        // JSONArray.
        final Device device = SmartHomeClient.getDeviceManager().getDevice(did);
        if (device != null) {
            SmartHomeClient.getNetworkClient().callMethod(device.model, device.did, method, params, callback, parser);
        } else {
            Log.e("XmPluginHostApi", "callMethod failed, device is null");
            if (callback != null) {
                callback.onFailure(-1, "device is null");
            }
        }
    }

    @Override
    public <T> void callMethod(String did, String method, JSONObject params, final com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
        // Same as the other overloads, with the parameters as a JSONObject.
        final Device device = SmartHomeClient.getDeviceManager().getDevice(did);
        if (device != null) {
            SmartHomeClient.getNetworkClient().callMethod(device.model, device.did, method, params, callback, parser);
        } else {
            Log.e("XmPluginHostApi", "callMethod failed, device is null");
            if (callback != null) {
                callback.onFailure(-1, "device is null");
            }
        }
    }

    @Override
    public <T> void callSmartHomeApi(final String method, String path, String postParam, final com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
    }

    @Override
    public <T> void callSmartHomeApi(String did, String host, String suburl, final String method, JSONObject params, final com.xiaomi.smarthome.device.api.Callback<T> callback, Parser<T> parser) {
        // did and the parser are not used; params must not be null, since toString is called on it
        // before the request is sent.
        SmartHomeClient.getNetworkClient().callSmartHomeApi(host, suburl, method, params.toString(), new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

                if (callback != null) {
                    // The framework error's code and detail become the failure code and message.
                    callback.onFailure(error.getCode(), error.getDetail());
                }
            }

            @Override
            public void onSuccess(String result) {
                // The reply is parsed into a JSONObject and passed without the parser. If the
                // reply is not valid JSON, the trace is printed and the callback gets a failure.
                if (callback != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        ((com.xiaomi.smarthome.device.api.Callback) callback).onSuccess(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(-1, e.toString());
                    }
                }
            }
        });
    }

    @Override
    public DeviceController getSpecDeviceController(String did) {
        return null;
    }

    @Override
    public void subscribeDevice(String did, int mit, List<String> events, int type, final com.xiaomi.smarthome.device.api.Callback<Void> callback) {


    }

    @Override
    public void unsubscribeDevice(String device, int mit, List<String> events, final com.xiaomi.smarthome.device.api.Callback<Void> callback) {


    }

    @Override
    public DeviceStat getDeviceByDid(String did) {
        return null;
    }

    @Override
    public boolean isUsrExpPlanEnabled(String did) {
        // Always reports the user experience plan as disabled.
        return false;
    }

    @Override
    public String getAccountId() {
        return null;
    }

    @Override
    public void logForModel(String model, String log) {

    }

    @Override
    public String getDevicePincode(String did) {
        return PinCodeManager.getInstance().getPincodeByDid(did);
    }

    @Override
    public IXmStreamClient createStreamClient(String did, String token, DeviceStat deviceStat) {
        return XmStreamClient.getInstance(deviceStat, token);
    }
}
