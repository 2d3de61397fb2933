/*
 * Listener contract that adds raw audio and video frame callbacks.
 */
package com.xiaomi.streamwrapper;

import com.tutk.IOTC.AVFrame;

public interface XYStreamWrapperListener extends IStreamWrapperListener {
    void onAudioData(AVFrame frame);

    void onVideoData(AVFrame frame);
}
