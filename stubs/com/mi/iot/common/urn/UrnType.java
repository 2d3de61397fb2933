// Stand-in for the MIoT spec SDK's URN type (an outside SDK no registry serves).
// Holds the parts of a spec URN "urn:<namespace>:<type>:<name>:<value>[:<vendor>:<version>]".
package com.mi.iot.common.urn;

public class UrnType {
    private final String urn;
    private final String namespace;
    private final String type;
    private final String name;
    private final String value;
    private final String vendor;
    private final String version;

    private UrnType(String urn, String[] parts) {
        this.urn = urn;
        this.namespace = part(parts, 1);
        this.type = part(parts, 2);
        this.name = part(parts, 3);
        this.value = part(parts, 4);
        this.vendor = part(parts, 5);
        this.version = part(parts, 6);
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i] : null;
    }

    /**
     * Returns null for null text or text that is not a "urn:" string with at least a namespace,
     * type and name.
     */
    public static UrnType parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(":");
        if (parts.length < 4 || !"urn".equals(parts[0])) {
            return null;
        }
        return new UrnType(text, parts);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    /** The fourth field, e.g. "walking-pad". */
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** The sixth field, e.g. "ksmb-v1"; null when the URN has none. */
    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrnType && urn.equals(((UrnType) o).urn);
    }

    @Override
    public int hashCode() {
        return urn.hashCode();
    }

    /** The full URN text as parsed. */
    @Override
    public String toString() {
        return urn;
    }
}
