package com.xiaomi.smarthome.device.api.spec.instance;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** One service of a spec instance: siid, URN type and its properties by piid. */
public class SpecService {
    private final int mIid;
    private final String mType;
    private final String mDescription;
    private final Map<Integer, SpecProperty> mProperties = new TreeMap<>();

    public SpecService(int iid, String type, String description) {
        mIid = iid;
        mType = type;
        mDescription = description;
    }

    void addProperty(SpecProperty property) {
        mProperties.put(property.getIid(), property);
    }

    public int getIid() {
        return mIid;
    }

    public String getType() {
        return mType;
    }

    /** The name field of the URN ("urn:miot-spec-v2:service:camera-control:..." gives "camera-control"). */
    public String getTypeName() {
        return SpecProperty.nameOf(mType);
    }

    public String getDescription() {
        return mDescription;
    }

    public Map<Integer, SpecProperty> getProperties() {
        return Collections.unmodifiableMap(mProperties);
    }
}
