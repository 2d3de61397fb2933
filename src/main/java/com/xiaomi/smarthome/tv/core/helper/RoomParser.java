/*
 * Maps a device did to a room name for display, with a fallback label when the home manager knows
 * no room.
 */
package com.xiaomi.smarthome.tv.core.helper;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据设备 did 解析所在房间名称
 *
 */
public class RoomParser {
    private static Map<String, String> roomsMap = new HashMap<>();

    private RoomParser() {
    }

    /**
     * A null or empty name from the home manager triggers the fallback, and the device manager's
     * shared flag decides between the shared room and default room labels.
     */
    public static String parse(String did) {
        String roomName = SmartHomeClient.getHomeManger().getRoomNameByDid(did);
        if (TextUtils.isEmpty(roomName)) {
            if (DeviceManager.getInstance().isSharedDevice(did)) {
                roomName = CoreApi.getAppContext().getString(R.string.share_room);
            } else {
                roomName = CoreApi.getAppContext().getString(R.string.default_room_name);
            }
        }
        return roomName;
    }
}
