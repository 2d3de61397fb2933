/*
 * Immutable request parameter: a key and a value fixed at construction, exposed under the
 * NameValuePair contract, where getName returns the same key as getKey.
 */
package com.xiaomi.smarthome.core.entity.net;

import com.xiaomi.smarthome.core.common.apache.http.NameValuePair;

public class KeyValuePair implements NameValuePair {
    private final String mKey;
    private final String mValue;

    public KeyValuePair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String getName() {
        return mKey;
    }
}
