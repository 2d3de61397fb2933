/*
 * Exposes an XYCameraDevice through the app's ICameraPlayWrapper interface. Video views and their
 * listeners can be registered at any time. They are kept in lists guarded by mLock and attached to
 * the XYCameraPlayer as soon as startPlay creates it. The inner listener sends player progress to
 * every registered listener and spends the retry budget on each player error. The player is
 * dropped in release once no views remain, so a later startPlay builds a new one on the same
 * device.
 */
package com.xiaomi.smarthome.camera.syvolin;

import android.content.Context;
import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPlayWrapperListener;
import com.xiaomi.smarthome.camera.ICameraPlayWrapper;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.weltelor.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYCameraPlayerWrapper extends ICameraPlayWrapper {
    private static final String TAG = "XYCameraPlayerWrapper";
    private static final int MAX_RETRY_PLAY = 2;
    private XYCameraDevice mCameraDevice;
    private Context mContext;
    private boolean isPip = true;
    private String pincode = "";
    private XYCameraPlayer mCameraPlayer;
    /**
     * This is the retry budget. With 2, the first error triggers a retry (count 1). The second
     * error brings the count to 0, reports failure with code 6 and resets the count to 2. A
     * connection (progress 100) refills it.
     */
    private int mRetryCount = MAX_RETRY_PLAY;
    /**
     * mLock and the lists are initialized after this object, but they are only read when the
     * player calls back, which happens after construction.
     */
    private XYCameraPlayer.ICameraPlayerListener mCameraPlayerListener = new XYCameraPlayer.ICameraPlayerListener() {
        @Override
        public void onPrepare(int progress) {
            Log.i(TAG, "onPrepare progress = " + progress);
            if (progress == 100) {
                mRetryCount = MAX_RETRY_PLAY;
            }
            // Listeners are walked by index under mLock so addVideoView and removeVideoView cannot
            // change the list mid-loop; null entries are skipped.
            synchronized (mLock) {
                for (int i = 0; i < mListeners.size(); i++) {
                    CameraPlayWrapperListener l = mListeners.get(i);
                    if (l == null) continue;
                    l.onVideoLoading(progress);
                }
            }
        }

        @Override
        public void onVideoPlayError(int error, String msg) {
            Log.i(TAG, "onVideoPlayError error = " + error + ", errorInfo = " + msg);
            mRetryCount--;
            if (mRetryCount <= 0) {
                mRetryCount = MAX_RETRY_PLAY;
                Log.e(TAG, "camera play failed");
                // Listeners get the device's own code and message together with the app-level code
                // 6 and the localized connect-error text.
                notifyPlayError(error, msg, 6, mContext.getString(R.string.connect_error));
                return;
            }
            // Otherwise XYCameraPlayer.retryPlay restarts the device; with a null player, after
            // release, the error is counted but nothing retries.
            if (mCameraPlayer != null) {
                mCameraPlayer.retryPlay();
            }
        }

        private void notifyPlayError(int errorCode, String errorInfo, int miErrorCode, String miErrorInfo) {
            synchronized (mLock) {
                for (int i = 0; i < mListeners.size(); i++) {
                    CameraPlayWrapperListener l = mListeners.get(i);
                    if (l != null) {
                        l.onVideoPlayError(errorCode, errorInfo, miErrorCode, miErrorInfo);
                    }
                }
            }
        }
    };
    private final Object mLock = new Object();
    private List<XmVideoViewGl> mViewViewList = new ArrayList<>();
    private List<CameraPlayWrapperListener> mListeners = new ArrayList<>();
    private Map<XmVideoViewGl, CameraPlayWrapperListener> mViewMap = new HashMap<>();

    public XYCameraPlayerWrapper(final DeviceStat deviceStat) {
        super(deviceStat);
        mCameraDevice = new XYCameraDevice(deviceStat);
        mContext = YiCameraAppUtil.getInstance().getAppContext();
    }

    public XYCameraPlayerWrapper(final DeviceStat deviceStat, boolean pipMode) {
        super(deviceStat);
        isPip = pipMode;
        mCameraDevice = new XYCameraDevice(deviceStat);
        mContext = YiCameraAppUtil.getInstance().getAppContext();
    }

    @Override
    public void addVideoView(XmVideoViewGl view, CameraPlayWrapperListener listener) {
        synchronized (mLock) {
            // A view already present is ignored along with its new listener, so each view keeps
            // the listener it was first registered with.
            if (!mViewViewList.contains(view)) {
                mViewViewList.add(view);
                // Without a player the view is only stored, and startPlay attaches it when it
                // creates the player.
                if (mCameraPlayer != null) {
                    mCameraPlayer.addVideoView(view);
                }
                mListeners.add(listener);
                mViewMap.put(view, listener);
            }
        }
    }

    @Override
    public void checkVision(Callback<Integer[]> callback) {
    }

    @Override
    public void exitAudio() {
        if (mCameraPlayer != null) {
            // Muting first turns off the device's audio stream, then releaseAudio stops the
            // engine, which muting alone does not do.
            mCameraPlayer.setMute(true);
            mCameraPlayer.releaseAudio();
        }
    }

    @Override
    public void getPowerProperty(int times, final Callback<Boolean> callback) {
        // A negative attempt count fails at once with code -1. Otherwise the callback is stored on
        // the device before doPrepare starts, using the pincode last given to setPincode.
        if (times < 0 || mCameraDevice == null) {
            Log.e(TAG, "updatePwd retry failed");
            callback.onFailure(-1, "updatePwd retry failed");
            return;
        }
        mCameraDevice.setPropCallback(callback);
        mCameraDevice.doPrepare(pincode);
    }

    @Override
    public boolean hasVideoView() {
        return mViewViewList.size() > 0;
    }

    @Override
    public boolean isCalling() {
        return false;
    }

    @Override
    public boolean isDevicePowerOn() {
        return false;
    }

    @Override
    public boolean isPause() {
        return mCameraPlayer != null && mCameraPlayer.isPause();
    }

    @Override
    public boolean isPlaying() {
        return mCameraPlayer != null && mCameraPlayer.isPlaying();
    }

    @Override
    public void release() {
        // The player is released only once every view has been removed; clearing the field makes
        // the next startPlay build a fresh player while mCameraDevice is kept.
        if (mViewViewList.isEmpty() && mCameraPlayer != null) {
            mCameraPlayer.release(false);
            mCameraPlayer = null;
        } else {
            Log.e(TAG, "release failed, has another video view");
        }
    }

    @Override
    public void removeVideoView(XmVideoViewGl view) {
        synchronized (mLock) {
            mViewViewList.remove(view);
            // The listener is found through the view map, so only the one registered with this
            // view is removed.
            CameraPlayWrapperListener l = mViewMap.remove(view);
            if (l != null) {
                mListeners.remove(l);
            }
            if (mCameraPlayer != null) {
                mCameraPlayer.removeVideoView(view);
            }
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void setMute(boolean isMute) {
        if (mCameraPlayer != null) {
            mCameraPlayer.setMute(isMute);
        }
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    @Override
    public void startPlay(int wifiStrength) {
        if (mCameraDevice == null) {
            Log.e(TAG, "startPlay failed, camera device has released");
            return;
        }
        if (mCameraPlayer == null) {
            mCameraPlayer = new XYCameraPlayer(mCameraDevice, mCameraPlayerListener);
            // Views added before the player existed are attached here, in the order they were
            // added.
            if (mViewViewList.size() > 0) {
                for (final XmVideoViewGl glView : mViewViewList) {
                    mCameraPlayer.addVideoView(glView);
                }
            }
        }
        // isPip is passed as the muteAudio argument, so with the default true the audio engine is
        // not started here.
        mCameraPlayer.startPlay(isPip);
    }

    @Override
    public void subscribePowerChangeListener(Callback<Boolean> callback) {
    }

    @Override
    public void unSubscribePower() {
    }

}
