/*
 * Keeps an in-memory map from device id to the last PIN that passed verification, shared through
 * one lazily created instance. The dialog stores into it on success, and callers can read, remove
 * or clear entries; a lookup for an unknown id returns null.
 */
package com.xiaomi.smarthome.camera.pincode;

import java.util.HashMap;

public class PinCodeManager {
    /**
     * The holder class is initialized on the first getInstance call, and the JVM performs that
     * initialization once.
     */
    static final class Holder {
        static PinCodeManager INSTANCE = new PinCodeManager();
    }

    public static PinCodeManager getInstance(){
        return Holder.INSTANCE;
    }

    private PinCodeManager() {
    }
    private HashMap<String, String> mDevicePincodeMap = new HashMap<>();

    public void clear() {
        if (mDevicePincodeMap != null) {
            mDevicePincodeMap.clear();
        }
    }

    public String getPincodeByDid(String did) {
        if (mDevicePincodeMap != null) {
            return mDevicePincodeMap.get(did);
        }
        return null;
    }

    public void removePincodeByDid(String did) {
        if (mDevicePincodeMap != null) {
            mDevicePincodeMap.remove(did);
        }
    }

    public void storePincode(String did, String pincode) {
        if (mDevicePincodeMap != null) {
            mDevicePincodeMap.put(did, pincode);
        }
    }
}
