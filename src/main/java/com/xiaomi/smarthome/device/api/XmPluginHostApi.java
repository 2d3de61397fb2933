/*
 * Declares the host-side service that device plugins call. It is an abstract class whose one
 * static field holds the host's implementation, read through instance(). Its methods cover cloud
 * HTTP and smart home calls, device method calls, spec properties and actions, event
 * subscriptions, camera P2P and stream clients, AAC codecs, MP4 recording and OpenGL video views.
 * Asynchronous calls report through Callback, and the generic ones also take a Parser of the same
 * type.
 */
package com.xiaomi.smarthome.device.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.camera.IXmStreamClient;
import com.xiaomi.smarthome.camera.XmAAcCodec;
import com.xiaomi.smarthome.camera.XmCameraP2p;
import com.xiaomi.smarthome.camera.XmMp4Record;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.device.api.spec.operation.ActionParam;
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam;
import com.xiaomi.smarthome.device.api.spec.operation.controller.DeviceController;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * What the host app offers device plugins (cameras): cloud and device calls, camera connections
 * and video views. The host publishes its implementation in {@link #sXmPluginHostApi}.
 */
public abstract class XmPluginHostApi {
    /**
     * Protected, so only subclasses or classes in this package can set it; instance() returns null
     * until one does.
     */
    protected static XmPluginHostApi sXmPluginHostApi;

    public static XmPluginHostApi instance() {
        return sXmPluginHostApi;
    }

    public abstract Context context();

    /**
     * Delivers an XmP2PInfo through the callback, the type that createCameraP2p and
     * createConnectionClient take.
     */
    public abstract void updateP2pPwd(DeviceStat deviceStat, int pwdType, Callback<XmP2PInfo> callback);

    public abstract XmCameraP2p createCameraP2p(XmP2PInfo xmP2PInfo, int type);

    public abstract XmAAcCodec createAAcCodec(boolean encode, int sampleRate, int channels, int bitRate);

    public abstract IXmConnectionClient createConnectionClient(XmP2PInfo xmP2PInfo, DeviceStat deviceStat, String token, boolean isNew);

    public abstract XmMp4Record createMp4Record();

    /**
     * createVideoViewOnFront takes the same parameters, while createMp4View has no type argument.
     */
    public abstract XmVideoViewGl createVideoView(Context context, FrameLayout frameLayout, boolean hardDecode, int type);

    public abstract XmVideoViewGl createMp4View(Context context, FrameLayout frameLayout, boolean hardDecode);

    public abstract XmVideoViewGl createVideoViewOnFront(Context context, FrameLayout frameLayout, boolean hardDecode, int type);

    public abstract void getPropertyValues(Context context, List<PropertyParam> list, Callback<List<PropertyParam>> callback);

    public abstract void setPropertyValue(Context context, PropertyParam param, Callback<PropertyParam> callback);

    public abstract void doAction(Context context, ActionParam param, Callback<ActionParam> callback);

    /**
     * Callback and Parser share T, so Parser.DEFAULT_PARSER pairs with a Callback<JSONObject>.
     */
    public abstract <T> void callHttpApi(String url, String method, String host, List<NameValuePair> requestParams, Callback<T> callback, Parser<T> parser);

    public abstract <T> void callSmartHomeApi(String model, String path, JSONObject params, Callback<T> callback, Parser<T> parser);

    public abstract <T> void callSmartHomeApi(String model, String path, String postParam, Callback<T> callback, Parser<T> parser);

    /**
     * Unlike the two model-based overloads, this one is addressed by did and gives an explicit
     * host, sub-URL and HTTP method.
     */
    public abstract <T> void callSmartHomeApi(String did, String host, String suburl, String method, JSONObject params, Callback<T> callback, Parser<T> parser);

    /**
     * The three callMethod overloads differ only in how parameters are given: an Object array, a
     * JSONArray or a JSONObject.
     */
    public abstract <T> void callMethod(String did, String method, Object[] params, Callback<T> callback, Parser<T> parser);

    public abstract <T> void callMethod(String did, String method, JSONArray params, Callback<T> callback, Parser<T> parser);

    public abstract <T> void callMethod(String did, String method, JSONObject params, Callback<T> callback, Parser<T> parser);

    public abstract DeviceController getSpecDeviceController(String did);

    /**
     * Subscribing takes a type argument that unsubscribeDevice lacks; both report completion
     * through a Callback<Void>.
     */
    public abstract void subscribeDevice(String did, int mit, List<String> events, int type, Callback<Void> callback);

    public abstract void unsubscribeDevice(String did, int mit, List<String> events, Callback<Void> callback);

    /**
     * Returns the plugin-side DeviceStat rather than the host's Device.
     */
    public abstract DeviceStat getDeviceByDid(String did);

    public abstract boolean isUsrExpPlanEnabled(String did);

    public abstract String getAccountId();

    public abstract void logForModel(String model, String log);

    public abstract String getDevicePincode(String did);

    public abstract IXmStreamClient createStreamClient(String did, String token, DeviceStat deviceStat);
}
