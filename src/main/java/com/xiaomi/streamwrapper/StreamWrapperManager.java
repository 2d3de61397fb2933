/*
 * Process-wide registry that hands out one stream wrapper per device id and tracks its users
 * through the wrapper's listeners. getStreamWrapper looks up the device, creates the wrapper class
 * chosen by type on first use, stores it and adds the caller's listener. releaseStreamWrapper
 * removes that listener; once none are left, it releases the wrapper and drops it from the map.
 * Callers pair the two calls with the same listener.
 */
package com.xiaomi.streamwrapper;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.HashMap;
import java.util.Map;

public class StreamWrapperManager {

    private static final String TAG = "StreamWrapperManager";
    /**
     * Holds one live wrapper per device until that wrapper's last listener is released.
     */
    private Map<String, IStreamWrapper> mCameraPlayMap = new HashMap<String, IStreamWrapper>();


    private static volatile StreamWrapperManager sInstance = null;

    public static StreamWrapperManager getInstance() {
        // Double-checked locking: the volatile field lets this first check, made without the lock,
        // skip synchronization once the instance exists.
        if (sInstance == null) {
            synchronized (StreamWrapperManager.class) {
                if (sInstance == null) {
                    sInstance = new StreamWrapperManager();
                }
            }
        }
        return sInstance;
    }

    private StreamWrapperManager() {
    }

    public IStreamWrapper getStreamWrapper(String deviceId, IStreamWrapperListener listener, int type, String streamToken) {
        // Returns null for an empty id, an unknown device or a missing DeviceStat. No listener is
        // added in those cases.
        if (TextUtils.isEmpty(deviceId)) {
            Log.e(TAG, "params is null");
            return null;
        }
        Device device = DeviceManager.getInstance().getDevice(deviceId);
        if (device == null) {
            return null;
        }
        DeviceStat deviceStat = device.newDeviceStat();
        if (deviceStat == null) {
            return null;
        }
        // An existing wrapper is reused whatever type and streamToken are passed now. Both only
        // matter when the wrapper is first created.
        IStreamWrapper wrapper = mCameraPlayMap.get(deviceId);

        if (wrapper == null) {
            // Type 2 gives MissStreamWrapper, 3 gives XYStreamWrapper and 4 the FengJing doorbell
            // wrapper. Any other value, including 1, gives CameraStreamWrapper.
            if (type == IStreamWrapper.TYPE_MISS) {
                //miss
                wrapper = new MissStreamWrapper(deviceStat, streamToken);
            } else if (type == IStreamWrapper.TYPE_SYVOLIN) {
                //小v
                wrapper = new XYStreamWrapper(deviceStat, streamToken);
            } else if (type == IStreamWrapper.TYPE_FENGJING) {
                //丰景
                wrapper = new FengJingDoorBellStreamWrapper(deviceStat, streamToken);
            } else {
                //其他
                wrapper = new CameraStreamWrapper(deviceStat, streamToken);
            }
            // The wrapper is stored under deviceStat.did while lookups use deviceId, so the two
            // must be equal for later calls to find it.
            mCameraPlayMap.put(deviceStat.did, wrapper);
        }
        wrapper.addListener(listener);
        return wrapper;
    }


    public void releaseStreamWrapper(String deviceId, IStreamWrapperListener listener) {
        IStreamWrapper wrapper = mCameraPlayMap.get(deviceId);
        if (wrapper != null) {
            wrapper.removeListener(listener);
            // The wrapper is released only when its last listener leaves, so other users of the
            // same device keep the stream.
            if (!wrapper.hasListener()) {
                wrapper.release();
                mCameraPlayMap.remove(deviceId);
            }
        }
    }

}
