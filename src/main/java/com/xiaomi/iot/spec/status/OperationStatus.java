package com.xiaomi.iot.spec.status;

/**
 * Result codes carried by operations. OK is 0, the status a new operation starts with; every
 * failure is negative.
 */
public enum OperationStatus {
    OK(0),
    PID_INVALID(-1),
    AID_INVALID(-2),
    EID_INVALID(-3),
    DEVICE_ID_NOT_EXIST(-4),
    SERVICE_NOT_FOUND(-5),
    PROPERTY_NOT_FOUND(-6),
    ACTION_NOT_FOUND(-7),
    PROPERTY_CANNOT_READ(-8),
    PROPERTY_CANNOT_WRITE(-9),
    PROPERTY_CANNOT_NOTIFY(-10),
    PROPERTY_VALUE_INVALID(-11),
    ACTION_IN_ERROR(-12);

    private final int value;

    OperationStatus(int value) {
        this.value = value;
    }

    /**
     * Returns null for a code no status has.
     */
    public static OperationStatus from(int value) {
        for (OperationStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }

    public int toInteger() {
        return value;
    }
}
