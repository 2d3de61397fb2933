package com.xiaomi.smarthome.camera.miss.player;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.camera.bean.DeviceUpdateInfo;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;

/**
 * The camera the MISS full-screen player and MISS PiP wrapper play: one device at a time
 * (getDevice / releaseDevice), with its properties, property pushes, power state, P2P password
 * and firmware checks.
 */
public class VelvavioCameraDevice extends CameraDevice {
    private static final String TAG = "MissVelvavioDevice";
    private static VelvavioCameraDevice sDevice;

    /** Set when the device describes itself by a MIoT spec; the power then lives in mIsDevicePowerOn. */
    public boolean mIsSpecDevice = false;
    public boolean mIsDevicePowerOn = true;

    private final CameraProperties mCameraProperties;
    private final PropertyManger mPropertyManger;
    private Callback mGetPropCallback;
    private PropertyManger.OnPropertyChangeListener mPowerListener;

    public static synchronized VelvavioCameraDevice getDevice(DeviceStat stat) {
        if (stat == null) {
            return sDevice;
        }
        if (sDevice == null || !TextUtils.equals(sDevice.getDid(), stat.did)) {
            if (sDevice != null) {
                sDevice.mPropertyManger.unsubscribe();
                sDevice.releaseClient();
            }
            sDevice = new VelvavioCameraDevice(stat);
        } else {
            sDevice.mDeviceStat = stat;
        }
        return sDevice;
    }

    public static synchronized void releaseDevice() {
        if (sDevice != null) {
            sDevice.mPropertyManger.unsubscribe();
            sDevice.releaseClient();
            sDevice = null;
        }
    }

    private VelvavioCameraDevice(DeviceStat stat) {
        super(stat);
        mCameraProperties = new CameraProperties(this);
        mPropertyManger = new PropertyManger(this);
    }

    @Override
    public CameraProperties getCameraProperties() {
        return mCameraProperties;
    }

    @Override
    public PropertyManger getPropertyManger() {
        return mPropertyManger;
    }

    @Override
    public String getDeviceVersion() {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(getDid());
        return device != null ? device.getVersion() : "";
    }

    public void setGetPropCallback(Callback callback) {
        mGetPropCallback = callback;
    }

    /**
     * Reads the power state and reports it to the callback set by setGetPropCallback as a
     * Boolean. isFromNoSpec tells that the plain property path already failed, so a failure here
     * is final.
     */
    public void getSpecPropertiesFromServer(final boolean isFromNoSpec) {
        mCameraProperties.updateProperty(new String[]{CameraProperties.ATTR_POWER}, new Callback<Void>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Void result) {
                mIsDevicePowerOn = mCameraProperties.isPowerOn();
                if (mGetPropCallback != null) {
                    mGetPropCallback.onSuccess(mIsDevicePowerOn);
                }
            }

            @Override
            public void onFailure(int error, String errorInfo) {
                if (!isFromNoSpec) {
                    mIsSpecDevice = false;
                }
                if (mGetPropCallback != null) {
                    mGetPropCallback.onFailure(error, errorInfo);
                }
            }
        });
    }

    /** Calls back (with true) each time a pushed power state differs from the one known. */
    public void subscribePowerChangeListener(final Callback callback) {
        if (mPowerListener != null) {
            mPropertyManger.unRegisterPropListener(mPowerListener);
        }
        mPowerListener = new PropertyManger.OnPropertyChangeListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onPropertyChanged(CameraDevice camera, HashSet<String> keySet) {
                if (!keySet.contains(CameraProperties.ATTR_POWER)) {
                    return;
                }
                boolean on = mCameraProperties.isPowerOn();
                if (on != mIsDevicePowerOn) {
                    mIsDevicePowerOn = on;
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            }
        };
        mPropertyManger.registerPropListener(mPowerListener);
        mPropertyManger.subscribe();
    }

    public void unSubscribePower(boolean isDoorRing, String did) {
        if (mPowerListener != null) {
            mPropertyManger.unRegisterPropListener(mPowerListener);
            mPowerListener = null;
        }
    }

    /** True when the device's extra info says a PIN is set (isSetPincode 1). */
    public boolean getIsPincode() {
        if (mDeviceStat == null || TextUtils.isEmpty(mDeviceStat.extrainfo)) {
            return false;
        }
        try {
            return new JSONObject(mDeviceStat.extrainfo).optInt("isSetPincode") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Drops the P2P client and fetches the password again, so the next play reconnects afresh. */
    public void reStartTutk(Callback<Void> callback) {
        releaseClient();
        updatePwd(callback);
    }

    /** Takes the device's latest state (name, online, extra info) from the device list. */
    public void updateDeviceStatus() {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(getDid());
        if (device != null) {
            mDeviceStat = device.newDeviceStat();
        }
    }

    public boolean isOwner() {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(getDid());
        return device != null && device.isBinded() && !device.isShared();
    }

    public boolean isShared() {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(getDid());
        return device != null && device.isShared();
    }

    /** {1, ota_progress} while a firmware update runs, {0, 0} otherwise. */
    public void checkVersionV2(Context context, final Callback<Integer[]> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("did", getDid());
            params.put("uid", "0");
        } catch (JSONException e) {
            callback.onFailure(-1, e.toString());
            return;
        }
        CameraNetApi.getInstance().callSmartHomeApi(getModel(), "/home/checkversion", params, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null && result.optBoolean("updating")) {
                    callback.onSuccess(new Integer[]{1, result.optInt("ota_progress")});
                } else {
                    callback.onSuccess(new Integer[]{0, 0});
                }
            }

            @Override
            public void onFailure(int error, String errorInfo) {
                callback.onFailure(error, errorInfo);
            }
        }, null);
    }

    public void checkDeviceUpdateInfo(Callback<DeviceUpdateInfo> callback) {
        CameraNetApi.getInstance().getUpdateInfo(getModel(), getDid(), 0, callback);
    }
}
