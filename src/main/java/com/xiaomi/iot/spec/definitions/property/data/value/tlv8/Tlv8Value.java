package com.xiaomi.iot.spec.definitions.property.data.value.tlv8;

/**
 * One TLV8 entry: a type byte and its value bytes. Tlv8Encoder splits values longer than 255
 * bytes into fragments.
 */
public class Tlv8Value {
    private byte type;
    private byte[] data;

    public Tlv8Value(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
