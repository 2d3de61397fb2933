/*
 * Stand-in for the TV system's identity class (framework class mitv.os.System), which tells the
 * TV's device id and platform number. On a TV the framework's own class is the one that loads.
 * Here both come from system properties ("persist.sys.mitv.device_id", "ro.mitv.platform"); with
 * no device id set, one random id is made per process and kept.
 */
package mitv.os;

import java.lang.reflect.Method;
import java.util.UUID;

public class System {
    static final String PROP_DEVICE_ID = "persist.sys.mitv.device_id";
    static final String PROP_PLATFORM = "ro.mitv.platform";

    private static String sGeneratedDeviceId;

    public static synchronized String getDeviceID() {
        String deviceId = getProperty(PROP_DEVICE_ID);
        if (!deviceId.isEmpty()) {
            return deviceId;
        }
        if (sGeneratedDeviceId == null) {
            sGeneratedDeviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return sGeneratedDeviceId;
    }

    /**
     * The platform number, or -1 when the property is missing or not a number.
     */
    public static int getPlatform() {
        try {
            return Integer.parseInt(getProperty(PROP_PLATFORM).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
