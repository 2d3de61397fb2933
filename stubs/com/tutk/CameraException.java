/* Stand-in for the TUTK P2P SDK exception of the same name (outside SDK). */
package com.tutk;

public class CameraException extends Exception {
    private final int mCode;

    public CameraException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
