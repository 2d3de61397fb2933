/*
 * Adapts the shared P2PClient to the wrapper contract for a doorbell camera. initClient binds the
 * client to the given P2P info, installs the listener below and attaches an AudioEngine built for
 * the device model. Until initClient runs, start finds no client and only calls uploadOpen. start
 * either replays onConnected and onProgress(100) to listeners when already connected, or calls
 * uploadOpen and asks the client to connect. Client callbacks update the inherited isConnected
 * flag and pass events to every registered listener. Frames are forwarded only while the wrapper
 * is connected and not paused.
 */
package com.xiaomi.streamwrapper;

import android.util.Log;

import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.audio.AudioEngine;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.player.AVFrame;
import com.xiaomi.smarthome.camera.player.P2PClient;
import com.xiaomi.smarthome.camera.player.P2PPlayer;
import com.xiaomi.smarthome.camera.tutk.P2PClientListener;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.device.api.DeviceStat;

public class FengJingDoorBellStreamWrapper extends BaseStreamWrapper {
    private static final String TAG = "CameraStreamWrapper";
    /**
     * Client obtained from P2PClient.getInstance in initClient and unset before that, which is why
     * start, setMute and release check it for null.
     */
    private P2PClient mCameraClient;

    public FengJingDoorBellStreamWrapper(DeviceStat deviceStat, String streamToken) {
        super(deviceStat, streamToken);
    }

    /**
     * Call this once the P2P info is known and before start, so that connect, audio and the
     * callbacks below all go through the configured client.
     */
    public void initClient(XmP2PInfo XmP2PInfo) {
        this.mCameraClient = P2PClient.getInstance();
        mCameraClient.updateInfo(XmP2PInfo);
        if (mCameraClient != null) {
            mCameraClient.setP2PClientListener(mClienctListener);
        }
        // The engine is built with the app context, the device model and the sample rate that
        // DeviceModelManager holds for that model, then handed to the client.
        AudioEngine audioEngine = new AudioEngine(YiCameraAppUtil.getInstance().getAppContext(), mDeviceStat.model, DeviceModelManager.getInstance().getDeviceSampleRate(mDeviceStat.model));
        mCameraClient.setAudioEngine(audioEngine);
    }

    @Override
    public void release() {
        // Only disconnects the client. Within this class, isConnected is cleared by the
        // onDisconnect callback rather than here.
        if (mCameraClient != null) {
            mCameraClient.disconnect();
        }
    }

    @Override
    public void pause() {

    }

    public void resume() {

    }

    @Override
    public void setVideoQuality(int quality) {

    }

    @Override
    public void sendAudioData(byte[] buff, int len) {

    }

    @Override
    public void setMute(boolean mute) {
        if (mCameraClient != null) {
            // Muting stops the client's local audio player and unmuting starts it again.
            if (mute) {
                mCameraClient.stopAudioPlayer();
            } else {
                mCameraClient.startAudioPlayer();
            }
        }
    }
    @Override
    public void start() {
        // When already connected, no new connection is made. Listeners added after the first
        // connect are brought up to date by replaying onConnected and onProgress(100) to each of
        // them.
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
            // uploadOpen runs before the client null check, so it runs even when initClient was
            // never called.
            uploadOpen();
            if (mCameraClient != null) {
                mCameraClient.connect();
            }
        }
    }

    private P2PClientListener mClienctListener = new P2PClientListener() {
        @Override
        public void onAudioFrame(AVFrame frame) {
            // Audio frames are dropped while the wrapper is not connected or is paused.
            if (isConnected && !isPause) {
                if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                    for (IStreamWrapperListener listener : mStreamListenerList) {
                        listener.onAudioData(frame.frmData, frame.frmInfo);
                    }
                }
            }
        }

        @Override
        public void onConnectCloseByRemote() {
            // A close by the remote side, a timeout, frame delay and an initial connect timeout
            // are all sent through onError, each with its own fixed code. Listeners see them as
            // errors, not as disconnects.
            onError(-20015);
        }

        @Override
        public void onConnectFail(int errorCode) {
            onError(errorCode);
        }

        @Override
        public void onConnectSuccess() {
            Log.e(TAG, "onConnected: ");
            // The flag is set before listeners are told, so the frames that follow pass the gate
            // in onVideoFrame and onAudioFrame.
            isConnected = true;
            //发送 onConnected事件
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onConnectTimeOut() {
            onError(-20016);
        }

        @Override
        public void onDisconnect() {
            Log.e(TAG, "onDisConnected: ");
            // A plain disconnect is recorded with failure code 100, but listeners receive -1.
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
        public void onFrameDelay() {
            onError(P2PPlayer.ERROR_CODE_FRAME_DELAY);
        }

        @Override
        public void onInitConnectTimeOut() {
            onError(-1);
        }

        @Override
        public void onLoseVideoFrameThreshold() {

        }

        @Override
        public void onNetSpeed(long speed) {

        }

        // Common error path: the code is recorded through uploadPlayFailedStat and then passed
        // with an empty message to every listener. isConnected is left unchanged.
        public void onError(int errorCode) {
            Log.e(TAG, "onError: " + errorCode);
            uploadPlayFailedStat(errorCode);
            //发送 onError 事件
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onError(errorCode, "");
                }
            }
        }

        @Override
        public void onProgress(int progress) {
            Log.e(TAG, "onProgress: " + progress);
            //发送 onProgress 事件
            if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : mStreamListenerList) {
                    listener.onProgress(progress);
                }
            }
        }

        @Override
        public void onStartSpeakerFail(int errorCode) {

        }

        @Override
        public void onStartSpeakerSuccess(int mode) {

        }

        @Override
        public void onVideoFrame(AVFrame frame) {
            // uploadPlaySuccessStat is called for every accepted video frame, before the frame is
            // passed on to the listeners.
            if (isConnected && !isPause) {
                //播放成功统计
                uploadPlaySuccessStat();
                if (mStreamListenerList != null && mStreamListenerList.size() > 0) {
                    for (IStreamWrapperListener listener : mStreamListenerList) {
                        listener.onVideoData(frame.frmData, frame.frmInfo);
                    }
                }
            }
        }
    };

}
