package com.xiaomi.smarthome.camera.tutk;

import com.xiaomi.smarthome.camera.player.AVFrame;

/**
 * Callbacks for a P2P client: audio and video frames, connection state changes, speaker start
 * results and stream statistics.
 */
public interface P2PClientListener {
    void onAudioFrame(AVFrame fm);

    void onVideoFrame(AVFrame fm);

    void onConnectSuccess();

    void onConnectFail(int i);

    void onDisconnect();

    void onConnectTimeOut();

    void onInitConnectTimeOut();

    void onConnectCloseByRemote();

    void onProgress(int i);

    void onStartSpeakerSuccess(int mode);

    void onStartSpeakerFail(int i);

    void onNetSpeed(long speed);

    void onFrameDelay();

    void onLoseVideoFrameThreshold();
}
