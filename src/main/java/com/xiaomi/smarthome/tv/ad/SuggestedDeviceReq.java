package com.xiaomi.smarthome.tv.ad;

/**
 * Body of the suggested-devices request (written by Gson): the project's app id with the
 * request's timestamp and its signature (see ClientUtils.generateSignature).
 */
public class SuggestedDeviceReq {
    private String projectAppId;
    private String signature;
    private String timestamp;

    public void setProjectAppId(String projectAppId) {
        this.projectAppId = projectAppId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
