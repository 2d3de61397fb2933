/*
 * Keeps one process-wide instance that passes device lookups straight to the client's device
 * manager and fans refresh events out to registered listeners. A local broadcast with the internal
 * update action gives each listener onRefreshClientDeviceSuccess with type 3. refreshDevice and
 * refreshDeviceAll give onRefreshClientDeviceChanged with type 2. The listener list is the lock
 * for every add, remove and dispatch.
 */
package com.xiaomi.smarthome.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.framework.log.LogUtilGrey;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeDeviceManager {
    public static final String PARAM_DID = "param_did";
    private static final String TAG = "SmartHomeDeviceManager";
    /**
     * Type passed when the update broadcast arrives; the value 2 marks explicit refresh calls
     * instead.
     */
    public static final int UPDATE_DEVICE_DATA_READY = 3;
    public static final int UPDATE_DEVICE_REFRESH = 2;
    /**
     * volatile so the double-checked lazy creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile SmartHomeDeviceManager sInstance;
    /**
     * Guarded by synchronizing on the list itself; it can hold one null entry, which every
     * dispatch loop skips.
     */
    private List<IClientDeviceListener> mClientDeviceListeners = new ArrayList();
    private BroadcastReceiver mDeviceUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), "com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE")) {
                return;
            }
            synchronized (SmartHomeDeviceManager.this.mClientDeviceListeners) {
                for (int i = 0; i < SmartHomeDeviceManager.this.mClientDeviceListeners.size(); i++) {
                    if (SmartHomeDeviceManager.this.mClientDeviceListeners.get(i) != null) {
                        SmartHomeDeviceManager.this.mClientDeviceListeners.get(i).onRefreshClientDeviceSuccess(UPDATE_DEVICE_DATA_READY);
                    }
                }
            }
        }
    };

    public interface IClientDeviceListener {
        void onRefreshClientDeviceChanged(int type, Device device);

        void onRefreshClientDeviceFailed(int type);

        void onRefreshClientDeviceSuccess(int type);
    }

    /**
     * Private so instances come only from getInstance, which means the receiver is registered
     * once, on the first call.
     */
    private SmartHomeDeviceManager() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE");
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).registerReceiver(this.mDeviceUpdateReceiver, intentFilter);
    }

    /**
     * A null device counts as not shared; otherwise the device answers for itself.
     */
    public static boolean checkIsSharedDevice(Device device) {
        if (device == null) {
            return false;
        }
        return device.isShared();
    }

    public static SmartHomeDeviceManager getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeDeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeDeviceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passes null as the first argument, and both callbacks are empty, so the caller learns
     * neither success nor failure from here.
     */
    public void forceUpdateDeviceByCache() {
        SmartHomeClient.getDeviceManager().updateDeviceList(null, new Callback<List<Device>>() {
            public void onSuccess(List<Device> list) {
            }

            public void onFailure(int code, String message) {
            }
        });
    }

    public List<Device> getAllDevices() {
        return SmartHomeClient.getDeviceManager().getDeviceList();
    }

    public Device getDeviceByDid(String did) {
        return SmartHomeClient.getDeviceManager().getDeviceByDid(did);
    }

    /**
     * Same lookup as getDeviceByDid; no separate sub-device search happens here.
     */
    public Device getDeviceOrSubDeviceByDid(String did) {
        return getDeviceByDid(did);
    }

    /**
     * A null device is dropped without logging; otherwise each non-null listener gets type 2 with
     * this device.
     */
    public void refreshDevice(Device device) {
        if (device != null) {
            LogUtilGrey.log(TAG, "refreshDevice: name = " + device.name + ", did = " + device.did + ", model = " + device.model + ", mac = " + device.getMac());
            synchronized (this.mClientDeviceListeners) {
                for (int i = 0; i < this.mClientDeviceListeners.size(); i++) {
                    if (this.mClientDeviceListeners.get(i) != null) {
                        this.mClientDeviceListeners.get(i).onRefreshClientDeviceChanged(UPDATE_DEVICE_REFRESH, device);
                    }
                }
            }
        }
    }

    /**
     * Unlike refreshDevice, always logs and sends type 2 with a null device.
     */
    public void refreshDeviceAll() {
        LogUtilGrey.log(TAG, "refreshDeviceAll");
        synchronized (this.mClientDeviceListeners) {
            for (int i = 0; i < this.mClientDeviceListeners.size(); i++) {
                if (this.mClientDeviceListeners.get(i) != null) {
                    this.mClientDeviceListeners.get(i).onRefreshClientDeviceChanged(UPDATE_DEVICE_REFRESH, null);
                }
            }
        }
    }

    /**
     * The contains check stops duplicates, so each listener is called once per event.
     */
    public void registerClientDeviceListener(IClientDeviceListener listener) {
        synchronized (this.mClientDeviceListeners) {
            if (!this.mClientDeviceListeners.contains(listener)) {
                this.mClientDeviceListeners.add(listener);
            }
        }
    }

    /**
     * An unregistered listener leaves the list unchanged.
     */
    public void unregisterClientDeviceListener(IClientDeviceListener listener) {
        synchronized (this.mClientDeviceListeners) {
            this.mClientDeviceListeners.remove(listener);
        }
    }
}
