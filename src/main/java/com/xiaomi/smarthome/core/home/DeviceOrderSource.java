/*
 * Process-wide holder of the last device orders fetched from the cloud, one HomeOrder per home,
 * each with a front order and per-room orders of dids. OrderCompat writes the cache after a
 * successful fetch and hands out copies when asked for cached data.
 */
package com.xiaomi.smarthome.core.home;

import java.util.ArrayList;
import java.util.List;

/**
 * The device order the user keeps in the cloud, per home: the front (all-devices) order and the
 * order of the dids inside each room. Holds the last orders fetched by OrderCompat.
 */
public class DeviceOrderSource {
    private static final DeviceOrderSource sInstance = new DeviceOrderSource();
    /**
     * Replaced as a whole and never modified in place; volatile makes a newly stored list visible
     * to readers on other threads.
     */
    private volatile List<HomeOrder> mCachedHomeOrders = new ArrayList<>();

    public static DeviceOrderSource getInstance() {
        return sInstance;
    }

    public List<HomeOrder> getCachedHomeOrders() {
        // Returns a shallow copy, so callers may reorder or trim the list without touching the
        // cache; the HomeOrder objects themselves are shared.
        return new ArrayList<>(mCachedHomeOrders);
    }

    void setCachedHomeOrders(List<HomeOrder> orders) {
        mCachedHomeOrders = new ArrayList<>(orders);
    }

    public static class FrontOrder {
        public List<String> orders = new ArrayList<>();
    }

    public static class RoomOrder {
        private final String mRoomId;
        private final List<String> mOrders;

        public RoomOrder(String roomId, List<String> orders) {
            mRoomId = roomId;
            mOrders = orders;
        }

        public String getRoomId() {
            return mRoomId;
        }

        public List<String> getOrders() {
            return mOrders;
        }
    }

    public static class HomeOrder {
        private final String mHomeId;
        private final FrontOrder mFrontOrder;
        private final List<RoomOrder> mRoomOrders;

        public HomeOrder(String homeId, FrontOrder frontOrder, List<RoomOrder> roomOrders) {
            mHomeId = homeId;
            mFrontOrder = frontOrder;
            mRoomOrders = roomOrders;
        }

        public String getHomeId() {
            return mHomeId;
        }

        public FrontOrder getFrontOrder() {
            return mFrontOrder;
        }

        public List<RoomOrder> getRoomOrders() {
            return mRoomOrders;
        }
    }
}
