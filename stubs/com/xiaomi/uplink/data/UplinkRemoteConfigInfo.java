/*
 * Stand-in for the SMS uplink SDK's gateway configuration (see com.xiaomi.uplink.SmsUplinkConfig):
 * the passport's JSON answer, kept as text so it can be saved and read back.
 */
package com.xiaomi.uplink.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UplinkRemoteConfigInfo {
    private final String mContent;

    private UplinkRemoteConfigInfo(String content) {
        mContent = content;
    }

    /** Parses saved or received text; text that is not a JSON object gives null. */
    public static UplinkRemoteConfigInfo fromString(String content) {
        if (content == null) {
            return null;
        }
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
        return new UplinkRemoteConfigInfo(content);
    }

    public String getContent() {
        return mContent;
    }
}
