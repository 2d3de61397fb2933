/*
 * Keeps an in-memory list of the account's devices and refreshes it from the network.
 * updateDeviceList queues the caller's callback and starts downloadDeviceList unless a refresh is
 * already running. The download result first triggers a plugin-config update for every model it
 * contains. Whatever that update's outcome, processResult then runs on the private handler thread
 * and rebuilds mDeviceList and mDeviceMap from bound, shared-home and local devices.
 * notifyUpdateSuccess or notifyUpdateFailed then drains the queued callbacks, and a success also
 * sends a local broadcast.
 */
package com.xiaomi.smarthome.core.device;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.safejson.JSONObjectSafe;
import com.xiaomi.smarthome.core.device.api.DeviceListApi;
import com.xiaomi.smarthome.core.entity.net.NetCallback;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetHandle;
import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManager {

    private static final String TAG = "DeviceManager";

    /**
     * Action of the local broadcast sent after each successful refresh, once the queued callbacks
     * have been answered.
     */
    public static final String ACTION_INTERNAL_DEVICE_UPDATE = "com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile DeviceManager sInstance;
    private static Object mLock = new Object();

    //下载所有设备列表的句柄
    private NetHandle mDownloadingHandle = null;
    //设备列表
    private List<Device> mDeviceList = new ArrayList<>();
    //是否正在更新
    private volatile boolean mIsUpdating = false;

    /**
     * Callbacks waiting for the running refresh; guarded by its own monitor rather than by this,
     * and emptied after every success or failure notification.
     */
    private final List<Callback> mUpdateCallbackList = new ArrayList<>();
    /**
     * Replaced as a whole, never merged, whenever a download result carries a shared-home map;
     * getSharedHomeDevices returns this map itself, not a copy.
     */
    private Map<String, List<Device>> sharedHomeDevices = new ConcurrentHashMap<>();
    /**
     * Index from did to device, filled together with mDeviceList. lightGroupProcessor filters only
     * the list, so group members stay in this map; getDeviceByDid can then find a device that
     * getDevice and getDeviceList do not.
     */
    private HashMap<String, Device> mDeviceMap = new HashMap<>();

    // 独立线程
    private HandlerThread mHandleThread = new HandlerThread("DeviceManager-Thread");
    private Handler mHandler;

    /**
     * Starts the worker thread so that mHandler has a looper; network completions and the
     * cancelling of a download run on it.
     */
    private DeviceManager() {
        mHandleThread.start();
        mHandler = new Handler(mHandleThread.getLooper());
    }

    public static DeviceManager getInstance() {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Empties the list and map and releases the update flag so the next updateDeviceList starts a
     * fresh download. The pending handle is cancelled on the handler thread rather than under this
     * lock. Queued callbacks are neither answered nor removed here.
     */
    public synchronized void clear() {
        try {
            final NetHandle handle = mDownloadingHandle;
            mDownloadingHandle = null;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (handle != null) {
                        handle.cancel();
                    }
                }
            });

            mDeviceList.clear();
            mDeviceMap.clear();
            mIsUpdating = false;

        } catch (Exception e) {
        }
    }

    public synchronized Device getDeviceByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }

        // An empty map short-circuits to null without a lookup.
        if (mDeviceMap != null && mDeviceMap.size() > 0) {
            return mDeviceMap.get(did);
        }

        return null;
    }

    /**
     * Returns the first device in list order whose model equals model, not a name; returns null
     * for an empty model or when nothing matches.
     */
    public synchronized Device getDeviceName(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }

        for (Device device : mDeviceList) {
            if (model.equals(device.getModel())) {
                return device;
            }
        }

        return null;
    }

    /**
     * Returns a copy, so callers can iterate while a refresh clears and rebuilds the list.
     */
    public synchronized ArrayList<Device> getDeviceList() {
        return new ArrayList<>(mDeviceList);
    }

    public Map<String, List<Device>> getSharedHomeDevices() {
        return this.sharedHomeDevices;
    }

    /**
     * Keeps devices that have the shared flag but not the home-shared flag.
     */
    public synchronized ArrayList<Device> getShareDeviceList() {
        ArrayList<Device> shareDeviceList = new ArrayList<>();

        for (Device device : mDeviceList) {
            if (device.isShared() && !device.isHomeShared()) {
                shareDeviceList.add(device);
            }
        }

        return shareDeviceList;
    }

    /**
     * Callbacks are deduplicated with contains. If a refresh is already running, the callback
     * joins the queue and is answered by that refresh, and this call's homeInfoList is not used.
     * For example, two calls with callbacks A and B while idle start one download, and both A and
     * B receive its result.
     */
    public void updateDeviceList(List<Home> homeInfoList, Callback<List<Device>> callback) {
        Log.d(TAG, "updateDeviceList mIsUpdating = " + mIsUpdating);

        synchronized (mUpdateCallbackList) {
            if (!mUpdateCallbackList.contains(callback)) {
                mUpdateCallbackList.add(callback);
            }
        }

        synchronized (this) {
            if (!mIsUpdating) {
                mIsUpdating = true;

                downloadDeviceList(homeInfoList);
            }
        }
    }

    public boolean isSharedDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }

        Device device = getDeviceByDid(did);
        if (device == null) {
            return false;
        }
        return device.isShared();
    }

    public boolean isHomeSharedDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }

        Device device = getDeviceByDid(did);
        if (device == null) {
            return false;
        }

        return device.isHomeShared();
    }

    /**
     * Scans a copy of the list linearly instead of using mDeviceMap, so a light-group member that
     * was filtered out of the list yields null here.
     */
    public synchronized Device getDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        ArrayList<Device> deviceList = getDeviceList();
        if (deviceList == null || deviceList.isEmpty()) {
            return null;
        }
        for (Device device : deviceList) {
            if (TextUtils.equals(did, device.getDid())) {
                return device;
            }
        }
        return null;
    }

    private void downloadDeviceList(List<Home> homeInfoList) {
        JSONObject params = new JSONObject();
        try {
            params.put("getVirtualModel", false);
            params.put("getHuamiDevices", 1);
        } catch (JSONException e) {
        }
        // Keeps the handle so that clear can cancel the request while it is in flight.
        mDownloadingHandle = new DeviceListApi().updateAllDeviceList(
            homeInfoList, params, new NetCallback<DeviceListApi.AllDeviceData, NetError>() {

                @Override
                public void onFailure(NetError error) {
                    Log.d(TAG, "downloadDeviceList failed");
                    // Posted to the handler thread so that notification and the flag reset run in
                    // the same order as on the success path.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyUpdateFailed();
                            mIsUpdating = false;
                        }
                    });
                }

                @Override
                public void onSuccess(final DeviceListApi.AllDeviceData result) {
                    Log.d(TAG, "downloadDeviceList success");
                    // Collects the distinct models of bound, shared-home and local devices in
                    // first-seen order; the plugin config is updated for them before the list is
                    // rebuilt.
                    List<String> modelList = new ArrayList<String>();
                    //添加已绑定设备的model
                    ArrayList<Device> bindList = result.bind;
                    if (bindList != null && bindList.size() > 0) {
                        for (Device device : result.bind) {
                            if (!modelList.contains(device.model)) {
                                modelList.add(device.model);
                            }
                        }
                    }
                    //添加共享设备的model
                    Map<String, List<Device>> sharedHomeDevices = result.sharedHomeDevices;
                    if (sharedHomeDevices != null) {
                        DeviceManager.this.sharedHomeDevices = sharedHomeDevices;
                        for (Map.Entry<String, List<Device>> entry : result.sharedHomeDevices.entrySet()) {
                            // Each map value is cast to ArrayList, so the result must deliver
                            // ArrayList values or the cast throws.
                            ArrayList<Device> shareDeviceList = (ArrayList<Device>) entry.getValue();
                            if (shareDeviceList != null && shareDeviceList.size() > 0) {
                                for (Device device : shareDeviceList) {
                                    if (!modelList.contains(device.model)) {
                                        modelList.add(device.model);
                                    }
                                }
                            }
                        }
                    }

                    //添加局域网设备的model
                    ArrayList<Device> wifiList = result.local;
                    if (wifiList != null && wifiList.size() > 0) {
                        for (Device device : result.local) {
                            if (!modelList.contains(device.model)) {
                                modelList.add(device.model);
                            }
                        }
                    }

                    // Both outcomes of the config update lead to the same rebuild and
                    // notification, so a config failure does not fail the device refresh.
                    SmartHomeClient.getPluginConfig().updatePluginConfig(modelList, new Callback<Void>() {
                        @Override
                        public void onFailure(int code, String message) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (processResult(result)) {
                                        notifyUpdateSuccess();
                                    } else {
                                        notifyUpdateFailed();
                                    }
                                    mIsUpdating = false;
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Void object) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (processResult(result)) {
                                        notifyUpdateSuccess();
                                    } else {
                                        notifyUpdateFailed();
                                    }
                                    mIsUpdating = false;
                                }
                            });
                        }
                    });
                }

                @Override
                public void onCache(DeviceListApi.AllDeviceData result) {
                    //不缓存设备列表
                }
            });
    }

    /**
     * Rebuilds from scratch in this order: bound, then shared-home, then local. A did present in
     * two sources is listed twice, and the map keeps the later one. For example, a did in both
     * bind and local gives two list entries, and the map holds the local instance. Returns true
     * once the list has been filtered.
     */
    private synchronized boolean processResult(DeviceListApi.AllDeviceData result) {
        mDeviceList.clear();
        mDeviceMap.clear();
        //绑定的设备
        parseDeviceList(result.bind);

        Map<String, List<Device>> sharedHomeDevices = result.sharedHomeDevices;
        if (sharedHomeDevices != null) {
            this.sharedHomeDevices = sharedHomeDevices;
            //共享设备
            for (Map.Entry<String, List<Device>> entry : result.sharedHomeDevices.entrySet()) {
                parseDeviceList((ArrayList<Device>) entry.getValue());
            }
        }

        //局域网设备，也添加到list和map中
        parseDeviceList(result.local);

        //光亮分组处理逻辑
        mDeviceList = lightGroupProcessor(mDeviceList);
        Log.d("jcj14", "mDeviceList size: " + mDeviceList.size());
        return true;
    }

    /**
     * 光亮分组处理逻辑，去掉对应的驱动设备
     */
    private List<Device> lightGroupProcessor(List<Device> deviceList) {
        Log.d(TAG, "deviceList pre size: " + deviceList.size());
        // The first pass gathers every key under member_list.member_ship in each device's extra
        // info. The second pass keeps only devices whose did is not one of those keys. For
        // example, group G listing A and B drops A and B and keeps G. Bad JSON in one device only
        // skips that device's keys.
        List<Device> deleteList = new ArrayList<Device>();
        List<String> memberDidList = new ArrayList<String>();
        for (Device device : deviceList) {
            try {
                String extraInfo = device.getExtraInfo();
                if (extraInfo != null) {
                    JSONObject extraJo = new JSONObjectSafe(extraInfo);
                    JSONObject memberListJo = extraJo.optJSONObject("member_list");
                    JSONObject memberShipJo = memberListJo == null ? null : memberListJo.optJSONObject("member_ship");
                    if (memberShipJo != null) {
                        Iterator<String> keys = memberShipJo.keys();
                        String key;
                        while (keys.hasNext()) {
                            key = keys.next();
                            if (!memberDidList.contains(key)) {
                                memberDidList.add(key);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (Device device : deviceList) {
            if (!memberDidList.contains(device.getDid())) {
                deleteList.add(device);
            }
        }
        // Despite its name, the returned list holds the devices that are kept.
        Log.d(TAG, "deviceList post size: " + deleteList.size());
        return deleteList;
    }


    /**
     * Skips entries with an empty did, and router models matched by prefix that are not bound. The
     * support check only logs; unsupported models are still added to the list and the map.
     */
    private synchronized void parseDeviceList(ArrayList<Device> deviceList) {
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            if (TextUtils.isEmpty(device.getDid())) {
                continue;
            }

            //未绑定的路由器就不添加
            if (device.getModel().startsWith("xiaomi.router") && !device.isBinded()) {
                continue;
            }

            //本地和共享设备也进行添加
            mDeviceList.add(device);
            mDeviceMap.put(device.getDid(), device);

            if (!SmartHomeClient.getPluginConfig().isSupportModel(device.getModel())) {
                Log.e(TAG, "don't support did(" + device.did + "), model(" + device.getModel() + ")");
            }

        }
    }

    private synchronized void parseVirtualDeviceList(ArrayList<Device> deviceList) {
        mDeviceList.addAll(deviceList);
        for (Device device : deviceList) {
            mDeviceMap.put(device.getDid(), device);
        }
    }

    /**
     * Runs on the handler thread; each callback receives its own copy of the list. The broadcast
     * is sent even when no callback is waiting.
     */
    private void notifyUpdateSuccess() {
        synchronized (mUpdateCallbackList) {
            if (mUpdateCallbackList.size() > 0) {
                for (Callback<List<Device>> callback : mUpdateCallbackList) {
                    callback.onSuccess(new ArrayList<>(mDeviceList));
                }
            }

            mUpdateCallbackList.clear();
        }
        Intent updateIntent = new Intent();
        updateIntent.setAction(ACTION_INTERNAL_DEVICE_UPDATE);
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(updateIntent);

    }

    /**
     * Every waiting callback receives code -1 and an empty message; no broadcast is sent on
     * failure.
     */
    private void notifyUpdateFailed() {
        synchronized (mUpdateCallbackList) {
            if (mUpdateCallbackList.size() > 0) {
                for (Callback<List<Device>> callback : mUpdateCallbackList) {
                    callback.onFailure(-1, "");
                }
            }

            mUpdateCallbackList.clear();
        }
    }
}
