/*
 * Wraps a camera SDK session behind the BaseStreamWrapper interface. init obtains the camera from
 * AntsCameraManage and attaches the internal listener; start, resume, pause and release then drive
 * connection and playback. All of these share mAntsCamera, the inherited isConnected and isPause
 * flags, and the inherited listener list. The internal listener sets the connected state from SDK
 * callbacks, records play statistics and fans frames and errors out to registered listeners. init
 * must run before start for any camera call to happen, and again after release, because release
 * clears mAntsCamera.
 */
package com.xiaomi.streamwrapper;

import android.util.Log;

import com.tutk.IOTC.AVFrame;
import com.xiaomi.cameragroup.xiaoyi.SimpleAntsCameraListener;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.AntsCameraListener;
import com.syvolin.camera.sdk.AntsCameraManage;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.camera.sdk.P2PDevice;

public class XYStreamWrapper extends BaseStreamWrapper {
    private static final String TAG = "XYStreamWrapper";
    /**
     * Volatile so that a thread reading the camera sees the null written by release on another
     * thread.
     */
    private volatile AntsCamera mAntsCamera;

    public XYStreamWrapper(DeviceStat deviceStat, String extra) {
        super(deviceStat, extra);
    }

    /**
     * Does nothing while a camera is held, so a second init cannot replace the camera or its
     * listener without a release first.
     */
    public void init(P2PDevice device) {
        if (this.mAntsCamera == null) {
            this.mAntsCamera = AntsCameraManage.getAntsCamera(device);
            this.mAntsCamera.setAntsCameraListener(this.mAntsCameraListener);
        }
    }

    @Override
    public void pause() {
        try {
            // Pauses only when exactly one listener is registered; with two or more listeners
            // playback keeps running. isPause is set first so that start and resume later take the
            // resume path.
            if (this.mAntsCamera != null && this.mStreamListenerList.size() == 1) {
                this.isPause = true;
                this.mAntsCamera.pausePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        try {
            if (this.mAntsCamera != null) {
                // Clearing isConnected makes the next start take the full connect path rather than
                // resume, and nulling the camera turns later calls into no-ops until init runs
                // again.
                this.isConnected = false;
                this.mAntsCamera.disconnect();
                this.mAntsCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        try {
            if (this.mAntsCamera != null) {
                // When connected, this resumes only a paused stream. When not connected, it
                // connects and starts playback without the reset and audio enabling that start
                // performs.
                if (this.isConnected) {
                    if (this.isPause) {
                        this.isPause = false;
                        this.mAntsCamera.resumePlay();
                    }
                } else {
                    this.mAntsCamera.connect();
                    this.mAntsCamera.startPlay();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendAudioData(byte[] data, int length) {
        try {
            if (this.mAntsCamera != null) {
                this.mAntsCamera.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMute(boolean mute) {
        try {
            if (this.mAntsCamera != null) {
                this.mAntsCamera.setEnableListening(!mute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setResolution(int resolution) {
        try {
            if (this.mAntsCamera == null) {
                return;
            }
            // Camera type 2 applies the resolution directly. Every other type sends an
            // asynchronous command whose result or error code is only logged and never reaches the
            // caller.
            if (this.mAntsCamera.getCameraType() == 2) {
                this.mAntsCamera.setResolutionType(resolution);
            } else {
                this.mAntsCamera.getCommandHelper().setResolution(resolution, new CameraCommandHelper.OnCommandResponse<Integer>() {
                    @Override
                    public void onError(int errorCode) {
                        SmartHomeLog.e("XYStreamWrapper", "setResolution onError: errorCode = " + errorCode);
                    }

                    @Override
                    public void onResult(Integer result) {
                        SmartHomeLog.i("XYStreamWrapper", "setResolution onResult: " + result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVideoQuality(int quality) {
        // The quality value is passed through unchanged as the resolution value.
        setResolution(quality);
    }

    @Override
    public void start() {
        // A connected, unpaused stream is left as it is; only a paused one is resumed.
        if (this.isConnected) {
            if (this.isPause) {
                resume();
            }
        } else {
            this.isPause = false;
            try {
                uploadOpen();
                if (this.mAntsCamera != null) {
                    // Resets the camera and turns audio listening back on, which undoes an earlier
                    // setMute(true), before connecting and starting playback.
                    this.mAntsCamera.reset();
                    this.mAntsCamera.setEnableListening(true);
                    this.mAntsCamera.connect();
                    this.mAntsCamera.startPlay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes SDK callbacks into this wrapper's state and listeners; frame data goes only to
     * listeners that implement XYStreamWrapperListener.
     */
    private AntsCameraListener mAntsCameraListener = new SimpleAntsCameraListener() {
        @Override
        public void receiveAudioFrameData(AVFrame frame) {
            // The first audio or video frame marks the stream connected even if no connect-success
            // callback arrived.
            if (!XYStreamWrapper.this.isConnected) {
                XYStreamWrapper.this.isConnected = true;
            }
            if (XYStreamWrapper.this.mStreamListenerList != null && XYStreamWrapper.this.mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : XYStreamWrapper.this.mStreamListenerList) {
                    if (iStreamWrapperListener instanceof XYStreamWrapperListener) {
                        ((XYStreamWrapperListener) iStreamWrapperListener).onAudioData(frame);
                    }
                }
            }
        }

        @Override
        public void receiveConnectSuccess() {
            super.receiveConnectSuccess();
            XYStreamWrapper.this.isConnected = true;
            if (XYStreamWrapper.this.mStreamListenerList != null && XYStreamWrapper.this.mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : XYStreamWrapper.this.mStreamListenerList) {
                    // Every registered listener is told of the connection, not only the
                    // frame-receiving kind.
                    listener.onConnected();
                }
            }
        }

        @Override
        public void receiveErrorState(String step, int state, int reason) {
            XYStreamWrapper.this.uploadPlayFailedStat(state);
            SmartHomeLog.d("XYStreamWrapper", "receiveErrorState step = [" + step + "], state = [" + state + "], reason = [" + reason + "]");
            Log.d("CameraWidget", "syvolin receiveErrorState error. code " + reason + " msg is " + step);
            // State -20012 is only recorded and logged. Any other state releases the camera and
            // reports to each listener a message such as "[connect] 3" for step "connect" and
            // reason 3.
            if (state != -20012) {
                XYStreamWrapper.this.release();
                if (XYStreamWrapper.this.mStreamListenerList != null && XYStreamWrapper.this.mStreamListenerList.size() > 0) {
                    for (IStreamWrapperListener listener : XYStreamWrapper.this.mStreamListenerList) {
                        listener.onError(state, String.format("[%s] %d", new Object[]{step, Integer.valueOf(reason)}));
                    }
                }
            }
        }

        @Override
        public void receivePasswordError(int state, int reason) {
            SmartHomeLog.w("XYStreamWrapper", "receivePasswordError: " + state + ":" + reason);
            // Records a failure stat of 5 and passes the reason as the listener error code. It
            // does not release the camera, unlike receiveErrorState.
            XYStreamWrapper.this.uploadPlayFailedStat(5);
            if (XYStreamWrapper.this.mStreamListenerList != null && XYStreamWrapper.this.mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener listener : XYStreamWrapper.this.mStreamListenerList) {
                    listener.onError(reason, "password error");
                }
            }
        }

        @Override
        public void receiveVideoFrameData(AVFrame frame) {
            if (!XYStreamWrapper.this.isConnected) {
                XYStreamWrapper.this.isConnected = true;
            }
            // The success stat upload is called for every video frame, not once per session.
            XYStreamWrapper.this.uploadPlaySuccessStat();
            if (XYStreamWrapper.this.mStreamListenerList != null && XYStreamWrapper.this.mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : XYStreamWrapper.this.mStreamListenerList) {
                    if (iStreamWrapperListener instanceof XYStreamWrapperListener) {
                        ((XYStreamWrapperListener) iStreamWrapperListener).onVideoData(frame);
                    }
                }
            }
        }

        @Override
        public void receiveVideoInfoChanged(AVFrame frame) {
            if (!XYStreamWrapper.this.isConnected) {
                XYStreamWrapper.this.isConnected = true;
            }
            XYStreamWrapper.this.uploadPlaySuccessStat();
            if (XYStreamWrapper.this.mStreamListenerList != null && XYStreamWrapper.this.mStreamListenerList.size() > 0) {
                for (IStreamWrapperListener iStreamWrapperListener : XYStreamWrapper.this.mStreamListenerList) {
                    if (iStreamWrapperListener instanceof XYStreamWrapperListener) {
                        ((XYStreamWrapperListener) iStreamWrapperListener).onVideoData(frame);
                    }
                }
            }
        }
    };
}
