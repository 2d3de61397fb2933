package com.xiaomi.streamwrapper;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base for stream wrappers. It keeps the listener list, changed under mLock and copied on write so
 * callbacks can walk it while listeners come and go, and play statistics reported once per open.
 */
public abstract class BaseStreamWrapper implements IStreamWrapper {
    protected DeviceStat mDeviceStat;
    protected final List<IStreamWrapperListener> mStreamListenerList = new CopyOnWriteArrayList<>();
    /**
     * Subclasses set both flags from their client callbacks; isPlaying needs connected and not
     * paused.
     */
    protected boolean isConnected = false;
    protected boolean isPause = false;
    protected volatile boolean mHasStatPlaySuccess = false;
    protected boolean mHasStatPlayFailed = false;
    protected final Object mLock = new Object();
    protected String mTraceId = "";

    public BaseStreamWrapper(DeviceStat deviceStat, String traceId) {
        this.mDeviceStat = deviceStat;
        this.mTraceId = traceId;
    }

    @Override
    public void addListener(IStreamWrapperListener listener) {
        synchronized (mLock) {
            // Adding a listener that is already registered does nothing, so each listener is
            // notified once per event.
            if (!mStreamListenerList.contains(listener)) {
                mStreamListenerList.add(listener);
            }
        }
    }

    @Override
    public boolean hasListener() {
        return mStreamListenerList.size() > 0;
    }


    @Override
    public boolean isPlaying() {
        return isConnected && !isPause;
    }

    @Override
    public void removeListener(IStreamWrapperListener listener) {
        synchronized (mLock) {
            if (mStreamListenerList.contains(listener)) {
                mStreamListenerList.remove(listener);
            }
        }
    }

    public void uploadOpen() {
        // Clearing both flags before the open report lets the next success and the next failure
        // each be reported once for this connection attempt.
        mHasStatPlayFailed = false;
        mHasStatPlaySuccess = false;
        STAT.camera.open(mDeviceStat.model, mDeviceStat.did, false, mTraceId);
    }
    @Override
    public void uploadPlayFailedStat(int code) {
        if (mDeviceStat == null) {
            return;
        }
        // Only the first failure code after an open is reported. For example, a disconnect
        // arriving after an error is dropped.
        if (!mHasStatPlayFailed) {
            mHasStatPlayFailed = true;
            STAT.camera.play_failed(mDeviceStat.model, mDeviceStat.did, code, mTraceId);
            StatHelper.recordPlayCameraFailed(mDeviceStat.did, mDeviceStat.model, SmartHomeClient.getDeviceManager().isSharedDevice(mDeviceStat.did), code);
            // A non-empty trace id also records the failure as a doorbell play; success is handled
            // the same way below.
            if (!TextUtils.isEmpty(mTraceId)) {
                StatHelper.recordPlayDoorbellFailed(mDeviceStat.did, mDeviceStat.model, code);
            }
        }
    }

    protected void uploadPlaySuccessStat() {
        if (mDeviceStat == null) {
            return;
        }
        // This flag is volatile because it is read and set from the video data callback.
        if (!mHasStatPlaySuccess) {
            mHasStatPlaySuccess = true;
            STAT.camera.play_success(mDeviceStat.model, mDeviceStat.did, mTraceId);
            StatHelper.recordPlayCameraSuccess(mDeviceStat.did,mDeviceStat.model,SmartHomeClient.getDeviceManager().isSharedDevice(mDeviceStat.did));
            if (!TextUtils.isEmpty(mTraceId)) {
                StatHelper.recordPlayDoorbellSuccess(mDeviceStat.did, mDeviceStat.model);
            }
        }
    }
}
