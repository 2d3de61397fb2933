package com.xiaomi.smarthome.device.api.spec.instance;

/** One property of a spec service: piid and its definition (URN type, format, writable). */
public class SpecProperty {
    /** The property's definition from the spec. */
    public static class Definition {
        private final String mType;
        private final String mFormat;
        private final boolean mWritable;

        public Definition(String type, String format, boolean writable) {
            mType = type;
            mFormat = format;
            mWritable = writable;
        }

        public String getType() {
            return mType;
        }

        /** The name field of the URN, e.g. "on". */
        public String getTypeName() {
            return nameOf(mType);
        }

        public String getFormat() {
            return mFormat;
        }

        public boolean isWritable() {
            return mWritable;
        }
    }

    private final int mIid;
    private final Definition mDefinition;

    public SpecProperty(int iid, Definition definition) {
        mIid = iid;
        mDefinition = definition;
    }

    public int getIid() {
        return mIid;
    }

    public Definition getDefinition() {
        return mDefinition;
    }

    public Definition getPropertyDefinition() {
        return mDefinition;
    }

    /** The 4th field of a URN ("urn:ns:kind:name:..."), or "" when it has none. */
    static String nameOf(String urn) {
        if (urn == null) {
            return "";
        }
        String[] parts = urn.split(":");
        return parts.length > 3 ? parts[3] : "";
    }
}
