/*
 * Holds the spec URN strings for the supported device kinds and two static tables built from them
 * once, in the static initializer: a sort-order map and a set of walking-pad URNs. initDeviceType
 * registers each walking-pad URN with the ServiceManager singleton together with the device class
 * bound to it. isWalkingPad answers membership against the same set.
 */
package com.xiaomi.smarthome.tv.core.config;

import com.mi.iot.common.abstractdevice.DeviceType;
import com.mi.iot.common.urn.UrnType;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.KsmbM1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.KsmbM1V1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.KsmbV1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.KsmbV3WalkingPad;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DeviceConfig {
    /**
     * Maps a spec URN to an order value: the camera group gets 1 and every walking-pad URN shares
     * 2.
     */
    final static public HashMap<String, Integer> sDeviceOrderMap = new HashMap<>();
    /**
     * Counter used only while the static block runs; starting at 1 makes the first ++index yield
     * 2.
     */
    private static int index = 1;

    public static class Type {
        static final public String camera_generic_group = "urn:miot-spec:device:camera:00000A16:generic_group";

        final static public String walkingpad_ksmb_v1 = "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1";

        final static public String walkingpad_ksmb_v3 = "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1";

        final static public String walkingpad_ksmb_m1 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2";

        final static public String walkingpad_ksmb_m1v1 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1";
    }

    final static public Set<String> sWalkingpad = new HashSet<>();

    static {
        sDeviceOrderMap.put(Type.camera_generic_group, 1);
        // Pre-increment moves index from 1 to 2 here, and the next three puts reuse 2 without
        // incrementing, so a new model group with its own order needs another ++index.
        sDeviceOrderMap.put(Type.walkingpad_ksmb_v1, ++index);
        sDeviceOrderMap.put(Type.walkingpad_ksmb_v3, index);
        sDeviceOrderMap.put(Type.walkingpad_ksmb_m1, index);
        sDeviceOrderMap.put(Type.walkingpad_ksmb_m1v1, index);

        sWalkingpad.add(Type.walkingpad_ksmb_v1);
        sWalkingpad.add(Type.walkingpad_ksmb_v3);
        sWalkingpad.add(Type.walkingpad_ksmb_m1);
        sWalkingpad.add(Type.walkingpad_ksmb_m1v1);
    }


    /**
     * Call this before devices of these URNs are resolved. Each URN string is parsed and paired
     * with its device class; the camera group URN is not registered here.
     */
    public static void initDeviceType() {
        ServiceManager sm = ServiceManager.getInstance();

        UrnType ksmb_V1_urnType = UrnType.parse(Type.walkingpad_ksmb_v1);
        sm.addDeviceType(new DeviceType(ksmb_V1_urnType, KsmbV1WalkingPad.class));

        UrnType ksmb_V3_urnType = UrnType.parse(Type.walkingpad_ksmb_v3);
        sm.addDeviceType(new DeviceType(ksmb_V3_urnType, KsmbV3WalkingPad.class));

        UrnType ksmb_m1_urnType = UrnType.parse(Type.walkingpad_ksmb_m1);
        sm.addDeviceType(new DeviceType(ksmb_m1_urnType, KsmbM1WalkingPad.class));

        UrnType ksmb_m1v1_urnType = UrnType.parse(Type.walkingpad_ksmb_m1v1);
        sm.addDeviceType(new DeviceType(ksmb_m1v1_urnType, KsmbM1V1WalkingPad.class));

    }


    /**
     * Exact, case-sensitive match on the full URN string, including the trailing version. A null
     * type returns false, since HashSet allows null lookups.
     */
    public static boolean isWalkingPad(String type) {
        if (sWalkingpad.contains(type)) {
            return true;
        } else {
            return false;
        }
    }

}
