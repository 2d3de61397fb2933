/*
 * Only sendRaw and dfuBegin declare IOException, so they are the calls whose byte transfer a
 * caller must be ready to see fail. getConnectedState and getClientList are the only queries, and
 * toast comes with and without an explicit duration.
 */
package mitv.soundbar;

import com.csr.gaia.android.library.GaiaLink;

import java.io.IOException;

/**
 * Control of a soundbar over its link: connection, GAIA commands, raw packets and DFU.
 */
public interface LinkAccess {
    void connectDevice(String address);

    void dfuBegin(int appsTotalLen, int csrTotalLen) throws IOException;

    void disconnectDevice();

    CharSequence[] getClientList();

    boolean getConnectedState();

    void sendCsrCommand(int command);

    void sendCsrCommand(int command, int... args);

    void sendRaw(byte[] pkt, int requiredS) throws IOException;

    void setDfuReconnect(boolean dfuReconnect);

    void setTransport(GaiaLink.Transport transport);

    void toast(CharSequence msg);

    void toast(CharSequence msg, int dur);
}
