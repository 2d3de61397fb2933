/*
 * A named string value, read through getName and getValue.
 */
package com.xiaomi.smarthome.core.common.apache.http;

public interface NameValuePair {
    String getName();

    String getValue();
}
