/*
 * Stand-in for the CSR GAIA Android library's link to a Bluetooth device (here the soundbar). The
 * library ships with shortened member names; the one-letter names below are the ones
 * mitv/soundbar/GaiaWrapper calls. With no device to talk to, this link checks the phone's
 * Bluetooth adapter and the address, keeps the connection state, frames each outgoing packet as
 * [vendor:2][command:2][payload] and keeps the newest MAX_SENT of them in memory, and reports
 * CONNECTED and STREAM (one raw chunk written) to the receive handler.
 */
package com.csr.gaia.android.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class GaiaLink {
    private static final int MAX_SENT = 100;

    public enum Transport {
        BT_GAIA
    }

    /**
     * Kinds of messages sent to the receive handler; a message's what is the kind's ordinal.
     */
    public enum Message {
        UNHANDLED,
        CONNECTED,
        DISCONNECTED,
        ERROR,
        STREAM,
        UNKNOWN;

        public static Message a(int what) {
            return what >= 0 && what < UNKNOWN.ordinal() ? values()[what] : UNKNOWN;
        }
    }

    private final LinkedList<byte[]> mSent = new LinkedList<>();
    private Transport mTransport;
    private Handler mReceiveHandler;
    private String mAddress;
    private boolean mConnected;
    private long mDfuRemaining = -1;

    public GaiaLink(Transport transport) {
        mTransport = transport;
    }

    /**
     * Sets the handler that gets this link's messages.
     */
    public synchronized void N(Handler handler) {
        mReceiveHandler = handler;
    }

    /**
     * Whether the device has a Bluetooth adapter.
     */
    public boolean B() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * Whether the Bluetooth adapter is switched on.
     */
    public boolean C() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Connects to the device at address; CONNECTED follows on the receive handler.
     */
    public synchronized void t(String address) throws IOException {
        if (!B() || !C()) {
            throw new IOException("Bluetooth not available or not enabled");
        }
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new IOException("invalid Bluetooth address: " + address);
        }
        if (mConnected) {
            throw new IOException("already connected to " + mAddress);
        }
        mAddress = address;
        mConnected = true;
        post(Message.CONNECTED, null);
    }

    /**
     * Closes the connection; closing a closed link does nothing.
     */
    public synchronized void y() throws IOException {
        mConnected = false;
        mDfuRemaining = -1;
    }

    /**
     * Sends a command; each extra argument goes out as one byte.
     */
    public synchronized void K(byte vendor, int command, int... args) throws IOException {
        byte[] payload = new byte[args == null ? 0 : args.length];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) args[i];
        }
        send(vendor & 0xFF, command & Gaia.COMMAND_MASK, payload);
    }

    /**
     * Acknowledges a received command with a status byte and one byte per extra argument.
     */
    public synchronized void H(GaiaCommand command, Gaia.Status status, int... args) throws IOException {
        int count = args == null ? 0 : args.length;
        byte[] payload = new byte[1 + count];
        payload[0] = (byte) status.ordinal();
        for (int i = 0; i < count; i++) {
            payload[1 + i] = (byte) args[i];
        }
        send(command.l(), command.g() | Gaia.ACK_MASK, payload);
    }

    /**
     * Starts a firmware update of the given total size; raw chunks follow through M().
     */
    public synchronized void x(int appsTotalLen, int csrTotalLen) throws IOException {
        checkConnected();
        if (appsTotalLen < 0 || csrTotalLen < 0) {
            throw new IOException("invalid update length");
        }
        mDfuRemaining = (long) appsTotalLen + csrTotalLen;
    }

    /**
     * Writes the first length bytes of packet as one raw chunk; STREAM follows on the receive
     * handler.
     */
    public synchronized void M(byte[] packet, int length) throws IOException {
        checkConnected();
        if (packet == null || length < 0 || length > packet.length) {
            throw new IOException("invalid raw packet length " + length);
        }
        if (mDfuRemaining >= 0) {
            if (length > mDfuRemaining) {
                throw new IOException("raw data beyond the announced update size");
            }
            mDfuRemaining -= length;
        }
        byte[] chunk = new byte[length];
        System.arraycopy(packet, 0, chunk, 0, length);
        keep(chunk);
        post(Message.STREAM, null);
    }

    /**
     * Changes the transport; not allowed while connected.
     */
    public synchronized void O(Transport transport) throws IOException {
        if (mConnected && transport != mTransport) {
            throw new IOException("cannot change transport while connected");
        }
        mTransport = transport;
    }

    /**
     * Addresses of the paired Bluetooth devices.
     */
    public CharSequence[] D() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<CharSequence> addresses = new ArrayList<>();
        try {
            Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    addresses.add(device.getAddress());
                }
            }
        } catch (SecurityException e) {
            // No permission to list paired devices: the list stays empty.
        }
        return addresses.toArray(new CharSequence[0]);
    }

    /**
     * Name of the connected device, or its address when the name is unknown.
     */
    public synchronized String E() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && mAddress != null) {
            try {
                String name = adapter.getRemoteDevice(mAddress).getName();
                if (name != null) {
                    return name;
                }
            } catch (RuntimeException e) {
                // No permission or bad address: fall back to the address.
            }
        }
        return mAddress;
    }

    private void send(int vendor, int commandWord, byte[] payload) throws IOException {
        checkConnected();
        ByteArrayOutputStream frame = new ByteArrayOutputStream(4 + payload.length);
        frame.write(vendor >> 8);
        frame.write(vendor);
        frame.write(commandWord >> 8);
        frame.write(commandWord);
        frame.write(payload);
        keep(frame.toByteArray());
    }

    private void checkConnected() throws IOException {
        if (!mConnected) {
            throw new IOException("not connected");
        }
    }

    private void keep(byte[] packet) {
        mSent.add(packet);
        if (mSent.size() > MAX_SENT) {
            mSent.removeFirst();
        }
    }

    private void post(Message kind, Object obj) {
        Handler handler = mReceiveHandler;
        if (handler != null) {
            handler.obtainMessage(kind.ordinal(), obj).sendToTarget();
        }
    }
}
