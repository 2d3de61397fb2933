/*
 * Holds an integer error code and a detail string set at construction, read back through getCode
 * and getDetail.
 */
package com.xiaomi.smarthome.stat.core;

public class CoreError {
    private int mCode;
    private String mDetail;

    public CoreError(int code, String detail) {
        mCode = code;
        mDetail = detail;
    }

    /**
     * 获取错误码
     */
    public final int getCode() {
        return mCode;
    }

    /**
     * 获取错误细节
     */
    public final String getDetail() {
        return mDetail;
    }

}
