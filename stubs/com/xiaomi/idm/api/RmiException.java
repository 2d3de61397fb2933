/*
 * Stand-in for the IDM (device-connection) SDK's remote-call exception: a failed request to an
 * IDM service, with the result code it failed with.
 */
package com.xiaomi.idm.api;

import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

public class RmiException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public RmiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RmiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unwraps the wrappers a future puts around a failure; an RmiException inside is returned as
     * it is, anything else becomes ERR_UNKNOWN with the cause kept.
     */
    public static RmiException createException(Throwable throwable) {
        Throwable cause = throwable;
        while ((cause instanceof ExecutionException || cause instanceof CompletionException)
                && cause.getCause() != null) {
            cause = cause.getCause();
        }
        if (cause instanceof RmiException) {
            return (RmiException) cause;
        }
        ResponseCode.RequestCode unknown = ResponseCode.RequestCode.ERR_UNKNOWN;
        return new RmiException(unknown.getCode(), unknown.getMsg() + ": " + cause, cause);
    }
}
