/*
 * Defines a JSON parser for paged device lists that also reports whether more pages remain and the
 * largest device id seen; the base class keeps both values as state.
 */
package com.xiaomi.smarthome.core.device.api;

import com.xiaomi.smarthome.frame.JsonParser;

import org.json.JSONObject;

public interface DeviceListParser<T> extends JsonParser<T> {
    boolean getHasMore();

    String getMaxDid();

    public abstract class DeviceListParserBase<T> implements DeviceListParser<T> {
        private boolean mHasMore;
        private String mMaxDid = "";

        @Override // com.xiaomi.smarthome.core.device.api.DeviceListParser
        public boolean getHasMore() {
            return this.mHasMore;
        }

        @Override // com.xiaomi.smarthome.core.device.api.DeviceListParser
        public String getMaxDid() {
            return this.mMaxDid;
        }

        public void checkMaxDid(String maxDid) {
            // Keeps the largest non-null id by String.compareTo, so "9" beats "10".
            if (maxDid != null && this.mMaxDid.compareTo(maxDid) < 0) {
                this.mMaxDid = maxDid;
            }
        }

        public void parseHasMore(JSONObject object) {
            // A missing "has_more" key gives false.
            this.mHasMore = object.optBoolean("has_more");
        }
    }
}
