/*
 * Stand-in for the CSR GAIA Android library's received packet (one command, acknowledgement or
 * event from the device). The library ships with shortened member names; the one-letter names
 * below are the ones mitv/soundbar/GaiaWrapper calls. The payload starts with the status byte
 * (acknowledgements) or the event byte (event notifications); offsets below count from there.
 */
package com.csr.gaia.android.library;

public class GaiaCommand {
    private final int vendor;
    private final int commandWord;
    private final byte[] payload;

    public GaiaCommand(int vendor, int commandWord, byte[] payload) {
        this.vendor = vendor & 0xFFFF;
        this.commandWord = commandWord & 0xFFFF;
        this.payload = payload == null ? new byte[0] : payload.clone();
    }

    /**
     * Whether this packet acknowledges a command sent to the device.
     */
    public boolean m() {
        return (commandWord & Gaia.ACK_MASK) != 0;
    }

    /**
     * Status of an acknowledgement (first payload byte).
     */
    public Gaia.Status k() {
        return payload.length > 0 ? Gaia.Status.fromByte(payload[0] & 0xFF) : Gaia.Status.UNKNOWN;
    }

    /**
     * The command number, without the acknowledgement bit.
     */
    public int f() {
        return commandWord & Gaia.COMMAND_MASK;
    }

    /**
     * The command number, without the acknowledgement bit (same value as f()).
     */
    public int g() {
        return commandWord & Gaia.COMMAND_MASK;
    }

    /**
     * The vendor id.
     */
    public int l() {
        return vendor;
    }

    /**
     * A copy of the whole payload.
     */
    public byte[] i() {
        return payload.clone();
    }

    /**
     * The unsigned big-endian 16-bit value at offset, or 0 past the end.
     */
    public int j(int offset) {
        if (offset < 0 || offset + 1 >= payload.length) {
            return 0;
        }
        return ((payload[offset] & 0xFF) << 8) | (payload[offset + 1] & 0xFF);
    }

    /**
     * The first byte after the status or event byte, or 0.
     */
    public byte d() {
        return e(1);
    }

    /**
     * The byte at offset, or 0 past the end.
     */
    public byte e(int offset) {
        return offset >= 0 && offset < payload.length ? payload[offset] : 0;
    }

    /**
     * Whether the first byte after the status byte is non-zero (an on/off answer).
     */
    public boolean b() {
        return d() != 0;
    }

    /**
     * The event of an event notification (first payload byte).
     */
    public Gaia.EventId h() {
        return payload.length > 0 ? Gaia.EventId.fromByte(payload[0] & 0xFF) : Gaia.EventId.UNKNOWN;
    }
}
