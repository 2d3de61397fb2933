/*
 * Contract shared by the stream wrappers. The TYPE_ constants select which implementation
 * StreamWrapperManager creates, and the methods cover lifecycle, stream control and listener
 * bookkeeping.
 */
package com.xiaomi.streamwrapper;

public interface IStreamWrapper {
    int TYPE_COMMON = 1;
    int TYPE_MISS = 2;
    int TYPE_SYVOLIN = 3;
    int TYPE_FENGJING = 4;

    void start();

    void pause();

    void release();

    void setVideoQuality(int resolution);

    void sendAudioData(byte[] buff, int len);

    void setMute(boolean mute);

    void uploadPlayFailedStat(int error);

    void addListener(IStreamWrapperListener listener);

    void removeListener(IStreamWrapperListener listener);

    boolean hasListener();

    boolean isPlaying();

}
