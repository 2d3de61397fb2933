/* Stand-in for the TUTK IOTC/AV SDK type of the same name (outside native SDK). */
package com.tutk.IOTC;

/** IO-control type numbers; the callers use their own extension class for the values. */
public class AVIOCTRLDEFs {
}
