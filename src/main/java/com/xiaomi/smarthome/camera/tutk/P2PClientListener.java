/*
 * Callback contract for a P2P camera client: implementers receive audio and video AVFrames,
 * connection results including failure codes and timeouts, progress values, speaker start results,
 * network speed and frame-delay warnings.
 */
package com.xiaomi.smarthome.camera.tutk;

import com.xiaomi.smarthome.camera.player.AVFrame;

public interface P2PClientListener {
    void onAudioFrame(AVFrame fm);

    void onVideoFrame(AVFrame fm);

    void onConnectSuccess();

    void onConnectFail(int errorCode);

    void onDisconnect();

    void onConnectTimeOut();

    void onInitConnectTimeOut();

    void onConnectCloseByRemote();

    void onProgress(int progress);

    void onStartSpeakerSuccess(int mode);

    void onStartSpeakerFail(int errorCode);

    void onNetSpeed(long speed);

    void onFrameDelay();

    void onLoseVideoFrameThreshold();
}
