/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** Connection and frame callbacks of a camera P2P client. */
public interface IClientListener {
    void onConnected();

    void onDisConnected();

    void onProgress(int progress);

    void onError(int code, String message);

    void onVideoData(byte[] data, byte[] frameHeader);

    void onAudioData(byte[] data, byte[] frameHeader);

    void onCtrlData(int type, byte[] data);

    void onRetry(int code, String message, int retryCount);

    void onPause();

    void onResume();
}
