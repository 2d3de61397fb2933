/* Stand-in for the AntsCamera SDK Base64 helper (outside SDK): standard Base64 without line breaks. */
package com.syvolin.camera.util;

public class Base64 {
    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
