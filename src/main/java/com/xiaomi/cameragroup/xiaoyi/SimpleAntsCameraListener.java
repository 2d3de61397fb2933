/*
 * Gives the listener callbacks empty bodies, so a subclass overrides only the events it handles;
 * without an override, frames passed to the data callbacks are dropped.
 */
package com.xiaomi.cameragroup.xiaoyi;

import com.syvolin.camera.sdk.AntsCameraListener;
import com.tutk.IOTC.AVFrame;

/** An AntsCameraListener that ignores every event; users override the ones they need. */
public class SimpleAntsCameraListener implements AntsCameraListener {
    @Override
    public void receiveConnectSuccess() {
    }

    @Override
    public void receiveErrorState(String step, int state, int reason) {
    }

    @Override
    public void receivePasswordError(int state, int reason) {
    }

    /**
     * With no override, each video frame is discarded.
     */
    @Override
    public void receiveVideoFrameData(AVFrame frame) {
    }

    @Override
    public void receiveAudioFrameData(AVFrame frame) {
    }

    @Override
    public void receiveVideoInfoChanged(AVFrame frame) {
    }
}
