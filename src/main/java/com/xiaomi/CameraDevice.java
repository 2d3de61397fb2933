/*
 * Abstract camera base that lazily builds and caches per-device connection objects through the
 * host plugin API: a P2P client, a stream client and a connection client. Each is built on its
 * first getter call from the P2P info and device state current at that moment. That info is set by
 * newFixedUidP2pInfo, or by updatePwd when it succeeds. releaseClient drops two of the cached
 * clients so their getters build fresh ones. Subclasses supply properties, settings, version and
 * MISS support.
 */
package com.xiaomi;

import android.text.TextUtils;

import com.velvavio.model.local.LocalSettings;
import com.xiaomi.smarthome.camera.miss.player.CameraPropertyBase;
import com.xiaomi.smarthome.camera.miss.player.PropertyManger;
import com.tutk.P2PInfoImp;
import com.xiaomi.mistream.XmStreamClient;
import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.camera.XmCameraP2p;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.player.BaseDevice;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.XmPluginHostApi;
import com.xiaomi.smarthome.camera.miss.player.DeviceConstant;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;

import org.json.JSONArray;

public abstract class CameraDevice extends BaseDevice {

    public static final int TYPE_DOWNLOAD_FILE = 1;
    public static final int TYPE_DOWNLOAD_THUMB_TIME = 5;
    public static final int UID_EMPTY = 33;
    protected String mUid;
    private XmCameraP2p mP2pClient = null;
    private XmStreamClient mAVClient = null;
    private XmP2PInfo mP2pInfo = null;
    private volatile IXmConnectionClient xmConnectionClient = null;

    public abstract CameraPropertyBase getCameraProperties();

    public abstract boolean getSupportMISS();

    public abstract LocalSettings getCameraLocalSettings();

    public abstract PropertyManger getPropertyManger();

    public abstract String getDeviceVersion();

    public CameraDevice(DeviceStat deviceStat) {
        super(deviceStat);
    }

    /**
     * Wraps a non-null parms in a one-element JSON array (null gives an empty array) and delegates
     * to the four-argument callMethod with a null final argument.
     */
    public void callMethod(String method, Object parms, Callback<Object> callback) {
        JSONArray array = new JSONArray();
        if (parms != null) {
            array.put(parms);
        }
        callMethod(method, array, callback, null);
    }

    /**
     * Gives 16000 for one fixed model string or any model DeviceConstant.is16K accepts, and 8000
     * otherwise, including an empty model.
     */
    public int getAudioSampleRate() {
        return (!TextUtils.isEmpty(getModel()) && "chuangmi.camera.ipc019".equals(getModel())) || DeviceConstant.is16K(getModel()) ? 16000 : 8000;
    }

    public IXmConnectionClient getConnectionClient(boolean isOversea) {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // client, and the inner check stops two threads that both saw null from each creating one.
        // isOversea only counts on the creating call; later calls get the cached client whatever
        // flag they pass.
        if (xmConnectionClient == null) {
            synchronized (this) {
                if (xmConnectionClient == null) {
                    xmConnectionClient = XmPluginHostApi.instance().createConnectionClient(getP2pInfo(), deviceStat(), getFullDid(),isOversea);
                }
            }
        }
        return xmConnectionClient;
    }

    @Override
    public String getDid() {
        DeviceStat deviceStat = mDeviceStat;
        // Returns an empty string, not null, when no device state is held.
        return deviceStat != null ? deviceStat.did : "";
    }

    public String getFullDid() {
        return getDid();
    }

    /**
     * Locks the same monitor as getXmAVClient and the inner block of getConnectionClient, so these
     * clients are created one at a time per device.
     */
    public synchronized XmCameraP2p getP2pClient() {
        if (mP2pClient == null) {
            mP2pClient = XmPluginHostApi.instance().createCameraP2p(getP2pInfo(), 1);
        }
        return mP2pClient;
    }

    public XmP2PInfo getP2pInfo() {
        return mP2pInfo;
    }

    public String getPwd() {
        XmP2PInfo info = mP2pInfo;
        return info != null ? info.getPwd() : "";
    }

    public String getSsid() {
        return mDeviceStat.ssid;
    }

    public String getUid() {
        return mUid;
    }

    public XmStreamClient getXmAVClient() {
        synchronized (this) {
            if (mAVClient == null) {
                mAVClient = XmStreamClient.getInstance(deviceStat(), getFullDid());
            }
            return mAVClient;
        }
    }

    /**
     * Replaces any current P2P info with one built from the device state and a fixed uid, but
     * leaves mUid unchanged, so getUid still returns the old value.
     */
    public void newFixedUidP2pInfo() {
        P2PInfoImp info = new P2PInfoImp();
        info.setDid(mDeviceStat.did);
        info.setModel(mDeviceStat.model);
        info.setOnLine(mDeviceStat.isOnline);
        info.setPwd("1234");
        info.setUid(DeviceModelManager.getInstance().getHualaiFixedUid());
        mP2pInfo = info;
    }

    /**
     * The stream client stays cached; only these two are rebuilt on their next getter call.
     */
    public void releaseClient() {
        mP2pClient = null;
        xmConnectionClient = null;
    }

    /**
     * On success, stores the returned info and takes mUid from it before reporting success with
     * null; on failure, passes code and message through. Callback may be null.
     */
    public void updatePwd(final Callback<Void> callback) {
        XmPluginHostApi.instance().updateP2pPwd(deviceStat(), 1, new Callback<XmP2PInfo>() {
            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(XmP2PInfo result) {
                mP2pInfo = result;
                mUid = mP2pInfo.getUid();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }
}
