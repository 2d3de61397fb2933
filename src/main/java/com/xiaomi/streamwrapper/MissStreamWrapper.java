/*
 * Wraps an XmStreamClient for one camera and picks its client key from the device config, so a
 * child camera is addressed through its parent. start opens the stream, or, when already
 * connected, replays onConnected and onProgress(100) for listeners that arrived late. pause and
 * resume switch remote video and audio off and on instead of closing the stream. The client
 * listener below keeps the inherited isConnected and isPause flags in step with connection events.
 * It turns remote audio back on at connect and at full progress, and forwards frames only while
 * connected and not paused. release stops the stream, detaches the listener and resets both flags.
 */
package com.xiaomi.streamwrapper;

import android.util.Log;

import com.xiaomi.mistream.XmStreamClient;
import com.xiaomi.smarthome.camera.IClientExListener;
import com.xiaomi.smarthome.camera.IMISSListener;
import com.xiaomi.smarthome.camera.MissConfig;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.config.model.MissCameraConfigInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;

public class MissStreamWrapper extends BaseStreamWrapper {

    private static final String TAG = "MissStreamWrapper";
    private XmStreamClient mXmStreamClient;

    public MissStreamWrapper(DeviceStat deviceStat, String streamToken) {
        super(deviceStat, streamToken);
        // The client key defaults to the device's own did.
        String did = mDeviceStat.did;
        // The lookup is called with the argument 1. When it returns null, the device is handled as
        // a non-child.
        MissCameraConfigInfo configInfo = DeviceModelManager.getInstance().getMissSupportDeviceInfo(mDeviceStat, 1);
        if (configInfo != null) {
            if (configInfo.isChild) {// 不能光判断mDeviceStat.parentId，需要判断配置信息
                // Child key example: parentId "p1" and did "c2" give the key "p1--c2".
                did = mDeviceStat.parentId + "--" + mDeviceStat.did;
                // The model is added to the static child camera list kept by DeviceModelManager.
                com.xiaomi.smarthome.camera.config.DeviceModelManager.mChildCameraModelList.add(mDeviceStat.model);
            }
        }
        // The client instance is obtained for this device and the key chosen above.
        mXmStreamClient = XmStreamClient.getInstance(mDeviceStat, did);
        mXmStreamClient.setClientListener(clientExListener);
    }

    @Override
    public void release() {
        if (mXmStreamClient != null) {
            // The stream is stopped first, then the client is released with the same listener set
            // in the constructor. Both flags are reset, so a later start takes the streamStart
            // path.
            mXmStreamClient.streamStop(null);
            mXmStreamClient.release(clientExListener);
            isConnected = false;
            isPause = false;
        }
    }

    @Override
    public void pause() {
        if (mXmStreamClient != null) {
            // Pausing applies only when connected and exactly one listener is registered. With two
            // or more listeners, another consumer still needs frames, so the stream keeps flowing.
            if (!isConnected || mStreamListenerList.size() != 1) {
                return;
            }
            // isPause is set before the toggles, so frames still arriving are dropped by the
            // callbacks' gate.
            isPause = true;
            toggleStreamRemoteVideo(false, null);//不接收远端视频
            toggleStreamRemoteAudio(false, null);//不接收远端音频
        }
    }

    public void resume() {
        if (mXmStreamClient != null) {
            // When connected, this undoes pause. When not connected, it restarts the stream, and
            // isPause stays set until onConnected clears it.
            if (isConnected) {
                isPause = false;
                toggleStreamRemoteVideo(true, null);//接收远端视频
                toggleStreamRemoteAudio(true, null);//接收远端音频
            } else {
                mXmStreamClient.streamStart(null);
            }
        }
    }

    @Override
    public void sendAudioData(byte[] buff, int len) {
        if (mXmStreamClient != null) {
            // Outgoing audio is handed to the client as it is, with the caller's length.
            mXmStreamClient.sendAudioData(buff, len);
        }
    }

    @Override
    public void setVideoQuality(int resolution) {
        if (mXmStreamClient != null) {
            mXmStreamClient.streamResolution(resolution, null);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (mXmStreamClient != null) {
            // The mute flag is passed straight to streamToggleAudio.
            mXmStreamClient.streamToggleAudio(mute, null);
        }
    }

    @Override
    public void start() {
        if (isConnected) {
            if (isPause) {
                resume();
            }
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onConnected();
                    listener.onProgress(100);
                }
            }
        } else {
            if (mXmStreamClient != null) {
                uploadOpen();
                // For this doorbell model the stream starts with a default MissConfig from the
                // builder. Every other model uses the plain streamStart.
                if (mDeviceStat != null && DeviceModelManager.getInstance().isVelvavioDoorbellV02(mDeviceStat.model)) {
                    mXmStreamClient.streamStart(new MissConfig.Builder().build(), null);
                } else {
                    mXmStreamClient.streamStart(null);
                }
            }
        }
    }

    /**
     * The IMISSListener may be null; every call in this class passes null.
     */
    public void toggleStreamRemoteAudio(boolean enable, IMISSListener listener) {
        if (mXmStreamClient != null) {
            mXmStreamClient.streamToggleRemoteAudio(enable, listener);
        }
    }

    public void toggleStreamRemoteVideo(boolean enable, IMISSListener listener) {
        if (mXmStreamClient != null) {
            mXmStreamClient.streamToggleRemoteVideo(enable, listener);
        }
    }

    private IClientExListener clientExListener = new IClientExListener() {
        @Override
        public void onConnected() {
            Log.e(TAG, "onConnected: ");
            // On connect, any pending pause is cancelled and remote video is switched back on.
            // Remote audio is switched on in every case, so a stream paused before a reconnect
            // plays fully again.
            isConnected = true;
            if (isPause) {
                isPause = false;
                toggleStreamRemoteVideo(true, null);
            }
            toggleStreamRemoteAudio(true, null);

            //发送 onConnected事件
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onDisConnected() {
            Log.e(TAG, "onDisConnected: ");
            // A plain disconnect records code 100 and reports -1 to listeners.
            // onDisconnectedWithCode below passes the exit code to both.
            uploadPlayFailedStat(100);
            isConnected = false;
            //发送 onDisConnected 事件
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onDisConnected(-1);
                }
            }
        }

        @Override
        public void onDisconnectedWithCode(int exitCode) {
            if (mDeviceStat != null) {
                Log.e(TAG, "onDisconnectedWithCode: " + exitCode + " model=" + mDeviceStat.model + "  &&did=" + mDeviceStat.did);
            }
            uploadPlayFailedStat(exitCode);
            isConnected = false;
            //发送 onDisConnected 事件
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onDisConnected(exitCode);
                }
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mDeviceStat != null) {
                Log.e(TAG, "onProgress: " + progress + " model=" + mDeviceStat.model + "  &&did=" + mDeviceStat.did);
            }
            // Remote audio is switched on again when progress reaches 100, as well as at connect.
            if (progress == 100) {
                toggleStreamRemoteAudio(true, null);
            }
            //发送 onProgress 事件
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onProgress(progress);
                }
            }
        }

        @Override
        public void onError(int errorCode, String message) {

            if (mDeviceStat != null) {
                Log.e(TAG, "onError: " + errorCode + ", " + message + " model=" + mDeviceStat.model + "  &&did=" + mDeviceStat.did);
            }
            // The code is recorded, and listeners receive it together with the client's message
            // unchanged.
            uploadPlayFailedStat(errorCode);
            //发送 onError 事件
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onError(errorCode, message);
                }
            }


        }

        @Override
        public void onVideoData(byte[] data, byte[] params) {
            Log.e(TAG, "onVideoData: " + isConnected + "  " + isPause + " " + mDeviceStat.name + "  " + (data != null ? data.length + "" : ""));
            // Video frames pass the same connected-and-not-paused gate as audio. Each accepted
            // frame also calls uploadPlaySuccessStat.
            if (isConnected && !isPause) {
                //播放成功统计
                uploadPlaySuccessStat();
                //发送 onVideoData 事件
                if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                    for (IStreamWrapperListener listener : mStreamListenerList) {

                        listener.onVideoData(data, params);
                    }
                }
            }
        }

        @Override
        public void onAudioData(byte[] data, byte[] params) {
            if (isConnected && !isPause) {
                //发送 onAudioData 事件
                if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                    for (IStreamWrapperListener listener : mStreamListenerList) {
                        listener.onAudioData(data, params);
                    }
                }
            }
        }

        @Override
        public void onRetry(int errorCode, String message, int retryCount) {
            // Retry, control data, pause and resume callbacks are only logged. They change no
            // state and reach no listener.
            Log.e(TAG, "onRetry: ");
        }

        @Override
        public void onCtrlData(int msgCtrl, byte[] data) {
            Log.e(TAG, "onCtrlData: " + msgCtrl);
        }

        @Override
        public void onPause() {
            Log.e(TAG, "onPause: ");
        }

        @Override
        public void onResume() {
            Log.e(TAG, "onResume: ");
        }
    };
}
