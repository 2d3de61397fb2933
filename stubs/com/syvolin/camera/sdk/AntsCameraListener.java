/* Stand-in for the AntsCamera SDK listener (outside SDK). */
package com.syvolin.camera.sdk;

import com.tutk.IOTC.AVFrame;

public interface AntsCameraListener {
    void receiveConnectSuccess();

    void receiveErrorState(String step, int state, int reason);

    void receivePasswordError(int state, int reason);

    void receiveVideoFrameData(AVFrame frame);

    void receiveAudioFrameData(AVFrame frame);

    void receiveVideoInfoChanged(AVFrame frame);
}
