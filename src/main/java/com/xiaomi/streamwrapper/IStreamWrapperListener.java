/*
 * Callbacks that each wrapper passes on to every registered listener: frames, errors, connection
 * changes and progress.
 */
package com.xiaomi.streamwrapper;

public interface IStreamWrapperListener {

    void onVideoData(byte[] data, byte[] params);

    void onAudioData(byte[] data, byte[] params);

    void onError(int errorCode, String message);

    void onDisConnected(int errorCode);

    void onConnected();

    void onProgress(int progress);

}
