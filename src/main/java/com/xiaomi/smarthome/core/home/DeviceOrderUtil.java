package com.xiaomi.smarthome.core.home;

import java.util.ArrayList;
import java.util.List;

/** Applies a saved order: listed items first in the saved order, the others after in their own order. */
public class DeviceOrderUtil {

    /** Reorders dids in place and returns the same list. */
    public static List<String> resort(List<String> dids, List<String> orders) {
        if (dids == null || orders == null || orders.isEmpty()) {
            return dids;
        }
        List<String> sorted = new ArrayList<>();
        for (String did : orders) {
            if (dids.contains(did) && !sorted.contains(did)) {
                sorted.add(did);
            }
        }
        for (String did : dids) {
            if (!sorted.contains(did)) {
                sorted.add(did);
            }
        }
        dids.clear();
        dids.addAll(sorted);
        return dids;
    }

    /** Reorders rooms in place by the position of their ids among the room orders. */
    public static void resortRoom(List<Room> rooms, List<DeviceOrderSource.RoomOrder> roomOrders) {
        if (rooms == null || roomOrders == null || roomOrders.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (DeviceOrderSource.RoomOrder order : roomOrders) {
            ids.add(order.getRoomId());
        }
        List<Room> sorted = new ArrayList<>();
        for (String id : ids) {
            for (Room room : rooms) {
                if (id != null && id.equals(room.getId()) && !sorted.contains(room)) {
                    sorted.add(room);
                }
            }
        }
        for (Room room : rooms) {
            if (!sorted.contains(room)) {
                sorted.add(room);
            }
        }
        rooms.clear();
        rooms.addAll(sorted);
    }
}
