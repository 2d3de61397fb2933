/*
 * Drives GaiaWrapper under Robolectric without a real Bluetooth socket. fromDevice injects a
 * received packet by posting an UNHANDLED message with a GaiaCommand to the wrapper's
 * gaiaReceiveHandler and idling the main looper. sent() reads the outgoing packets recorded in
 * GaiaLink's mSent list by reflection. The recording callback turns each SoundBarCallBack call
 * into a string in calls, so tests can assert on both order and arguments. Every test starts with
 * connectDevice: after connecting, tests inject acks or events and check the callbacks, the ack
 * packets sent back, and the toasts.
 */
package mitv.soundbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.csr.gaia.android.library.Gaia;
import com.csr.gaia.android.library.GaiaCommand;
import com.csr.gaia.android.library.GaiaLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaiaWrapperTest {
    private static final String ADDRESS = "00:11:22:AA:BB:CC";
    private static final int VENDOR = 10;
    private static final int EVENT_NOTIFICATION = 16387;

    private GaiaWrapper wrapper;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Bluetooth starts enabled, and connectingWithoutBluetoothReportsDisconnected turns it off
        // again before connecting.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        wrapper = new GaiaWrapper(RuntimeEnvironment.getApplication());
        wrapper.setCallBack(new GaiaWrapper.SoundBarCallBack() {
            public void connected() { calls.add("connected"); }
            public void disConnected() { calls.add("disConnected"); }
            public void anotherChunkDone() { calls.add("chunk"); }
            public void showLedControl(boolean stateOn) { calls.add("led " + stateOn); }
            public void showDeviceVersion(byte[] version) { calls.add("version " + version.length); }
            public void showBattery(int percentage) { calls.add("battery " + percentage); }
            public void showModuleId(byte[] moduleID) { calls.add("module"); }
            public void showSignal(byte signal) { calls.add("signal " + signal); }
            public void showChargerState(boolean charging) { calls.add("charging " + charging); }
            public void error(String description) { calls.add("error"); }
            public void startDfu() { calls.add("dfu"); }
            public void setDfuState(byte state) { calls.add("dfuState " + state); }
        });
    }

    /** The soundbar sends a packet to the wrapper. */
    private void fromDevice(int commandWord, int... payload) {
        // Each int is narrowed to a byte, so -60 becomes 0xC4 and values over 127 wrap. For acks,
        // the first payload value is the status.
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        // Posting to the handler and then idling runs the wrapper's receive path to completion on
        // the test thread before fromDevice returns.
        wrapper.gaiaReceiveHandler.obtainMessage(GaiaLink.Message.UNHANDLED.ordinal(),
                new GaiaCommand(VENDOR, commandWord, bytes)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Packets that reached the soundbar, as [vendor:2][command:2][payload]. */
    @SuppressWarnings("unchecked")
    private LinkedList<byte[]> sent() throws Exception {
        // Both fields are private. Renaming gaiaLink in GaiaWrapper or mSent in GaiaLink makes
        // every test that reads sent packets fail with NoSuchFieldException.
        Field link = GaiaWrapper.class.getDeclaredField("gaiaLink");
        link.setAccessible(true);
        Field sent = GaiaLink.class.getDeclaredField("mSent");
        sent.setAccessible(true);
        return (LinkedList<byte[]>) sent.get(link.get(wrapper));
    }

    private static int commandOf(byte[] packet) {
        // Bytes 2 and 3 hold the command word, high byte first. Masking with 0xFF stops sign
        // extension: for example, 0x02 and 0x87 give 0x0287, which is 647.
        return ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF);
    }

    /** The newest acknowledgement sent for the command, or null. */
    private byte[] lastAckTo(int command) throws Exception {
        // Keeps the last matching packet rather than the last packet sent, since other traffic may
        // follow the ack. Null means no ack was sent.
        byte[] ack = null;
        for (byte[] packet : sent()) {
            if (commandOf(packet) == (command | Gaia.ACK_MASK)) {
                ack = packet;
            }
        }
        return ack;
    }

    @Test
    public void connectsQueriesAndReportsBatterySignalVersionAndEvents() throws Exception {
        wrapper.connectDevice(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();

        // A successful connect is expected to report connected first and to leave command 647 as
        // the last packet sent.
        assertTrue(wrapper.getConnectedState());
        assertEquals("connected", calls.get(0));
        assertEquals(647, commandOf(sent().getLast()));

        // sendCsrCommand writes its packet at once, so it can be read back without idling the
        // looper.
        wrapper.sendCsrCommand(770);
        assertEquals(770, commandOf(sent().getLast()));

        // The callbacks checked below follow the order of these five packets. 770 with 0, 87 gives
        // battery 87. 769 with -60 gives signal -60. 772 with three bytes gives version 4, a count
        // that includes the status byte. 647 with 1 gives led true, and the charger event with 1
        // gives charging true.
        fromDevice(770 | Gaia.ACK_MASK, Gaia.Status.SUCCESS.ordinal(), 0, 87);
        fromDevice(769 | Gaia.ACK_MASK, Gaia.Status.SUCCESS.ordinal(), -60);
        fromDevice(772 | Gaia.ACK_MASK, Gaia.Status.SUCCESS.ordinal(), 1, 2, 3);
        fromDevice(647 | Gaia.ACK_MASK, Gaia.Status.SUCCESS.ordinal(), 1);
        fromDevice(EVENT_NOTIFICATION, Gaia.EventId.CHARGER_CONNECTION.ordinal(), 1);

        assertEquals("battery 87", calls.get(1));
        assertEquals("signal -60", calls.get(2));
        assertEquals("version 4", calls.get(3));
        assertEquals("led true", calls.get(4));
        assertEquals("charging true", calls.get(5));
        // the event is acknowledged with SUCCESS and the event number
        byte[] ack = sent().getLast();
        assertEquals(EVENT_NOTIFICATION | Gaia.ACK_MASK, commandOf(ack));
        assertArrayEquals(new byte[]{(byte) Gaia.Status.SUCCESS.ordinal(),
                (byte) Gaia.EventId.CHARGER_CONNECTION.ordinal()}, new byte[]{ack[4], ack[5]});

        // disconnectDevice reports disConnected synchronously and as the latest callback, with no
        // looper idle in between.
        wrapper.disconnectDevice();
        assertFalse(wrapper.getConnectedState());
        assertEquals("disConnected", calls.get(calls.size() - 1));
    }

    @Test
    public void unrequestedFirmwareUpdateIsRefused() throws Exception {
        wrapper.connectDevice(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();

        // Command 1584 arrives with no payload and no earlier dfuBegin. The ack's status must then
        // be INCORRECT_STATE, and startDfu must not be called.
        fromDevice(1584);

        // the battery/signal poll runs on its own timer, so its requests may follow the ack
        byte[] ack = lastAckTo(1584);
        assertNotNull(ack);
        assertEquals(Gaia.Status.INCORRECT_STATE.ordinal(), ack[4]);
        assertFalse(calls.contains("dfu"));
    }

    @Test
    public void requestedFirmwareUpdateStarts() throws Exception {
        wrapper.connectDevice(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();

        // Calling dfuBegin before the same 1584 request is what switches the expected ack status
        // to SUCCESS and triggers the startDfu callback.
        wrapper.dfuBegin(100, 20);
        fromDevice(1584);

        byte[] ack = lastAckTo(1584);
        assertNotNull(ack);
        assertEquals(Gaia.Status.SUCCESS.ordinal(), ack[4]);
        assertTrue(calls.contains("dfu"));
    }

    @Test
    public void failedCommandsAreToastedExceptLedOnes() throws Exception {
        wrapper.connectDevice(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears any toasts shown while connecting, so only the two injected acks can produce one.
        ShadowToast.reset();

        // An INVALID_PARAMETER ack to 652 is expected to show no toast at all.
        fromDevice(652 | Gaia.ACK_MASK, Gaia.Status.INVALID_PARAMETER.ordinal());
        assertNull(ShadowToast.getTextOfLatestToast());

        fromDevice(770 | Gaia.ACK_MASK, Gaia.Status.INVALID_PARAMETER.ordinal());
        // The message names the command in four hex digits: 770 is 3 × 256 + 2, shown as 0x0302.
        assertEquals("Invalid parameter in command 0x0302", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectingWithoutBluetoothReportsDisconnected() {
        // With the adapter disabled, connectDevice is expected to report disConnected as the very
        // first callback, with no connected before it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        wrapper.connectDevice(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(wrapper.getConnectedState());
        assertEquals("disConnected", calls.get(0));
    }
}
