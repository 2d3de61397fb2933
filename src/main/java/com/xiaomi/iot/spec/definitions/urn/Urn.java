/*
 * Holds a spec URN: a namespace, a type, a name and a 32-bit value, plus an optional modified tag,
 * version and template id. It converts the URN to and from colon-separated text. parse fills the
 * fields from text, and toString writes them back with the value as eight uppercase hex digits.
 * toUUID joins that hex value with a namespace suffix from UrnNamespace. equals and hashCode
 * compare the modified tag and version only when hasModified is set.
 */
package com.xiaomi.iot.spec.definitions.urn;

public class Urn {
    private static final String URN = "urn";

    private String namespace = null;
    private int value;

    private UrnType type = UrnType.UNDEFINED;
    private String name;

    private String modified;
    private int version;

    private int templateId;

    /**
     * Set by parse when the text has six to eight parts, and by setModified. It decides whether
     * modified and version take part in equals, hashCode and toString.
     */
    private boolean hasModified;

    public Urn() {

    }

    public Urn(String namespace, UrnType type, String name, int value) {
        this.namespace = namespace;
        this.type = type;
        this.name = name;
        this.value = value;
        this.hasModified = false;
    }

    public Urn(String namespace, UrnType type, String name, String valueHex) {
        this.namespace = namespace;
        this.type = type;
        this.name = name;
        // parseInt reads a signed int, so hex text above 7FFFFFFF throws NumberFormatException
        // here.
        this.value = Integer.parseInt(valueHex, 16);
        this.hasModified = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Urn)) {
            return false;
        }

        Urn urn = (Urn) o;

        if (hasModified != urn.hasModified) {
            return false;
        }

        // When both URNs carry the modified tag, a null tag on either side makes them unequal.
        // Version is compared only in this branch.
        if (hasModified) {
            if (modified == null) {
                return false;
            }
            if (urn.modified == null) {
                return false;
            }

            if (!modified.equals(urn.modified)) {
                return false;
            }

            if (version != urn.version) {
                return false;
            }
        }

        if (value != urn.value) {
            return false;
        }

        if (templateId != urn.templateId) {
            return false;
        }

        if (namespace != null ? !namespace.equals(urn.namespace) : urn.namespace != null) {
            return false;
        }
        if (type != urn.type) {
            return false;
        }
        return name != null ? name.equals(urn.name) : urn.name == null;
    }

    public String getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getTemplateId() {
        return templateId;
    }

    public UrnType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public String getValueByHexString() {
        return String.format("%08X", value);
    }

    public int getVesion() {
        return version;
    }

    public boolean hasModified() {
        return hasModified;
    }

    @Override
    public int hashCode() {
        int result = namespace != null ? namespace.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + value;
        // Hashes only fields that equals also compares, so equal URNs hash alike. templateId is
        // left out of the hash.
        result = 31 * result + (hasModified && modified != null ? modified.hashCode() : 0);
        result = 31 * result + (hasModified ? version : 0);
        return result;
    }

    // Format: urn:<namespace>:<type>:<name>:<hex value>[:<modified>[:<version>[:<hex templateId>]]]
    public boolean parse(UrnType urnType, String urnText) {
        // split drops trailing empty strings, so text ending in ':' counts fewer parts.
        String[] sub = urnText.split(":");

        if (sub.length < 5) {
            return false;
        }

        if (!sub[0].equals(URN)) {
            return false;
        }

        namespace = sub[1];
        // Fields assigned before a later check fails keep their new values even when parse returns
        // false.
        type = UrnType.retrieveType(sub[2]);
        if (urnType == null) {
            return false;
        }

        if (type != urnType) {
            return false;
        }
        try {
            name = sub[3];
            // Example: urn:a:T:b:1F:m:2 has seven parts, which gives value 0x1F = 31, modified m
            // and version 2. More than eight parts falls to the else branch and clears
            // hasModified.
            value = Integer.parseInt(sub[4], 16);

            if (sub.length == 6) {
                hasModified = true;
                modified = sub[5];
            } else if (sub.length == 7) {
                hasModified = true;
                modified = sub[5];
                version = Integer.parseInt(sub[6], 10);
            } else if (sub.length == 8) {
                hasModified = true;
                modified = sub[5];
                version = Integer.parseInt(sub[6], 10);
                templateId = Integer.parseInt(sub[7], 16);
            } else {
                hasModified = false;
            }
        } catch (NumberFormatException e) {
            // A value, version or template id part that is not a valid number makes parse return
            // false.
            return false;
        }

        return true;
    }

    public void setModified(String modified) {
        this.modified = modified;
        this.hasModified = true;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setType(UrnType type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        String urn = String.format("%s:%s:%s:%s:%08X", URN, namespace, type.toString(), name, value);

        if (hasModified) {
            // A zero version writes only the modified tag. templateId is written only when version
            // is non-zero, so these zero fields drop out of the text.
            if (version == 0) {
                return String.format("%s:%s", urn, modified);
            } else if (templateId == 0) {
                return String.format("%s:%s:%d", urn, modified, version);
            } else {
                return String.format("%s:%s:%d:%08X", urn, modified, version, templateId);
            }
        }

        return urn;
    }

    public String toUUID() {
        // For namespace homekit-spec and value 0x1A, this gives
        // 0000001A-0000-1000-8000-0026BB765291. An unknown namespace yields a null suffix, which
        // the format writes as the text null.
        return String.format("%08X%s", value, UrnNamespace.getInstance().getSuffixUUID(namespace));
    }
}
