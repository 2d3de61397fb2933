/*
 * Builds a TLV8 byte sequence in memory. Each add call appends type-length-value records to one
 * shared ByteArrayOutputStream, and encode returns everything appended so far. The length field is
 * one byte, so a value longer than 255 bytes is split into records of the same type.
 */
package com.xiaomi.iot.spec.definitions.property.data.value.tlv8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Tlv8Encoder {
    private ByteArrayOutputStream os;

    public Tlv8Encoder() {
        os = new ByteArrayOutputStream();
    }

    /**
     * Copies up to length bytes from in to out and stops early if the stream ends. The buffer is
     * sized to the full request.
     */
    private void copyStream(InputStream in, OutputStream out, int length) throws IOException {
        byte[] buffer = new byte[length];
        int len;

        while (length > 0) {
            len = in.read(buffer, 0, length);
            if (len == -1) {
                break;
            }
            out.write(buffer, 0, len);
            length -= len;
        }
    }

    public void add(byte type, byte value) {
        os.write(type);
        os.write(1);
        os.write(value);
    }

    public byte[] encode() {
        return os.toByteArray();
    }

    // Values longer than 255 bytes are written as consecutive fragments with the same type.
    public void add(byte type, byte[] value) throws IOException {
        int length;

        InputStream is = new ByteArrayInputStream(value);

        // Example: a 300-byte array writes type, 255 and 255 bytes, then type, 45 and 45 bytes. An
        // empty array writes no record at all.
        while (is.available() > 0) {
            length = is.available();
            if (length > 255) {
                length = 255;
            }

            os.write(type);
            // (byte) 255 is -1, but write keeps only the low eight bits, so 0xFF is written.
            os.write((byte) length);

            copyStream(is, os, length);
        }
    }

    public void add(Tlv8Value value) throws IOException {
        int length;

        InputStream is = new ByteArrayInputStream(value.getData());

        while (is.available() > 0) {
            length = is.available();
            if (length > 255) {
                length = 255;
            }

            os.write(value.getType());
            os.write((byte) length);

            copyStream(is, os, length);
        }
    }
}
