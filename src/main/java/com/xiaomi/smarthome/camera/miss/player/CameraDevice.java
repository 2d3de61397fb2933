/*
 * Abstract base for a camera device that caches one P2P client and one stream client per instance,
 * and refreshes the P2P credentials through the network API. getP2pClient builds its client from
 * whatever P2P info is stored at the moment of the first call and then keeps returning that same
 * object. updatePwd replaces the stored info and uid but leaves the cached client alone, so
 * releaseClient must clear it before a later getP2pClient can rebuild from the new info.
 */
package com.xiaomi.smarthome.camera.miss.player;

import com.tutk.TuTkClient;
import com.xiaomi.mistream.XmStreamClient;
import com.xiaomi.smarthome.camera.XmCameraP2p;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.player.BaseDevice;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

public abstract class CameraDevice extends BaseDevice {
    public static final int TYPE_DOWNLOAD_FILE = 1;
    public static final int TYPE_DOWNLOAD_THUMB_TIME = 5;
    public static final int UID_EMPTY = 33;
    /**
     * Guarded by this object's monitor: both getP2pClient and releaseClient are synchronized on
     * it.
     */
    private XmCameraP2p mP2pClient = null;
    protected String mUid;
    private XmStreamClient mAVClient = null;
    /**
     * Stays null until updatePwd succeeds; getPwd then returns "" instead of failing.
     */
    private XmP2PInfo mP2pInfo = null;

    public abstract CameraPropertyBase getCameraProperties();

    public abstract String getDeviceVersion();

    public abstract PropertyManger getPropertyManger();

    public CameraDevice(DeviceStat deviceStat) {
        super(deviceStat);
    }

    public synchronized XmCameraP2p getP2pClient() {
        if (this.mP2pClient == null) {
            // Type 1 selects the TUTK client; the info passed here is null if updatePwd has not
            // succeeded yet.
            this.mP2pClient = createCameraP2p(getP2pInfo(), 1);
        }
        return this.mP2pClient;
    }

    @Override
    public String getDid() {
        // Falls back to an empty string, never null, when no device stat is held.
        return this.mDeviceStat != null ? this.mDeviceStat.did : "";
    }

    public String getUid() {
        return this.mUid;
    }

    public XmP2PInfo getP2pInfo() {
        return this.mP2pInfo;
    }

    public String getPwd() {
        return this.mP2pInfo != null ? this.mP2pInfo.getPwd() : "";
    }

    // Only type 1 (TUTK) is supported; any other type yields no client.
    public XmCameraP2p createCameraP2p(XmP2PInfo p2pInfo, int type) {
        switch (type) {
            case 1:
                return TuTkClient.getCameraClient(p2pInfo);
            default:
                return null;
        }
    }

    public synchronized void releaseClient() {
        this.mP2pClient = null;
    }

    public XmStreamClient getXmAVClient() {
        synchronized (this) {
            if (this.mAVClient == null) {
                // Built once under the lock from the device stat and its did, then reused for
                // later calls.
                this.mAVClient = XmStreamClient.getInstance(deviceStat(), deviceStat().did);
            }
            return this.mAVClient;
        }
    }

    public void updatePwd(final Callback<Void> callback) {
        // On success the new info and its uid are stored before the caller is notified with null;
        // failures are passed through unchanged.
        CameraNetApi.getInstance().updateP2pPwd(deviceStat(), 1, new Callback<XmP2PInfo>() {
            @Override
            public void onSuccess(XmP2PInfo p2pInfo) {
                CameraDevice.this.mP2pInfo = p2pInfo;
                CameraDevice.this.mUid = CameraDevice.this.mP2pInfo.getUid();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorInfo);
                }
            }
        });
    }
}
