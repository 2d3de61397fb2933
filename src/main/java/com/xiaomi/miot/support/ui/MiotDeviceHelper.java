/*
 * Keeps a cache of devices from all homes plus per-device temperature, humidity and PM2.5
 * readings, and reports refresh results to one DevicesStatusCallback on the main thread.
 * refreshDevices drives the chain: refresh all data, rebuild the device cache, fetch the current
 * home's default environment devices, fetch device descriptions to build mEvents, then refresh
 * properties and notify onDevicesRefreshed. Network requests are posted to a work thread through
 * callSmartHomeApi, and every callback notification is posted through mHandler. After
 * registerCallback, property changes from two card managers reach mPropListener, which updates the
 * device's slide-button flags and notifies onPropsChanged. As a DeviceOperator it also opens the
 * device detail activity for a clicked card.
 */
package com.xiaomi.miot.support.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.xiaomi.miot.support.core.MiotDeviceEvent;
import com.xiaomi.smarthome.MainPageOpManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.core.home.Room;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.miui10.MIUI10CardActivity;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.OnStateChangedListener;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotDeviceHelper implements DeviceOperator {
    private static final String TAG = "MiotDeviceHelper";

    private final Context mContext;
    /**
     * Devices gathered from every home without duplicates; other threads iterate over copies of
     * it.
     */
    private List<Device> mDevices = new ArrayList<>();
    /**
     * Reassigned to a new list on each successful parse, so a list already handed out by getEvents
     * is not changed by a refresh.
     */
    private List<MiotDeviceEvent> mEvents = new ArrayList<>();
    private DevicesStatusCallback mCallback;
    /**
     * Maps an attribute type such as "temp" to the did of the home's chosen device for it; filled
     * by processHomeEnvDevice and read by processDeviceEvents.
     */
    private HashMap<String, String> mHomeEnvDeviceInfo = new HashMap<>();
    /**
     * Empty when there is no current home, in which case refreshDevices skips the environment and
     * description queries.
     */
    private String mCurrentHomeId = "";
    /**
     * Main-looper handler through which every DevicesStatusCallback call is posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MiotDeviceHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Posts the request to the work handler so the network call does not run on the caller's
     * thread.
     */
    private void callSmartHomeApi(final String path, final String content,
                                  final AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback) {
        ThreadUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                SmartHomeClient.getNetworkClient().callSmartHomeApi(path, "", content, callback);
            }
        });
    }

    /**
     * Success and failure both continue to updateDeviceEvents, so the description fetch always
     * follows. On failure mHomeEnvDeviceInfo is not cleared and keeps the previous home's mapping.
     */
    private void getDefaultEnvDevice(final String homeId, final AsyncCallback<Object, com.xiaomi.smarthome.frame.Error> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Long.valueOf throws for a non-numeric id; the catch below still continues to
            // updateDeviceEvents.
            jsonObject.put("homeid", Long.valueOf(homeId));
            callSmartHomeApi("/v2/homeroom/get_env_device", jsonObject.toString(),
                    new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                        @Override
                        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                            updateDeviceEvents(homeId, callback);
                            Log.e(TAG, "get device env failed with code (" + error.getCode() + ") and msg (" + error.getDetail() + ") from mihome");
                        }

                        @Override
                        public void onSuccess(String result) {
                            processHomeEnvDevice(result);
                            updateDeviceEvents(homeId, callback);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "build device env's query failed: " + e.getMessage());
            updateDeviceEvents(homeId, callback);
        }
    }

    /**
     * Builds mEvents from description_list. If a default device is set for a type, only that did's
     * value for the type is kept; otherwise every device's value is kept. Example: with map
     * {"temp":"d1"}, temp from d2 is dropped but hum from d2 is kept. A detail without "extra"
     * is skipped.
     */
    private void processDeviceEvents(String response) {
        try {
            List<MiotDeviceEvent> events = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(response);
            JSONArray descriptions = jsonObject.optJSONArray("description_list");
            if (descriptions != null) {
                for (int i = 0; i < descriptions.length(); i++) {
                    JSONObject description = descriptions.getJSONObject(i);
                    String did = description.optString("did");
                    String room = description.optString("room_id");
                    JSONArray details = description.optJSONArray("details");
                    // optString returns an empty string for a missing key, so in practice only a
                    // missing "details" array skips the entry.
                    if (did != null && room != null && details != null) {
                        List<MiotDeviceEvent.Attr> attrs = new ArrayList<>();
                        for (int k = 0; k < details.length(); k++) {
                            JSONObject event = details.getJSONObject(k);
                            String value = event.optString("value");
                            String extraJsonStr = event.optString("extra");
                            if (!TextUtils.isEmpty(extraJsonStr)) {
                                // A non-empty "extra" that is not valid JSON throws JSONException,
                                // which ends the whole parse and leaves mEvents as it was.
                                JSONObject extraJson = new JSONObject(extraJsonStr);
                                String attrType = extraJson.optString("attr_type");
                                if ("temp".equals(attrType)) {
                                    //温度值
                                    if (mHomeEnvDeviceInfo.containsKey("temp")) {
                                        String temp_key = mHomeEnvDeviceInfo.get("temp");
                                        if (TextUtils.equals(temp_key, did)) {
                                            attrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.TEMPERATURE, value));
                                        }
                                    } else {
                                        attrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.TEMPERATURE, value));
                                    }
                                } else if ("hum".equals(attrType)) {
                                    //湿度值
                                    if (mHomeEnvDeviceInfo.containsKey("hum")) {
                                        String hum_key = mHomeEnvDeviceInfo.get("hum");
                                        if (TextUtils.equals(hum_key, did)) {
                                            attrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.HUMIDITY, value));
                                        }
                                    } else {
                                        attrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.HUMIDITY, value));
                                    }
                                } else if ("pm25".equals(attrType)) {
                                    //pm25
                                    if (mHomeEnvDeviceInfo.containsKey("pm25")) {
                                        String pm25_key = mHomeEnvDeviceInfo.get("pm25");
                                        if (TextUtils.equals(pm25_key, did)) {
                                            attrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.PM25, value));
                                        }
                                    } else {
                                        attrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.PM25, value));
                                    }
                                }
                            }
                        }
                        // All kept readings of one description go into a single event. Example: d1
                        // with temp 22 and hum 40 becomes one event with two attributes.
                        if (!attrs.isEmpty()) {
                            //只为缓存中存在且在线的设备生成事件
                            ArrayList<Device> arrayListTemp = new ArrayList<>(mDevices);
                            for (Device device : arrayListTemp) {
                                if (TextUtils.equals(device.getDid(), did) && device.isOnline()) {
                                    events.add(new MiotDeviceEvent(did, room, attrs));
                                }
                            }
                        }

                    }
                }
            }
            // Only reached when the whole response parsed, so a failed parse never leaves a
            // half-built list.
            mEvents = events;
        } catch (JSONException e) {
            Log.e(TAG, "parse card info failed: " + e.getMessage());
        }
    }

    /**
     * Example: result [{"prop_name":"temp","did":"d1"}] gives {"temp":"d1"}. A later entry with
     * the same prop_name overrides an earlier one. Clearing first means a malformed or empty
     * response leaves no filter, so every device's values are kept.
     */
    private void processHomeEnvDevice(String response) {
        mHomeEnvDeviceInfo.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray envDevices = jsonObject.optJSONArray("result");
            if (envDevices == null) {
                return;
            }
            for (int i = 0; i < envDevices.length(); i++) {
                JSONObject envDevice = envDevices.getJSONObject(i);
                String prop_name = envDevice.optString("prop_name");
                String did = envDevice.optString("did");

                if (!TextUtils.isEmpty(prop_name)) {
                    mHomeEnvDeviceInfo.put(prop_name, did);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each manager's success re-renders every cached device and posts onAllPropsChanged, so one
     * refresh can notify twice. Nothing is posted when the cache is empty, and failures are
     * ignored.
     */
    private void refreshProps() {
        //拉取属性（两套属性接口都刷新一遍）
        ControlCardInfoManager.getInstance().loadPropsFromServer(true, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(Object result) {
                if (mDevices.size() > 0) {
                    // Copy so changes to mDevices made elsewhere during the loop cannot break the
                    // iteration.
                    ArrayList<Device> arrayListTemp = new ArrayList<>(mDevices);
                    for (Device device : arrayListTemp) {
                        renderDeviceProps(device.getDid());
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onAllPropsChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                // 拉取属性失败
            }
        }, "updatePropValue");

        MiotSpecCardManager.getInstance().refreshDeviceProps(true, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(Object result) {
                if (mDevices.size() > 0) {
                    ArrayList<Device> arrayListTemp = new ArrayList<>(mDevices);
                    for (Device device : arrayListTemp) {
                        renderDeviceProps(device.getDid());
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onAllPropsChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                // 拉取属性失败
            }
        });
    }


    /**
     * The same listener goes on both managers; registerCallback adds it and unregisterCallback
     * removes it.
     */
    private void registerStateChangedListener() {
        ControlCardInfoManager.getInstance().registerStateChangedListener(mPropListener);
        MiotSpecCardManager.getInstance().registerStateChangedListener(mPropListener);
    }


    /**
     * Renders the device on the calling thread, then posts the single-device notification to the
     * main thread.
     */
    private OnStateChangedListener mPropListener = new OnStateChangedListener() {
        @Override
        public void onStateChanged(final String did, String prop, Object value) {
            if (!TextUtils.isEmpty(did)) {
                renderDeviceProps(did);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onPropsChanged(did);
                        }
                    }
                });
            }
        }
    };

    /**
     * Maps the first render pair of the device: NOR shows the slide button switched off, SELECTED
     * shows it switched on. Any other state, a first value that is not a State, an empty list or a
     * null list hides the button and leaves the current status alone. These flags are what
     * MiotCardItem.updateDevice reads. An unknown did changes nothing.
     */
    private void renderDeviceProps(String did) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device != null) {
            ArrayList pairs = MainPageOpManager.getInstance().getDeviceRenderData(device);
            if (pairs != null) {
                if (pairs.size() > 0) {
                    Pair pair = (Pair) pairs.get(0);
                    if (pair != null && pair.first instanceof CardItem.State) {
                        if (CardItem.State.NOR == pair.first) {
                            device.setShowSlideButton(true);
                            device.setCurrentStatus(false);
                        } else if (CardItem.State.SELECTED == pair.first) {
                            device.setShowSlideButton(true);
                            device.setCurrentStatus(true);
                        } else {
                            device.setShowSlideButton(false);

                        }
                    } else {
                        device.setShowSlideButton(false);
                    }
                } else {
                    device.setShowSlideButton(false);
                }
            } else {
                device.setShowSlideButton(false);
            }
        }
    }

    private void unregisterStateChangedListener() {
        ControlCardInfoManager.getInstance().unregisterStateChangedListener(mPropListener);
        MiotSpecCardManager.getInstance().unregisterStateChangedListener(mPropListener);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. The name and position
     * extras are added only when present, while from_voice is always set.
     */
    private static void showDevicePage(Context context, Device device, RectF position, boolean fromVoice) {
        StatHelper.recordEnterCardDetailEvent(device.getDid(), device.getModel(), "minus");
        Intent intent = new Intent(context, MIUI10CardActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("model", device.getModel());
        intent.putExtra("did", device.getDid());
        intent.putExtra("from", "minus");
        if (!TextUtils.isEmpty(device.getName())) {
            intent.putExtra("device_name", device.getName());
        }
        if (position != null) {
            intent.putExtra("view_position", position);
        }
        intent.putExtra("from_voice", fromVoice);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Null data clears the cache and home id. Otherwise devices from every home are merged in
     * first-seen order, with duplicates dropped by equals. Example: home A [d1,d2] and home B
     * [d2,d3] give [d1,d2,d3]. The home id comes from the current home only, while devices come
     * from all homes.
     */
    private void updateCacheDevice(IotData data) {
        if (data == null) {
            Log.e(TAG, "updateCacheDevice data is null");
            mDevices.clear();
            mCurrentHomeId = "";
            return;
        } else {
            if (data.getCurrentHome() != null) {
                mCurrentHomeId = data.getCurrentHome().getId();
            } else {
                mCurrentHomeId = "";
            }
        }
        List<Device> devices = new ArrayList<Device>();
        Map<String, HomeManager.HomeData> allHomeData = SmartHomeClient.getHomeManger().getAllHomeData();
        if (allHomeData != null && allHomeData.size() > 0) {
            Iterator<Map.Entry<String, HomeManager.HomeData>> iterator = allHomeData.entrySet().iterator();
            while (iterator.hasNext()) {
                HomeManager.HomeData homeData = iterator.next().getValue();
                List<Device> allDevices = homeData.allDevices;
                if (allDevices != null && allDevices.size() > 0) {
                    for (Device device : homeData.allDevices) {
                        if (!devices.contains(device)) {
                            devices.add(device);
                        }
                    }
                }
            }
        }
        // Clearing and refilling keeps the same list object, so the reference returned by
        // getDevices stays current.
        mDevices.clear();
        mDevices.addAll(devices);
    }

    /**
     * Asks for up to 50 descriptions. A parse failure inside processDeviceEvents still reports
     * onSuccess(null), so callers only see network or request-building failures.
     */
    private void updateDeviceEvents(String homeId, final AsyncCallback<Object, com.xiaomi.smarthome.frame.Error> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("home_id", Long.valueOf(homeId));
            jsonObject.put("limit", 50);
            callSmartHomeApi("/v2/home/get_device_description", jsonObject.toString(),
                    new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                        @Override
                        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                            Log.e(TAG, "get device events failed with code (" + error.getCode() + ") and msg (" + error.getDetail() + ") from mihome");
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            Log.e("debug", "updateDeviceEvents onSuccess: " + result);
                            //解析当前设备事件数据
                            processDeviceEvents(result);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "build device events's query failed: " + e.getMessage());
            if (callback != null) {
                // A request that could not be built is reported as an error with code -1.
                callback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, ""));
            }
        }
    }

    /**
     * Clears in place, so lists already returned by getDevices and getEvents also become empty.
     * mCurrentHomeId is not reset.
     */
    public void clearDevice() {
        mDevices.clear();
        mEvents.clear();
        mHomeEnvDeviceInfo.clear();
    }

    public List<Device> getDevices() {
        return mDevices;
    }

    public List<MiotDeviceEvent> getEvents() {
        return mEvents;
    }

    /**
     * Returns an empty string when no room matches the id.
     */
    public String getRoomInfoByRoomId(String roomId) {
        Room room = SmartHomeClient.getHomeManger().getRoomByRoomId(roomId);
        if (room != null) {
            return room.getName();
        } else {
            return "";
        }
    }

    public String getHostDeviceRoomId() {
        return "";
    }

    @Override
    public void onDevicePageShow(View v, Device device) {
        // Screen bounds of the clicked view. Example: a view at (100,40) sized 300x120 gives
        // RectF(100,40,400,160).
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        RectF position = new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
        showDevicePage(v.getContext(), device, position, false);
    }

    @Override
    public void onDeviceSwitch(String did, boolean check, AsyncCallback callback) {
    }

    /**
     * onDevicesRefreshed is posted right after refreshProps starts, not when it finishes; fresh
     * property values arrive later through onAllPropsChanged. Both outcomes of the environment
     * lookup lead to the same steps.
     */
    public void refreshDevices() {
        Log.v(TAG, "refreshDevices");
        IotHelper.refreshAllData(true, new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
            //需要根据返回结果决策是否需要进行设备属性或者事件的更新
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onDevicesFailed();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                // Rebuilds the cache from IotHelper.sData, which also sets mCurrentHomeId for the
                // check below.
                updateCacheDevice(IotHelper.sData);
                //查询家庭默认环境设备，再更新设备事件
                if (!TextUtils.isEmpty(mCurrentHomeId)) {
                    getDefaultEnvDevice(mCurrentHomeId, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
                        @Override
                        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                            refreshProps();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onDevicesRefreshed();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object result) {
                            refreshProps();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onDevicesRefreshed();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // With no current home, mEvents keeps whatever it held from the last
                    // successful parse.
                    refreshProps();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onDevicesRefreshed();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only one callback is kept, and a new registration replaces the old one. Registering also
     * starts property listening, so property notifications begin only after this call.
     */
    public void registerCallback(DevicesStatusCallback callback) {
        mCallback = callback;
        registerStateChangedListener();
    }

    /**
     * Notifications already posted still run, but they find mCallback null and do nothing.
     */
    public void unregisterCallback() {
        mCallback = null;
        unregisterStateChangedListener();
    }

    /**
     * Every method is called on the main thread, since each call is posted through mHandler.
     */
    public interface DevicesStatusCallback {
        void onDevicesFailed();
        void onDevicesRefreshed();
        void onPropsChanged(String did);
        void onAllPropsChanged();
    }
}
