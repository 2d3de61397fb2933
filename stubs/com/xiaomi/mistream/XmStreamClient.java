/*
 * Stand-in for the MISS stream client of the host plugin SDK (outside SDK). One client per key
 * (did, or parentId--did for child cameras); a started stream is a connection to the stand-in
 * camera (standin.camera.StandInCamera), whose frames and errors go to the IClientExListener.
 */
package com.xiaomi.mistream;

import com.xiaomi.smarthome.camera.IClientExListener;
import com.xiaomi.smarthome.camera.IMISSListener;
import com.xiaomi.smarthome.camera.IXmStreamClient;
import com.xiaomi.smarthome.camera.MissConfig;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.HashMap;
import java.util.Map;

import standin.camera.StandInCamera;

public class XmStreamClient implements IXmStreamClient {
    private static final Map<String, XmStreamClient> sClients = new HashMap<>();

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;

    private final String mKey;
    private volatile DeviceStat mDeviceStat;
    private volatile IClientExListener mListener;
    private volatile IMISSListener mStartListener;
    private volatile StandInCamera.Session mSession;
    private volatile int mResolution;
    private volatile boolean mMute;
    private volatile boolean mRemoteAudio = true;
    private volatile boolean mRemoteVideo = true;

    private XmStreamClient(DeviceStat stat, String key) {
        mDeviceStat = stat;
        mKey = key;
    }

    public static synchronized XmStreamClient getInstance(DeviceStat stat, String key) {
        String k = key != null ? key : (stat != null ? stat.did : "");
        XmStreamClient c = sClients.get(k);
        if (c == null) {
            c = new XmStreamClient(stat, k);
            sClients.put(k, c);
        } else if (stat != null) {
            c.mDeviceStat = stat;
        }
        return c;
    }

    private final StandInCamera.Sink mSink = new StandInCamera.Sink() {
        @Override
        public void onProgress(int progress) {
            IClientExListener l = mListener;
            if (l != null) l.onProgress(progress);
        }

        @Override
        public void onConnected() {
            IClientExListener l = mListener;
            if (l != null) l.onConnected();
            IMISSListener s = mStartListener;
            mStartListener = null;
            if (s != null) s.onSuccess("streamStart", null);
        }

        @Override
        public void onError(int code, String message) {
            synchronized (XmStreamClient.this) {
                mSession = null;
            }
            IClientExListener l = mListener;
            if (l != null) l.onError(code, message);
            IMISSListener s = mStartListener;
            mStartListener = null;
            if (s != null) s.onFailed(code, message);
        }

        @Override
        public void onVideo(byte[] data, byte[] header, int frameNo) {
            IClientExListener l = mListener;
            if (l != null) l.onVideoData(data, header);
        }

        @Override
        public void onAudio(byte[] data, byte[] header, int frameNo) {
            IClientExListener l = mListener;
            if (l != null && !mMute) l.onAudioData(data, header);
        }

        @Override
        public void onCtrl(int type, byte[] data) {
            IClientExListener l = mListener;
            if (l != null) l.onCtrlData(type, data);
        }
    };

    public void setClientListener(IClientExListener listener) {
        mListener = listener;
    }

    public void streamStart(IMISSListener listener) {
        streamStart(null, listener);
    }

    public synchronized void streamStart(MissConfig config, IMISSListener listener) {
        if (mSession != null && mSession.isConnected()) {
            if (listener != null) listener.onSuccess("streamStart", null);
            return;
        }
        mStartListener = listener;
        if (mSession == null) {
            mSession = new StandInCamera.Session(mSink);
            mSession.setQuality(mResolution);
            mSession.setVideoOn(mRemoteVideo);
            mSession.setAudioOn(mRemoteAudio);
            mSession.connect(StandInCamera.getPassword());
        }
    }

    public synchronized void streamStop(IMISSListener listener) {
        if (mSession != null) {
            mSession.stop();
            mSession = null;
        }
        if (listener != null) listener.onSuccess("streamStop", null);
    }

    public synchronized void release(IClientExListener listener) {
        streamStop(null);
        if (mListener == listener) {
            mListener = null;
        }
        synchronized (XmStreamClient.class) {
            sClients.remove(mKey);
        }
    }

    /** Talk-back audio to the camera; returns the bytes taken or -1 when not connected. */
    public int sendAudioData(byte[] data, int len) {
        StandInCamera.Session s = mSession;
        return s == null ? -1 : s.sendAudio(data, len);
    }

    public void streamResolution(int resolution, IMISSListener listener) {
        mResolution = resolution;
        StandInCamera.Session s = mSession;
        if (s != null) s.setQuality(resolution);
        reply(listener, s, "streamResolution");
    }

    public void streamToggleAudio(boolean mute, IMISSListener listener) {
        mMute = mute;
        reply(listener, mSession, "streamToggleAudio");
    }

    public void streamToggleRemoteAudio(boolean enable, IMISSListener listener) {
        mRemoteAudio = enable;
        StandInCamera.Session s = mSession;
        if (s != null) s.setAudioOn(enable);
        reply(listener, s, "streamToggleRemoteAudio");
    }

    public void streamToggleRemoteVideo(boolean enable, IMISSListener listener) {
        mRemoteVideo = enable;
        StandInCamera.Session s = mSession;
        if (s != null) s.setVideoOn(enable);
        reply(listener, s, "streamToggleRemoteVideo");
    }

    /** A pan/tilt step; answered like any IO-control request. */
    public void streamDirection(int direction, IMISSListener listener) {
        StandInCamera.Session s = mSession;
        int ret = s == null ? -1 : s.ioctrl(0x1001, new byte[]{(byte) direction});
        if (listener != null) {
            if (ret == 0) listener.onSuccess("streamDirection", direction);
            else listener.onFailed(ret, "not connected");
        }
    }

    private static void reply(IMISSListener listener, StandInCamera.Session s, String cmd) {
        if (listener == null) return;
        if (s != null && s.isConnected()) listener.onSuccess(cmd, null);
        else listener.onFailed(-1, "not connected");
    }
}
