/*
 * Stand-in for the IDM (device-connection) SDK's exception for a request that failed with one of
 * the ResponseCode.RequestCode values.
 */
package com.xiaomi.idm.api;

public class RequestException extends RmiException {
    private static final long serialVersionUID = 1L;

    public RequestException(ResponseCode.RequestCode requestCode) {
        super(requestCode.getCode(), requestCode.getMsg());
    }
}
