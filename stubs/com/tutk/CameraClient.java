/*
 * Stand-in for the TUTK P2P SDK camera client (outside SDK). It connects to the stand-in camera
 * (standin.camera.StandInCamera) and passes its frames and errors to the IClientListener.
 */
package com.tutk;

import com.xiaomi.smarthome.camera.IClientListener;
import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.camera.XmCameraP2p;
import com.xiaomi.smarthome.camera.XmP2PInfo;

import standin.camera.StandInCamera;

public class CameraClient implements XmCameraP2p, IXmConnectionClient {
    private volatile XmP2PInfo mInfo;
    private volatile IClientListener mListener;
    private volatile StandInCamera.Session mSession;
    private volatile int mQuality;

    public CameraClient(XmP2PInfo info) {
        mInfo = info;
    }

    private final StandInCamera.Sink mSink = new StandInCamera.Sink() {
        @Override
        public void onProgress(int progress) {
            IClientListener l = mListener;
            if (l != null) l.onProgress(progress);
        }

        @Override
        public void onConnected() {
            IClientListener l = mListener;
            if (l != null) l.onConnected();
        }

        @Override
        public void onError(int code, String message) {
            synchronized (CameraClient.this) {
                mSession = null;
            }
            IClientListener l = mListener;
            if (l != null) l.onError(code, message);
        }

        @Override
        public void onVideo(byte[] data, byte[] header, int frameNo) {
            IClientListener l = mListener;
            if (l != null) l.onVideoData(data, header);
        }

        @Override
        public void onAudio(byte[] data, byte[] header, int frameNo) {
            IClientListener l = mListener;
            if (l != null) l.onAudioData(data, header);
        }

        @Override
        public void onCtrl(int type, byte[] data) {
            IClientListener l = mListener;
            if (l != null) l.onCtrlData(type, data);
        }
    };

    public void setClientListener(IClientListener listener) {
        mListener = listener;
    }

    public synchronized void connect() {
        if (mSession != null) {
            return;
        }
        mSession = new StandInCamera.Session(mSink);
        mSession.setQuality(mQuality);
        XmP2PInfo info = mInfo;
        mSession.connect(info != null ? info.getPwd() : null);
    }

    public void pause(IClientListener listener) {
        StandInCamera.Session s = mSession;
        if (s != null) {
            s.setPaused(true);
        }
        if (listener != null) {
            listener.onPause();
        }
    }

    public void resume() {
        StandInCamera.Session s = mSession;
        if (s != null) {
            s.setPaused(false);
        }
        IClientListener l = mListener;
        if (l != null) {
            l.onResume();
        }
    }

    public synchronized void reconnect() {
        if (mSession != null) {
            mSession.stop();
            mSession = null;
        }
        connect();
    }

    public synchronized void release(boolean notify, IClientListener listener) {
        if (mSession != null) {
            mSession.stop();
            mSession = null;
        }
        if (notify && listener != null) {
            listener.onDisConnected();
        }
        mListener = null;
    }

    /** Returns 0 when sent, a negative code when not connected. */
    public int sendIOCtrl(int type, byte[] data) {
        StandInCamera.Session s = mSession;
        return s == null ? -1 : s.ioctrl(type, data);
    }

    @Override
    public void setQuality(int quality) {
        mQuality = quality;
        StandInCamera.Session s = mSession;
        if (s != null) {
            s.setQuality(quality);
        }
    }

    @Override
    public void updateInfo(XmP2PInfo info) {
        mInfo = info;
    }
}
