package com.xiaomi.smarthome.camera.audio;

/** One received audio frame waiting to be decoded: payload, timestamp and codec id. */
public class SAudioFrame {
    public byte[] data;
    public long timeStamp;
    public int type;
}
