/*
 * Wraps a native Opus codec from two shared libraries, keeping one decoder handle and one encoder
 * handle as longs. The init methods free any handle already held before creating a new one, and
 * the release methods free it and reset it to zero. decode and encode pass the current handle to
 * native code, which is zero until the matching init runs.
 */
package com.xiaomi.smarthome.opus;

public class OpusJni {
    static {
        // Both libraries load in the static block, so they are in place before any native method
        // can run.
        System.loadLibrary("opus");
        System.loadLibrary("opusJni");
    }

    /**
     * Native decoder handle; zero means none is held.
     */
    private long mDecodeObject;
    private long mEncodeObject;

    public int decode(byte[] buffer, byte[] arrayBuffer) {
        return this.decode(mDecodeObject, buffer, arrayBuffer);
    }

    public int encode(byte[] buffer, byte[] arrayBuffer) {
        return this.encode(mEncodeObject, buffer, arrayBuffer);
    }

    public void initDecoder() {
        // Freeing first means a second init does not leave the earlier decoder allocated.
        releaseDecoder();
        mDecodeObject = createDecoder();
    }

    public void initEncoder() {
        releaseEncoder();
        mEncodeObject = createEncoder();
    }

    public void releaseDecoder() {
        // The zero check keeps an empty handle out of native delete, and resetting to zero makes a
        // repeated release do nothing.
        if (mDecodeObject != 0) {
            deleteDecoder(mDecodeObject);
            mDecodeObject = 0;
        }
    }

    public void releaseEncoder() {
        if (mEncodeObject != 0) {
            deleteEncoder(mEncodeObject);
            mEncodeObject = 0;
        }
    }

    private native long createEncoder();

    private native long createDecoder();

    private native int decode(long callCount, byte[] buffer, byte[] arrayBuffer);

    private native int encode(long callCount, byte[] buffer, byte[] arrayBuffer);

    private native int deleteEncoder(long callCount);

    private native int deleteDecoder(long callCount);

}
