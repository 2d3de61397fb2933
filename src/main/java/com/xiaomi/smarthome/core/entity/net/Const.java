/*
 * Holds the two string keys that name a failure error and a success result.
 */
package com.xiaomi.smarthome.core.entity.net;

public class Const {

    public static final String ON_FAILURE_ERROR = "error";
    public static final String ON_SUCCESS_RESULT = "result";
}
