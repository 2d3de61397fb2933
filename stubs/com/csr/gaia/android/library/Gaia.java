/*
 * Stand-in for the CSR GAIA Android library's protocol constants (Bluetooth control of CSR audio
 * devices such as the soundbar), with the names mitv/soundbar/GaiaWrapper uses. The status and
 * event numbers on the wire are the enums' ordinals; the order is this stand-in's own.
 */
package com.csr.gaia.android.library;

public class Gaia {
    /**
     * Bit set in the command word of an acknowledgement.
     */
    public static final int ACK_MASK = 0x8000;
    public static final int COMMAND_MASK = 0x7FFF;

    /**
     * Result carried in the first payload byte of an acknowledgement.
     */
    public enum Status {
        SUCCESS,
        NOT_SUPPORTED,
        INSUFFICIENT_RESOURCES,
        INVALID_PARAMETER,
        INCORRECT_STATE,
        UNKNOWN;

        static Status fromByte(int value) {
            return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
        }
    }

    /**
     * Event carried in the first payload byte of an event notification.
     */
    public enum EventId {
        CHARGER_CONNECTION,
        USER_ACTION,
        DFU_STATE,
        UNKNOWN;

        static EventId fromByte(int value) {
            return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
        }
    }
}
