/*
 * Static JNI entry points into the native mjbuffer library, which the static block loads when this
 * class is first initialized.
 */
package com.xiaomi.smarthome.mjbuffer;

public class MjBuffer {

    private MjBuffer() {}

    /**
     * 初始化native so
     */
    public static native int init(boolean buff_enabled, String sourceDir);

    public static native int enableGet(String keyVals);

    public static native int clear(String keyVals);

    /**
     * 加载so
     */
    static {
        System.loadLibrary("mjbuffer");
    }
}
