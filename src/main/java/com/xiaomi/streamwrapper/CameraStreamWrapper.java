/*
 * Wraps a camera client from the TuTk library and fans its callbacks out to every registered
 * listener. initClient obtains the client and attaches one shared callback object. start either
 * connects for the first time and reports the open, or, when already connected, resumes if paused
 * and replays onConnected plus full progress so a newly added listener catches up. The base
 * class's connected and paused flags gate forwarding: audio and video reach listeners only while
 * connected and not paused, and the first forwarded video frame records play success.
 */
package com.xiaomi.streamwrapper;

import android.util.Log;

import com.tutk.CameraClient;
import com.tutk.TuTkClient;
import com.xiaomi.smarthome.camera.IClientListener;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;

public class CameraStreamWrapper extends BaseStreamWrapper {
    private static final String TAG = "CameraStreamWrapper";
    private CameraClient mCameraClient;

    public CameraStreamWrapper(DeviceStat deviceStat, String traceId) {
        super(deviceStat, traceId);
    }

    /**
     * The same callback instance is passed to setClientListener, pause and release.
     */
    private IClientListener mClienctListener = new IClientListener() {
        @Override
        public void onAudioData(byte[] data, byte[] frameHeader) {
            if (isConnected && !isPause && mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : mStreamListenerList) {
                    iStreamWrapperListener.onAudioData(data, frameHeader);
                }
            }
        }

        @Override
        public void onConnected() {
            Log.e(TAG, "onConnected: ");
            isConnected = true;
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : mStreamListenerList) {
                    iStreamWrapperListener.onConnected();
                }
            }
        }

        @Override
        public void onCtrlData(int type, byte[] data) {
            Log.e(TAG, "onCtrlData: " + type);
        }

        @Override
        public void onDisConnected() {
            Log.e(TAG, "onDisConnected: ");
            // A disconnect counts as a play failure with code 100 unless a failure was already
            // reported since the last open; listeners receive -1 as the reason.
            uploadPlayFailedStat(100);
            isConnected = false;
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : mStreamListenerList) {
                    iStreamWrapperListener.onDisConnected(-1);
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            Log.e(TAG, "onError: " + code + ", " + message);
            // The error is reported as a failure before listeners hear of it, but it leaves the
            // connected flag unchanged.
            uploadPlayFailedStat(code);
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : mStreamListenerList) {
                    iStreamWrapperListener.onError(code, message);
                }
            }
        }

        @Override
        public void onPause() {
            Log.e(TAG, "onPause: ");
        }

        @Override
        public void onProgress(int progress) {
            Log.e(TAG, "onProgress: " + progress);
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : mStreamListenerList) {
                    iStreamWrapperListener.onProgress(progress);
                }
            }
        }

        @Override
        public void onResume() {
            Log.e(TAG, "onResume: ");
        }

        @Override
        public void onRetry(int code, String message, int retryCount) {

        }

        @Override
        public void onVideoData(byte[] data, byte[] frameHeader) {
            // Frames arriving before connection or during a pause are dropped without notice; the
            // first forwarded frame counts as play success.
            if (isConnected && !isPause) {
                uploadPlaySuccessStat();
                if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                    for (IStreamWrapperListener iStreamWrapperListener : mStreamListenerList) {
                        iStreamWrapperListener.onVideoData(data, frameHeader);
                    }
                }
            }
        }
    };

    public void initClient(XmP2PInfo p2PInfo) {
        mCameraClient = TuTkClient.getCameraClient(p2PInfo);
        if (mCameraClient != null) {
            mCameraClient.setClientListener(mClienctListener);
        }
    }

    @Override
    public void pause() {
        // The shared client is paused only when exactly one listener is registered. With no
        // listener, with several listeners, or before connection, nothing changes.
        if (mCameraClient != null && isConnected && mStreamListenerList.size() == 1) {
            mCameraClient.pause(mClienctListener);
            isPause = true;
        }
    }

    public void reconnect() {
        if (mCameraClient != null) {
            mCameraClient.reconnect();
        }
    }

    @Override
    public void release() {
        // Pauses, then releases and drops the client. After this, methods needing the client do
        // nothing and sendIOCtrl returns -1 until initClient runs again.
        if (mCameraClient != null) {
            mCameraClient.pause(mClienctListener);
        }
        if (mCameraClient != null) {
            mCameraClient.release(false, mClienctListener);
            mCameraClient = null;
        }
    }

    /**
     * Clears the pause flag and re-registers the shared callback. Without a client it does
     * nothing, so isPause stays set.
     */
    public void resume() {
        if (mCameraClient != null) {
            mCameraClient.resume();
            isPause = false;
            mCameraClient.setClientListener(mClienctListener);
        }
    }

    @Override
    public void sendAudioData(byte[] bytes, int len) {
    }

    public int sendIOCtrl(int type, byte[] gBytes) {
        if (mCameraClient == null) {
            return -1;
        }
        // Returns -1 without a client; otherwise the client's result is passed through unchanged.
        return mCameraClient.sendIOCtrl(type, gBytes);
    }

    @Override
    public void setMute(boolean isMute) {
        if (mCameraClient != null) {
            // Mute and unmute send different control types, each with an 8-byte zeroed payload.
            mCameraClient.sendIOCtrl(isMute ? 0x0300 : 0x0301, new byte[8]);
        }
    }

    @Override
    public void setVideoQuality(int quality) {
        if (mCameraClient != null) {
            mCameraClient.setQuality(quality);
        }
    }

    @Override
    public void start() {
        // When already connected no new connect happens; each listener, old or new, receives
        // onConnected and progress 100 again.
        if (isConnected) {
            if (isPause) {
                resume();
            }
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : mStreamListenerList) {
                    iStreamWrapperListener.onConnected();
                    iStreamWrapperListener.onProgress(100);
                }
            }
        } else {
            // A fresh start always reports the open, resetting the once-per-open stats. If no
            // client exists yet, the connect step is skipped.
            uploadOpen();
            if (mCameraClient != null) {
                mCameraClient.connect();
            }
        }
    }
}
