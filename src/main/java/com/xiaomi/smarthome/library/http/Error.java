package com.xiaomi.smarthome.library.http;

/** Why a plain HTTP request failed: no response at all, or a response that was not a success. */
public enum Error {
    NETWORK_ERROR,
    HTTP_ERROR
}
