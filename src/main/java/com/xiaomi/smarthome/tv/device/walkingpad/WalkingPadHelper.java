/*
 * Keeps walking-pad display state through SPUtil.get(): the single device id whose float window
 * may show, a global should-show flag, and each device's last step count and last time. Per-device
 * keys join a fixed prefix with the device id, so devices never share a value. The last time is
 * written as text and parsed back into a double on read. The enable and disable setters write the
 * stored id that isFloatWindowEnableShow compares against.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.tv.core.utils.SPUtil;

public class WalkingPadHelper {
    private static final String SHOULD_SHOW = "should_show";

    private static final String WALKING_PAD_DID = "walking.pad.did";

    private static final String WALKING_PAD_LAST_STEP = "walking.pad.last.step";

    private static final String WALKING_PAD_LAST_TIME = "walking.pad.last.time";

    public static void closeWalkingPadFloatWindow() {
        WalkingPadOp.closeWalkingPad();
    }

    public static String getDidEnable() {
        return SPUtil.get().getString(WALKING_PAD_DID);
    }

    public static int getLastStep(AbstractDevice device) {
        if (device == null){
            return 0;
        }
        // The key is the prefix plus the device id, e.g. device id "42" reads
        // "walking.pad.last.step42"; it returns 0 until putLastStp has stored a value for that
        // device.
        return SPUtil.get().getInt(WALKING_PAD_LAST_STEP + device.getDeviceId(), 0);
    }

    public static double getLastTime(AbstractDevice device) {
        if (device == null){
            return 0.0d;
        }
        String data = SPUtil.get().getString(WALKING_PAD_LAST_TIME + device.getDeviceId());
        if (data == null){
            return 0.0d;
        }
        // Parses the text written by putLastTime; stored text that is not a number makes
        // Double.valueOf throw NumberFormatException.
        return Double.valueOf(data);
    }

    public synchronized static boolean isFloatWindowEnableShow(String did) {
        String enableShowDid = SPUtil.get().getString(WALKING_PAD_DID);
        // Returns true only when a stored id exists and equals did exactly; a null did gives false
        // because equals(null) is false.
        return enableShowDid != null && enableShowDid.equals(did);
    }

    public static boolean isShouldShow() {
        // The default true applies until setShouldShow has stored a value.
        return SPUtil.get().getBoolean(SHOULD_SHOW, true);
    }

    public static void putLastStp(int step, AbstractDevice device) {
        if (device != null){
            SPUtil.get().putInt(WALKING_PAD_LAST_STEP + device.getDeviceId(), step);
        }
    }

    public static void putLastTime(double time, AbstractDevice device) {
        if (device != null){
            // The double is stored as its string form, e.g. 3.0 becomes "3.0", which getLastTime
            // turns back into 3.0.
            SPUtil.get().putString(WALKING_PAD_LAST_TIME + device.getDeviceId(), time+"");
        }
    }

    public static void setFloatWindowDisableShow(String  did) {
        SPUtil.get().putString(WALKING_PAD_DID, "");
    }

    public static void setFloatWindowEnableShow(String did) {
        SPUtil.get().putString(WALKING_PAD_DID, did);
    }

    public static void setShouldShow(boolean showShow) {
        Log.e("jcj6", "mShouldShow: "+showShow);
        SPUtil.get().putBoolean(SHOULD_SHOW, showShow);
    }
}
