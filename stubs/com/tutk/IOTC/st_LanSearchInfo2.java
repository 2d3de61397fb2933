/* Stand-in for the TUTK IOTC/AV SDK type of the same name (outside native SDK). */
package com.tutk.IOTC;

/** Result record of the SDK; the stand-in camera fills none. */
public class st_LanSearchInfo2 {
}
