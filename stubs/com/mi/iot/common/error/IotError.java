// Stand-in for the MIoT spec SDK's error value (an outside SDK no registry serves).
package com.mi.iot.common.error;

public class IotError {
    public static final IotError CLIENT_REQUEST_ERROR = new IotError(-1, "client request error");

    private final int code;
    private final String message;

    public IotError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IotError{code=" + code + ", message=" + message + "}";
    }
}
