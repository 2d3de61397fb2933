/* Stand-in for the TUTK IOTC/AV SDK type of the same name (outside native SDK). */
package com.tutk.IOTC;

/** Session info; Mode 0 = P2P, 1 = relay, 2 = LAN. */
public class St_SInfo {
    public int Mode = -1;
}
