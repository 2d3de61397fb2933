/*
 * Callback for loading progress and playback errors reported by camera play wrappers.
 */
package com.xiaomi.smarthome.camera;

public interface CameraPlayWrapperListener {
    void onVideoLoading(int progress);
    void onVideoPlayError(int state,String model,int errCode, String errMsg);
}
