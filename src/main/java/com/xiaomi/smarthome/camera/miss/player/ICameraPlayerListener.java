/*
 * Callbacks a camera player fires to report connection changes, retries with their count, raw
 * server commands, video stream parameters and playback errors.
 */
package com.xiaomi.smarthome.camera.miss.player;

public interface ICameraPlayerListener {
    void onConnected();

    void onDisConnected();

    void onDisconnectedWithCode(int code);

    void onPrepare(int state);

    void onRetry(int errorCode, String errorInfo, int retryCount);

    void onServerCmd(int type, byte[] data);

    void onVideoInfo(int codecId, int width, int height, int frameRate, int bitrate);

    void onVideoPlayError(int errorCode, String errorInfo);
}
