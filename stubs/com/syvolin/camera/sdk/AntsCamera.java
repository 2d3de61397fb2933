/*
 * Stand-in for the AntsCamera SDK camera (outside SDK). connect opens a session to the stand-in
 * camera (standin.camera.StandInCamera); its frames reach the listener as AVFrame, a wrong
 * password as receivePasswordError and other failures as receiveErrorState. It only plays live.
 */
package com.syvolin.camera.sdk;

import com.tutk.IOTC.AVFrame;

import standin.camera.StandInCamera;

public class AntsCamera {
    private final P2PDevice mDevice;
    private final CameraCommandHelper mCommandHelper = new CameraCommandHelper(this);
    private volatile AntsCameraListener mListener;
    private volatile StandInCamera.Session mSession;
    private volatile boolean mPlaying;
    private volatile boolean mListening = true;
    private volatile int mResolution;
    private volatile int mLastWidth = -1;
    private volatile int mLastHeight = -1;
    private volatile long mSeekTime;

    AntsCamera(P2PDevice device) {
        mDevice = device;
    }

    private final StandInCamera.Sink mSink = new StandInCamera.Sink() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onConnected() {
            AntsCameraListener l = mListener;
            if (l != null) l.receiveConnectSuccess();
        }

        @Override
        public void onError(int code, String message) {
            synchronized (AntsCamera.this) {
                mSession = null;
            }
            AntsCameraListener l = mListener;
            if (l == null) return;
            if (code == StandInCamera.ERR_WRONG_PASSWORD) {
                l.receivePasswordError(code, code);
            } else {
                l.receiveErrorState("connect", code, code);
            }
        }

        @Override
        public void onVideo(byte[] data, byte[] header, int frameNo) {
            AntsCameraListener l = mListener;
            if (l == null || !mPlaying) return;
            AVFrame frame = new AVFrame(frameNo, header, data, data.length);
            int w = frame.getVideoWidth();
            int h = frame.getVideoHeight();
            if (w != mLastWidth || h != mLastHeight) {
                mLastWidth = w;
                mLastHeight = h;
                l.receiveVideoInfoChanged(frame);
            } else {
                l.receiveVideoFrameData(frame);
            }
        }

        @Override
        public void onAudio(byte[] data, byte[] header, int frameNo) {
            AntsCameraListener l = mListener;
            if (l != null && mPlaying && mListening) {
                l.receiveAudioFrameData(new AVFrame(frameNo, header, data, data.length));
            }
        }

        @Override
        public void onCtrl(int type, byte[] data) {
        }
    };

    public void setAntsCameraListener(AntsCameraListener listener) {
        mListener = listener;
    }

    public synchronized void connect() {
        if (mSession != null) return;
        mSession = new StandInCamera.Session(mSink);
        mSession.setQuality(mResolution);
        mSession.connect(mDevice != null ? mDevice.pwd : null);
    }

    public synchronized void disconnect() {
        mPlaying = false;
        if (mSession != null) {
            mSession.stop();
            mSession = null;
        }
    }

    /** Drops the connection and play state so the next connect starts afresh. */
    public synchronized void reset() {
        disconnect();
        mLastWidth = -1;
        mLastHeight = -1;
        mSeekTime = 0;
    }

    public void startPlay() {
        mPlaying = true;
        StandInCamera.Session s = mSession;
        if (s != null) s.setPaused(false);
    }

    public void pausePlay() {
        StandInCamera.Session s = mSession;
        if (s != null) s.setPaused(true);
    }

    public void resumePlay() {
        mPlaying = true;
        StandInCamera.Session s = mSession;
        if (s != null) s.setPaused(false);
    }

    public void setEnableListening(boolean enable) {
        mListening = enable;
    }

    public int getCameraType() {
        return mDevice != null ? mDevice.type : 0;
    }

    public void setResolutionType(int resolution) {
        mResolution = resolution;
        StandInCamera.Session s = mSession;
        if (s != null) s.setQuality(resolution);
    }

    public CameraCommandHelper getCommandHelper() {
        return mCommandHelper;
    }

    /** The stand-in camera keeps no recordings: a seek is noted and live play goes on. */
    public void seekTo(long timeMs) {
        mSeekTime = timeMs;
    }

    public void stopRecordPlay() {
        mSeekTime = 0;
    }

    public void goLive() {
        mSeekTime = 0;
        startPlay();
    }

    boolean isConnected() {
        StandInCamera.Session s = mSession;
        return s != null && s.isConnected();
    }

    int sendCommand(int type, byte[] data) {
        StandInCamera.Session s = mSession;
        return s == null ? -1 : s.ioctrl(type, data);
    }
}
