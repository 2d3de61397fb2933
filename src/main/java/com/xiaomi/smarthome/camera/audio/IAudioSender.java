package com.xiaomi.smarthome.camera.audio;

/** Sends encoded talk-back audio to the camera; type is the codec id the camera is told. */
public interface IAudioSender {
    void onSendAudio(byte[] data, int type);
}
