/* Stand-in for the TUTK IOTC/AV SDK type of the same name (outside native SDK). */
package com.tutk.IOTC;

/** IO-control request structs. */
public class AVIOCTRLDEFs_Local {
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        /** 8 bytes: 4-byte channel (little-endian unless bigEndian), 1-byte quality, 3 reserved. */
        public static byte[] parseContent(int channel, byte quality, boolean bigEndian) {
            byte[] out = new byte[8];
            byte[] ch = Packet.intToByteArray_Little(channel);
            for (int i = 0; i < 4; i++) {
                out[i] = bigEndian ? ch[3 - i] : ch[i];
            }
            out[4] = quality;
            return out;
        }
    }
}
