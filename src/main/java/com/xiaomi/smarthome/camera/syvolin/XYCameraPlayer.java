/*
 * Connects an XYCameraDevice to the shared P2P player. The constructor registers this object as
 * the device's listener, so frames, progress, errors and retry requests arrive through the
 * callback methods. Video frames are wrapped as VideoFrame and drawn through the base class. Audio
 * reaches an AudioEngine only while the inherited started flag is set. Progress and errors go up
 * to one ICameraPlayerListener, while pause, resume, release, mute and quality calls go down to
 * the device and the engine.
 */
package com.xiaomi.smarthome.camera.syvolin;

import android.app.Activity;
import android.util.Log;

import com.tutk.IOTC.Packet;
import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.audio.AVFrameV;
import com.xiaomi.smarthome.camera.audio.AudioEngine;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.player.P2PPlayer;
import com.xiaomi.smarthome.camera.tutk.SDKLog;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;

public class XYCameraPlayer extends P2PPlayer implements IXYClientListener {
    private static final String TAG = "XYCameraPlayer";
    private XYCameraDevice mCameraDevice;
    private ICameraPlayerListener mCameraPlayerListener;
    private AudioEngine mAudioEngine;

    public XYCameraPlayer(XYCameraDevice cameraDevice, ICameraPlayerListener listener) {
        mCameraPlayerListener = listener;
        mCameraDevice = cameraDevice;
        // The engine is built once per player, with the sample rate looked up for this device's
        // model, and is reused across start, pause and resume.
        mAudioEngine = new AudioEngine(YiCameraAppUtil.getInstance().getAppContext(), mCameraDevice.getModel(),
                DeviceModelManager.getInstance().getDeviceSampleRate(mCameraDevice.getModel()));
        mCameraDevice.setCameraListener(this);
    }

    @Override
    public void onAudioData(byte[] data, byte[] header) {
        // The timestamp is read from the 4 bytes at header offset 12 and the codec id from the 2
        // bytes at offset 0, both before the empty-data check.
        long timestamp = Packet.byteArrayToInt(header, 12, false);
        short codecId = Packet.byteArrayToShort(header, 0, false);
        if (data == null || data.length == 0) return;
        // Audio that arrives while not started, such as after pause or release, is dropped rather
        // than buffered.
        if (mStarted && mAudioEngine != null) {
            mAudioEngine.playAudio(data, timestamp, codecId);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (mCameraPlayerListener != null) {
            mCameraPlayerListener.onVideoPlayError(errorCode, errorMsg);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (mCameraPlayerListener != null) {
            mCameraPlayerListener.onPrepare(progress);
        }
    }

    @Override
    public void onRetry(int errorCode, String errorMsg, int times) {
        // Only a positive attempt count restarts the device; zero or negative counts do nothing.
        if (times > 0 && mCameraDevice != null) {
            mCameraDevice.start();
        }
    }

    @Override
    public void onVideoData(AVFrameOther data) {
        // Unlike the byte-array overload, this path draws every non-empty frame, even before the
        // first I-frame.
        if (data == null || data.frmData == null || data.frmData.length == 0) return;
        try {
            Log.i(TAG, "onVideoData frame size= " + data.getVideoWidth() + "x" + data.getVideoHeight());
            drawVideoView(new VideoFrame(data.frmData, data.getFrmNo(), data.getFrmSize(), data.getVideoWidth(),
                    data.getVideoHeight(), data.getTimeStamp(), data.getVideoType(), data.isIFrame(), 0, true));
        } catch (Exception e) {
            // Drawing errors are logged and swallowed so one bad frame does not stop later ones,
            // and the first-frame check below still runs.
            SDKLog.f(TAG, e.toString());
        }
        if (!mFirstFrame && data.isIFrame()) {
            mFirstFrame = true;
        }
    }

    @Override
    public int aecVerify(byte[] iv) {
        return 0;
    }

    @Override
    public byte[] getMstarAecKey() {
        return new byte[0];
    }

    @Override
    public void startCall(Activity activity, boolean isIncoming) {

    }

    @Override
    public void stopCall(boolean tooBusy) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisConnected() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onCtrlData(int msgId, byte[] data) {

    }

    @Override
    public void onAudioData(AVFrameOther data) {
        if (data == null || data.frmData == null || data.frmData.length == 0) return;
        if (mStarted && mAudioEngine != null) {
            mAudioEngine.playAudio(data.frmData, data.timestamp_ms, data.getCodecId());
        }
    }

    @Override
    public void pause() {
        if (mCameraDevice != null) {
            mCameraDevice.pause();
        }
        if (mAudioEngine != null) {
            mAudioEngine.stop();
        }
        mStarted = false;
    }

    @Override
    public void release(boolean isHistory) {
        // The flag is cleared first so audio arriving during teardown is dropped, and mFirstFrame
        // is reset so a later start waits for a fresh I-frame on the byte-array path.
        mStarted = false;
        SDKLog.d(TAG, "release");
        if (mAudioEngine != null) {
            mAudioEngine.stop();
        }
        if (mCameraDevice != null) {
            mCameraDevice.release();
        }
        mFirstFrame = false;
        super.releaseVideoView();
    }

    @Override
    public void releaseAudio() {
        if (mAudioEngine != null) {
            mAudioEngine.stop();
        }
    }

    @Override
    public void resume() {
        // Audio playback restarts here whatever the mute state, unlike startPlay, which honours
        // its muteAudio argument.
        if (mCameraDevice != null) {
            mCameraDevice.resume();
        }
        mStarted = true;
        if (mAudioEngine != null) {
            mAudioEngine.startPlay();
        }
    }

    @Override
    public void retryPlay() {
        if (mCameraDevice != null) {
            mCameraDevice.start();
        }
    }

    @Override
    public void setMute(boolean mute) {
        super.setMute(mute);
        // Unmuting restarts the engine, but muting does not stop it here: only the device's audio
        // stream is turned off below, and releaseAudio is what stops the engine.
        if (!mute) {
            if (mAudioEngine != null) {
                mAudioEngine.startPlay();
            }
        }
        if (mCameraDevice != null) {
            mCameraDevice.setEnableAudio(!mute);
        }
    }

    @Override
    public void setQuality(int quality) {
        if (mCameraDevice != null) {
            mCameraDevice.setVideoQuality(quality);
        }
    }

    public void startPlay(boolean muteAudio) {
        SDKLog.d(TAG, "startPlay");
        // Started is set before the device starts so early audio is not dropped; with muteAudio
        // true the engine is not started, though incoming audio is still passed to playAudio.
        mStarted = true;
        mFirstFrame = false;
        if (!muteAudio && mAudioEngine != null) {
            mAudioEngine.startPlay();
        }
        if (mCameraDevice != null) {
            mCameraDevice.start();
        }
    }

    @Override
    public void startPlay() {
        this.startPlay(false);
    }

    @Override
    public void onVideoData(byte[] data, byte[] bufH) {
        Log.i(TAG, "onVideoData data = ");
        if (data == null || isPause()) return;
        AVFrameV frameV = new AVFrameV((byte) 0, bufH, data, data.length, false, false);
        // Until a first I-frame has been drawn, delta frames are dropped, since they cannot be
        // decoded without a preceding key frame.
        if (!mFirstFrame && (!frameV.isIFrame())) {
            return;
        }
        try {
            Log.i(TAG, "onVideoData frame size= " + frameV.getVideoWidth() + "x" + frameV.getVideoHeight());
            drawVideoView(new VideoFrame(frameV.frmData, frameV.getFrmNo(), frameV.getFrmSize(), frameV.getVideoWidth(),
                    frameV.getVideoHeight(), frameV.getTimeStamp(), frameV.getVideoType(), frameV.isIFrame(), 0, true));
        } catch (Exception e) {
            SDKLog.f(TAG, e.toString());
        }
        if (!mFirstFrame && frameV.isIFrame()) {
            mFirstFrame = true;
        }
    }


    public interface ICameraPlayerListener {
        void onPrepare(int progress);

        void onVideoPlayError(int error, String msg);
    }
}
