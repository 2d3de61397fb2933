/* Stand-in for the TUTK IOTC/AV SDK type of the same name (outside native SDK). */
package com.tutk.IOTC;

import java.util.Calendar;

/** One recorded event on the camera: start day/time and length in seconds. */
public class EventInfo {
    public Calendar sTimeDay = Calendar.getInstance();
    public int length;
}
