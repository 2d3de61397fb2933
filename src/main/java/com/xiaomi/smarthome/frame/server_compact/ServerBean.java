/*
 * A value object for a region. equals and hashCode use only the machine code and country code, so
 * two beans that differ only in serverEnv are equal. clone builds a new bean from the same three
 * fields.
 */
package com.xiaomi.smarthome.frame.server_compact;

import android.text.TextUtils;

/** A cloud region: the host prefix (machine code) and the country it serves. */
public class ServerBean implements Cloneable {
    public String machineCode;
    public String countryCode;
    public String serverEnv;

    public ServerBean(String machineCode, String countryCode, String serverEnv) {
        this.machineCode = machineCode;
        this.countryCode = countryCode;
        this.serverEnv = serverEnv;
    }

    @Override
    public Object clone() {
        return new ServerBean(machineCode, countryCode, serverEnv);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServerBean)) {
            return false;
        }
        ServerBean other = (ServerBean) o;
        // TextUtils.equals treats two nulls as equal, so null codes compare without error.
        return TextUtils.equals(machineCode, other.machineCode) && TextUtils.equals(countryCode, other.countryCode);
    }

    @Override
    public int hashCode() {
        // For example, "us" and "US" hash the string "us|US"; null fields become the text "null",
        // which agrees with equals for null pairs.
        return (machineCode + "|" + countryCode).hashCode();
    }

    @Override
    public String toString() {
        // serverEnv is left out of the text.
        return machineCode + ":" + countryCode;
    }
}
