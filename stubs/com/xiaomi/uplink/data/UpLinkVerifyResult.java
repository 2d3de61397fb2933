/*
 * Stand-in for the SMS uplink SDK's verification result (see com.xiaomi.uplink.SmsUplinkConfig):
 * the passport's JSON answer to a verify request.
 */
package com.xiaomi.uplink.data;

import org.json.JSONObject;

public class UpLinkVerifyResult {
    private final JSONObject mResult;

    public UpLinkVerifyResult(JSONObject result) {
        mResult = result;
    }
}
