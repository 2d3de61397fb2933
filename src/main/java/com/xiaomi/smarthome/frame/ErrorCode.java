package com.xiaomi.smarthome.frame;

/** Result codes of the cloud API ("code" of a reply) and of local failures. */
public enum ErrorCode {
    SUCCESS(0),
    INVALID(-1),
    ERROR_PARAM_JSON_ERROR(-3),
    ERROR_UNKNOWN(-9999);

    private final int mCode;

    ErrorCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public static ErrorCode valueof(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.mCode == code) {
                return errorCode;
            }
        }
        return ERROR_UNKNOWN;
    }
}
