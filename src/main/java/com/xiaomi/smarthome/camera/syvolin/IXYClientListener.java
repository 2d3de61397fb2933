/*
 * Callback contract that adds whole audio and video frame delivery to the base client listener.
 */
package com.xiaomi.smarthome.camera.syvolin;

import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.smarthome.camera.IClientListener;

public interface IXYClientListener extends IClientListener {
    void onAudioData(AVFrameOther frame);

    void onVideoData(AVFrameOther frame);
}
