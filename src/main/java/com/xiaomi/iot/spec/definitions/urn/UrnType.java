package com.xiaomi.iot.spec.definitions.urn;

/**
 * The type part of a URN, the third field of "urn:ns:type:name:value". toString gives that text.
 */
public enum UrnType {
    UNDEFINED("undefined"),
    DEVICE("device"),
    SERVICE("service"),
    PROPERTY("property"),
    ACTION("action"),
    EVENT("event");

    private final String text;

    UrnType(String text) {
        this.text = text;
    }

    /**
     * Null or unknown text gives UNDEFINED.
     */
    public static UrnType retrieveType(String text) {
        for (UrnType type : values()) {
            if (type.text.equals(text)) {
                return type;
            }
        }
        return UNDEFINED;
    }

    @Override
    public String toString() {
        return text;
    }
}
