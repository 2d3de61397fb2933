/*
 * Keeps an in-memory picture of the user's homes, rooms and devices and rebuilds it on request.
 * startSyncAllData chains three asynchronous steps: it fetches the home list from the server, then
 * the per-home order lists, then refreshes the device list for shared homes. Only when all three
 * succeed does reorderDeviceList build the per-home HomeData and every queued callback hear of it.
 * The server fetch also rebuilds the did-to-room, did-to-home and room-id lookup maps that the
 * getters read. mSynchronizing allows one sync at a time, callers arriving meanwhile are queued,
 * and a successful sync answers new requests directly for MIN_UPDATE_TIME milliseconds.
 */
package com.xiaomi.smarthome.core.home;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance, so every caller shares the maps and the sync state below.
 */
public class HomeManager {
    /**
     * Throttle window in milliseconds: a sync request made within this time of the last successful
     * sync gets an immediate success with no server call.
     */
    private static final int MIN_UPDATE_TIME = 3000;
    public static final String SP_FILE_NAME_HOME_ROOM_MANAGER = "home_room_manager_sp_";
    /**
     * Room id that marks, among a home's room orders, the entry that orders the home's default
     * room, meaning the dids held directly on the Home.
     */
    public static final String ROOMID_DEFAULT = "velvavio.roomid.default";
    /**
     * Key of the default room's list in HomeData.roomMap; that list holds the home's own dids
     * minus shared devices.
     */
    public static final String DEFAULT_ROOM_ID = "0";
    /**
     * Key in HomeData.roomMap for shared devices; reorderDeviceList adds it only when a home has
     * at least one.
     */
    public static final String SHARE_ROOM_ID = "1";
    private static final String TAG = "HomeManager";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HomeManager sInstance;
    /**
     * Device models that shouldAddEntryShow accepts; a public list filled once in the static
     * block.
     */
    public static final List<String> VIRTUAL_ARRAY;
    /**
     * Replaced by each successful server fetch in getRoomFromServer.
     */
    private List<Home> mHomeList;
    /**
     * Time of the last fully successful sync in milliseconds; it stays 0 until then, so the first
     * request is never throttled.
     */
    private long mSavedTs = 0;
    /**
     * True while a sync is in flight; each failure path and the success path set it back to false.
     */
    private AtomicBoolean mSynchronizing;
    /**
     * Result of the last successful sync, keyed by home id in home-list order and replaced as a
     * whole by reorderDeviceList.
     */
    private Map<String, HomeData> mHomeDataMap;
    /**
     * User order lists per home id, written by updateCommonUserDevices and read by
     * getCommonDevicesByHomeId.
     */
    private Map<String, List<String>> mOrderedDidMap;
    /**
     * Rebuilt on every orderDevice call: per home id, Room objects that carry only a room id and
     * its ordered dids.
     */
    private Map<String, List<Room>> tempRoomOrderMap;
    /**
     * Lookup maps cleared and refilled by getRoomFromServer on each successful fetch.
     */
    private Map<String, Room> mDidToRoomMap = new ConcurrentHashMap<>();
    private Map<String, Home> mDidToHomeMap = new ConcurrentHashMap<>();
    private Map<String, Room> mRoomIdMap = new ConcurrentHashMap<>();

    static {
        VIRTUAL_ARRAY = new ArrayList<>();
        VIRTUAL_ARRAY.add("yeelink.light.virtual");
        VIRTUAL_ARRAY.add("philips.light.virtual");
    }
    private HomeManager() {
        mHomeList = new ArrayList<>();
        mSynchronizing = new AtomicBoolean(false);
        mListApi = new HomeListApi();
        mCallback = new ArrayList<SyncAllDataCallback>();
        mHomeDataMap = new LinkedHashMap<>();
        mOrderedDidMap = new HashMap<>();

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the second
     * null check stops two threads from both creating one.
     */
    public static HomeManager getInstance() {
        if (sInstance == null) {
            synchronized (HomeManager.class) {
                if (sInstance == null) {
                    sInstance = new HomeManager();
                }
            }
        }
        return sInstance;
    }
    /**
     * Collects the home's dids (rooms plus default room), adds dids shared with the user when the
     * user owns the home, keeps each one once, resolves them through DeviceManager and then orders
     * them by the stored user order or by did. A null home gives an empty list.
     */
    private List<Device> getCommonDevicesByHomeId(Home homeId) {
        List<String> dids = new ArrayList<>();
        if (homeId == null) {
            return new ArrayList<Device>();
        }
        // 家庭内所有房间（含默认房间）的设备
        dids.addAll(getHomeDids(homeId, true));
        // 本人的家庭还要合并共享给自己的设备
        if (homeId.isOwner()) {
            ArrayList<Device> shareDeviceList = DeviceManager.getInstance().getShareDeviceList();
            if (shareDeviceList != null && shareDeviceList.size() > 0) {
                for (Device device : shareDeviceList) {
                    if (device != null) {
                        dids.add(device.getDid());
                    }
                }
            }
        }
        // didNameSet holds every collected did, so the first branch keeps each non-empty did once.
        // The later branches accept the fixed infrared did and dids whose device model passes
        // shouldAddEntryShow.
        Set<String> didNameSet = new HashSet<>(dids);
        List<String> normalDidList = new ArrayList<String>(dids);
        Set<String> result = new HashSet<>();
        for (String normalDid : normalDidList) {
            // 去重
            if (!TextUtils.isEmpty(normalDid) && !result.contains(normalDid) && didNameSet.contains(normalDid)) {
                result.add(normalDid);
            } else if ("com.xiaomi.smarthome.common_use.ir_did".equals(normalDid)) {
                // 红外Did 直接加入
                result.add(normalDid);
            } else {
                // 虚拟设备也加入
                Device device = DeviceManager.getInstance().getDevice(normalDid);
                if (device != null) {
                    if (shouldAddEntryShow(device.getModel())) {
                        result.add(normalDid);
                    }
                }
            }
        }
        // Dids whose device is unknown to DeviceManager drop out here. The set iterates in no
        // fixed order, which is why the list is always sorted afterwards.
        List<Device> list = new ArrayList<>();
        for (String did : result) {
            Device device = DeviceManager.getInstance().getDevice(did);
            if (device != null && !list.contains(device)) {
                list.add(device);
            }
        }

        // 没有排序信息（或只有 "-"）时按did排序
        List<String> orders = mOrderedDidMap.get(homeId.getId());
        // A missing list or a list holding only "-" counts as no user order. This fallback uses
        // plain String order, so "10" sorts before "9", unlike compareDid.
        if (orders == null || (orders.size() == 1 && "-".equals(orders.get(0)))) {
            Collections.sort(list, (left, right) -> left.getDid().compareTo(right.getDid()));
        } else {
            list = resortCommon(orders, list, homeId);
        }
        return list;
    }
    /**
     * True only for a non-empty model listed in VIRTUAL_ARRAY.
     */
    public static boolean shouldAddEntryShow(String model) {
        if (TextUtils.isEmpty(model)) return false;
        if (VIRTUAL_ARRAY.contains(model)) {
            return true;
        }
        return false;
    }
    /**
     * Replaces any earlier order for the home; the result is always true.
     */
    public boolean updateCommonUserDevices(String homeId, List<String> orders) {
        this.mOrderedDidMap.put(homeId, orders);
        return true;
    }
    /**
     * Builds the order in three parts: devices named in orders, in that order; then devices with
     * an empty or "0" order time, by compareDid; then the rest, by numeric order time. Example:
     * orders [b,a,b] with devices a, b, c(time "0"), d("5"), e("2") gives [b,a,c,e,d].
     */
    private List<Device> resortCommon(List<String> orders, List<Device> ownerDevices, Home homeId) {
        // 1. 按用户设置的顺序排序
        List<Device> result = new ArrayList<>();
        // Keeps the first occurrence of each did, so a repeated did in orders cannot place a
        // device twice.
        List<String> tmpOrders = new ArrayList<>();
        for(String tmpDid : orders){
            if (!tmpOrders.contains(tmpDid)) {
                tmpOrders.add(tmpDid);
            }
        }
        for (String did : tmpOrders) {
            for (Device device : ownerDevices) {
                if (device != null && did.equals(device.getDid())) {
                    result.add(device);
                }
            }
        }
        // 2. 从原始表里去掉已经映射了的数据
        List<Device> others = new ArrayList<>();
        for (Device device : ownerDevices) {
            if (device != null && !result.contains(device) && !others.contains(device)) {
                others.add(device);
            }
        }
        // 3. 没有order time的设备按did排序
        List<Device> orderTimeArray = new ArrayList<>();
        for (Device device : others) {
            // An empty or "0" order time means the device has no order time and goes to the
            // did-sorted group.
            if (TextUtils.isEmpty(device.mOrderTimeJString) || "0".equals(device.mOrderTimeJString)) {
                orderTimeArray.add(device);
            }
        }
        Collections.sort(orderTimeArray,
                (left, right) -> compareDid(left.getDid(), right.getDid()));
        // When some devices lack an order time, others is rebuilt without them, so the order-time
        // sort below parses only set times; when none lack one, others is sorted unchanged.
        if (orderTimeArray.size() > 0) {
            List<Device> orderTimeOthers = new ArrayList<>();
            for (Device device : others) {
                if (device != null && !orderTimeArray.contains(device) && !orderTimeOthers.contains(device)) {
                    orderTimeOthers.add(device);
                }
            }
            others = orderTimeOthers;
        }
        // 其余的按order time排序
        Collections.sort(others,
                (left, right) -> Integer.parseInt(left.mOrderTimeJString) -
                        Integer.parseInt(right.mOrderTimeJString));
        // Concatenates the three groups in priority order: user order, then did order, then order
        // time.
        List<Device> list = new ArrayList<>();
        list.clear();
        list.addAll(result);
        list.addAll(orderTimeArray);
        list.addAll(others);
        return list;
    }
    /**
     * Gives null instead of throwing for text that is not a long, which lets compareDid tell
     * numeric dids from others.
     */
    private static Long parseDidOrNull(String did) {
        try {
            return Long.parseLong(did);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Numeric dids come first in numeric order, then the other dids in text order.
    private static int compareDid(String left, String right) {
        // Example: "9", "10" and "abc" sort as 9, 10, abc, while plain text order would give 10,
        // 9, abc.
        Long l = parseDidOrNull(left);
        Long r = parseDidOrNull(right);
        if (l != null && r != null) {
            return Long.compare(l, r);
        }
        if (l != null || r != null) {
            return l != null ? -1 : 1;
        }
        return left.compareTo(right);
    }

    /**
     * Each callback queued by startSyncAllData gets exactly one of these calls when the running
     * sync ends, and is then dropped.
     */
    public interface SyncAllDataCallback {
        void onFailed(int errorCode, String description);

        void onSuccess();
    }

    /**
     * Per-home sync result: allDevices comes from getCommonDevicesByHomeId, and roomMap keeps
     * insertion order, so the default room comes first, then the home's rooms, then the share room
     * if any.
     */
    public class HomeData {
        public List<Device> allDevices;

        public Map<String, List<Device>> roomMap;

        public HomeData() {
            this.allDevices = new ArrayList<>();
            this.roomMap = new LinkedHashMap<>();
        }
    }

    private HomeListApi mListApi;

    /**
     * Ignores the emitted lists and reads DeviceOrderSource's cached orders once the stream ends.
     * The callback's onSuccess runs on both completion and error, so failing to fetch orders does
     * not fail the sync.
     */
    private void getHomeOrderList(List<Home> homes, AsyncCallback<List<DeviceOrderSource.HomeOrder>, Error> callback){
        OrderCompat.getHomeOrders(homes, true).subscribe(new Observer<List<DeviceOrderSource.HomeOrder>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtil.d(TAG, "getHomeOrderList onSubscribe");
            }

            @Override
            public void onNext(List<DeviceOrderSource.HomeOrder> homeOrders) {
                LogUtil.d(TAG, "getHomeOrderList onNext");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "getHomeOrderList onError");
                if (callback != null) {
                    // On error the cached orders are still reported as success, so the sync goes
                    // on with whatever order is cached.
                    callback.onSuccess(DeviceOrderSource.getInstance().getCachedHomeOrders());
                }
            }

            @Override
            public void onComplete() {
                LogUtil.d(TAG, "getHomeOrderList onComplete");
                if (callback != null) {
                    callback.onSuccess(DeviceOrderSource.getInstance().getCachedHomeOrders());
                }
            }
        });
    }

    /**
     * Modifies the given homes in place and returns the same list. For each home with a matching
     * order entry, it passes each room's dids and that room's order to DeviceOrderUtil.resort,
     * orders the rooms themselves, and finally orders the default-room dids by the ROOMID_DEFAULT
     * entry. Homes with no matching entry are left unchanged.
     */
    private List<Home> reorder(List<Home> homeList, List<DeviceOrderSource.HomeOrder> homeOrders) {
        for (Home home : homeList) {
            LogUtil.d(TAG, "reorder: before: " + home.toJSON());
            for (DeviceOrderSource.HomeOrder order : homeOrders) {
                if (order.getHomeId().equals(home.getId())) {
                    for (Room room : home.getRoomList()) {
                        DeviceOrderSource.RoomOrder roomOrder = null;
                        for (DeviceOrderSource.RoomOrder candidate : order.getRoomOrders()) {
                            if (room.getId().equals(candidate.getRoomId())) {
                                roomOrder = candidate;
                                break;
                            }
                        }
                        if (roomOrder != null) {
                            DeviceOrderUtil.resort(room.getDids(), roomOrder.getOrders());
                        }
                    }
                    DeviceOrderUtil.resortRoom(home.getRoomList(), order.getRoomOrders());

                    List<String> defaultRoomDids = home.getDids();
                    if (defaultRoomDids != null && defaultRoomDids.size() > 0) {
                        for (DeviceOrderSource.RoomOrder roomOrder : order.getRoomOrders()) {
                            if (TextUtils.equals(ROOMID_DEFAULT, roomOrder.getRoomId())) {
                                // For the default room the resort result is stored back on the
                                // Home through setDids.
                                defaultRoomDids = DeviceOrderUtil.resort(defaultRoomDids, roomOrder.getOrders());
                                home.setDids(defaultRoomDids);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            LogUtil.d(TAG, "reorder: after: " + home.toJSON());
        }
        return homeList;
    }
    /**
     * Resolves the home's own did list through DeviceManager and skips dids it does not know; a
     * null home or null did list gives an empty list.
     */
    public List<Device> getDefaultRoomDeviceList(Home homeId) {
        List<Device> devices = new ArrayList<>();
        if (homeId != null && homeId.getDids() != null) {
            for (String did : homeId.getDids()) {
                Device device = DeviceManager.getInstance().getDevice(did);
                if (device == null) {
                    continue;
                }
                devices.add(device);
            }
        }
        return devices;
    }
    /**
     * Shared (not owned) homes take their dids from DeviceManager's shared-home devices for that
     * home id. Owned homes take dids from every non-null room, keeping only dids DeviceManager
     * knows and each only once, then add default-room dids when includeDefaultRoom is true.
     */
    private List<String> getHomeDids(Home home, boolean includeDefaultRoom) {
        List<String> result = new ArrayList<>();
        if (home == null) {
            return result;
        }
        // 共享的家庭直接取共享家庭的设备
        if (!home.isOwner()) {
            List<Device> devices
                    = DeviceManager.getInstance().getSharedHomeDevices().get(home.getId());
            for (Device device : devices) {
                result.add(device.getDid());
            }
            return result;
        }
        // 自己的家庭，从所有房间拿设备did
        List<Room> rooms = home.getRoomList();
        if (rooms == null) {
            return result;
        }
        for (Room room : rooms) {
            if (room == null) continue;
            List<String> dids = room.getDids();
            for (String did : dids) {
                Device device = DeviceManager.getInstance().getDevice(did);
                if (device == null || result.contains(device.getDid())) {
                    continue;
                }
                result.add(did);
            }
        }
        if (includeDefaultRoom) {
            // 加上默认房间中的did
            List<Device> defaultRoomDevices = getDefaultRoomDeviceList(home);
            if (defaultRoomDevices != null) {
                for (Device defaultRoomDevice : defaultRoomDevices) {
                    if (defaultRoomDevice == null ||
                            result.contains(defaultRoomDevice.getDid())) {
                        continue;
                    }
                    result.add(defaultRoomDevice.getDid());
                }
            }
        }
        return result;
    }
    /**
     * Walks every home order, not only the given home. It stores each front order in
     * mOrderedDidMap under its home id and rebuilds tempRoomOrderMap; entries with an empty home
     * id are skipped.
     */
    private void orderDevice(List<DeviceOrderSource.HomeOrder> frontOrders, Home home) {
        for (DeviceOrderSource.HomeOrder homeOrder : frontOrders) {
            DeviceOrderSource.FrontOrder order = homeOrder.getFrontOrder();
            if (!TextUtils.isEmpty(homeOrder.getHomeId())) {
                updateCommonUserDevices(homeOrder.getHomeId(), order.orders);
            }
        }
        List<String> homeOrdered = new ArrayList<>();
        tempRoomOrderMap = new HashMap<>();
        Map<String, List<String>> tempOrderMap = new ConcurrentHashMap<>();

        for (DeviceOrderSource.HomeOrder homeOrder : frontOrders) {
            String id = homeOrder.getHomeId();

            if (!TextUtils.isEmpty(id))
            {
                homeOrdered.add(id);
                List<Room> mRoomOrders = new ArrayList<>();

                for (DeviceOrderSource.RoomOrder roomOrder : homeOrder.getRoomOrders()) {
                    Room room = new Room();
                    room.setId(roomOrder.getRoomId());
                    Log.e("jcj55", "roomOrder.getOrders(): " + roomOrder.getOrders());
                    room.setDids(roomOrder.getOrders());
                    mRoomOrders.add(room);
                }
                tempRoomOrderMap.put(id, mRoomOrders);
                tempOrderMap.put(id, new ArrayList<>());

            }
        }
    }
    /**
     * Returns the live map, which the next successful sync replaces rather than updates.
     */
    public Map<String, HomeData> getAllHomeData() {
        return mHomeDataMap;
    }
    public List<Home> getHomeList() {
        return mHomeList;
    }
    public Room getRoomByRoomId(String roomId) {
        Room room = mRoomIdMap.get(roomId);
        return room;
    }

    /**
     * Only dids listed in a room are mapped, so a device sitting in a home's default room returns
     * null here even though getHomeByDid finds its home.
     */
    public Room getRoomByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        Room room = mDidToRoomMap.get(did);

        return room;
    }

    /**
     * Empty string when the did has no room, for example a default-room device.
     */
    public String getRoomNameByDid(String did) {
        Room room = getRoomByDid(did);
        if (room != null) {
            return room.getName();
        }
        return "";
    }

    public String getRoomIdByDid(String did) {
        Room room = getRoomByDid(did);
        if (room != null) {
            return room.getId();
        }
        return "";
    }
    /**
     * Covers both default-room and room dids, because getRoomFromServer maps both to their home.
     */
    public Home getHomeByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        return mDidToHomeMap.get(did);
    }

    /**
     * Parses owned homes from "homelist" and then shared ones from "share_home_list" into one
     * list, rebuilds the three lookup maps from it, stores it as mHomeList and passes it to the
     * callback. Server failures are forwarded unchanged.
     */
    private void getRoomFromServer(AsyncCallback<List<Home>, Error> asyncCallback) {

        Log.d(TAG, "getRoomFromServer");
        mListApi.getHomeFromServer(new AsyncCallback<JSONObject, Error>() {

            @Override
            public void onFailure(Error error) {
                Log.d(TAG, "getHomeFromServer onFailure");
                if (asyncCallback != null) {
                    asyncCallback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d(TAG,
                        "getHomeFromServer onSuccess result=" + (result == null ? null : result.length()));
                List<Home> homes = new ArrayList<>();
                if (result != null && !result.isNull("homelist")) {
                    JSONArray array = result.optJSONArray("homelist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        Home home = Home.parse(object);
                        // Duplicates are found with contains, which relies on Home's equals; owned
                        // homes are listed first, so a home in both lists keeps its owned entry.
                        if (!homes.contains(home)) {
                            homes.add(home);
                        }
                    }
                }
                if (result != null && !result.isNull("share_home_list")) {
                    JSONArray array = result.optJSONArray("share_home_list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        Home home = Home.parse(object);
                        if (!homes.contains(home)) {
                            homes.add(home);
                        }
                    }
                }

                // The maps are emptied before refilling, so dids from a previous fetch that are
                // absent now do not survive. When a did appears in several homes or rooms, the
                // last one walked wins.
                mDidToRoomMap.clear();
                mDidToHomeMap.clear();
                mRoomIdMap.clear();
                if (homes.size() > 0) {
                    for (Home home : homes) {
                        if (home.getDids() != null && home.getDids().size() > 0) {
                            for (String did : home.getDids()) {
                                mDidToHomeMap.put(did, home);
                            }
                        }
                        List<Room> rooms = home.getRoomList();
                        if (rooms != null && rooms.size() > 0) {
                            for (Room room : rooms) {
                                List<String> didList = room.getDids();
                                if (didList != null && didList.size() > 0) {
                                    for (String did : didList) {
                                        mDidToRoomMap.put(did, room);
                                        mDidToHomeMap.put(did, home);
                                    }
                                }
                                mRoomIdMap.put(room.getId(), room);
                            }
                        }
                    }
                }

                // Assigned only after the lookup maps are rebuilt, so the callback sees maps that
                // match this list.
                mHomeList = homes;
                if (asyncCallback != null) {
                    asyncCallback.onSuccess(mHomeList);
                }
            }
        });
    }
    /**
     * Calls every queued callback under the lock, then clears the queue, so each one is notified
     * once per sync round.
     */
    private void notifyFailed(int code, String des) {
        synchronized (mCallback) {
            if (mCallback.size() > 0) {
                for (SyncAllDataCallback callback : mCallback) {
                    callback.onFailed(code, des);
                }
            }
            mCallback.clear();
        }
    }
    /**
     * Same queue handling as notifyFailed, with success instead.
     */
    private void notifySuccess() {
        synchronized (mCallback) {
            if (mCallback.size() > 0) {
                for (SyncAllDataCallback callback : mCallback) {
                    callback.onSuccess();
                }
            }
            mCallback.clear();
        }
    }
    /**
     * Callbacks waiting on the running sync; guarded by synchronizing on the list itself.
     */
    private List<SyncAllDataCallback> mCallback;
    /**
     * Entry point for a full refresh. It fails at once when no account is logged in and succeeds
     * at once inside the throttle window. Otherwise it queues the callback and starts a sync only
     * if none is running. Every failure path clears mSynchronizing before notifying, so a later
     * call can start again.
     */
    public void startSyncAllData(SyncAllDataCallback callback) {
        if (!SmartHomeClient.getAccountClient().isLoggedIn()) {
            if (callback != null) {
                callback.onFailed(-1, "not login");
            }
            return;
        }
        // Example: a sync succeeded at time t; a call at t+2000 gives 2000 < 3000 and returns
        // success with no server call, while a call at t+3500 runs a new sync.
        boolean isTimeEnough = Math.abs(System.currentTimeMillis() - mSavedTs) < MIN_UPDATE_TIME;
        if (isTimeEnough) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (callback != null) {
            synchronized (mCallback) {
                // 避免重复放入相同的回调列表
                if (!mCallback.contains(callback)) {
                    mCallback.add(callback);
                }
            }
        }
        // getAndSet returns the earlier value: if a sync was already running, the callback queued
        // above will be served when it ends.
        if (mSynchronizing.getAndSet(true)) {
            return;
        }
        getRoomFromServer(new AsyncCallback<List<Home>, Error>() {
            @Override
            public void onFailure(Error error) {
                mSynchronizing.set(false);
                notifyFailed(error.getCode(), error.getDetail());
            }

            @Override
            public void onSuccess(List<Home> homes) {

                getHomeOrderList(homes, new AsyncCallback<List<DeviceOrderSource.HomeOrder>, Error>() {
                    @Override
                    public void onFailure(Error error) {
                        mSynchronizing.set(false);
                        notifyFailed(error.getCode(), error.getDetail());
                    }

                    @Override
                    public void onSuccess(List<DeviceOrderSource.HomeOrder> homeOrders) {

                        // Only homes the user does not own are handed to updateDeviceList.
                        List<Home> sharedHomes = new ArrayList<>();

                        for (Home home : homes) {
                            if (!home.isOwner()) {
                                sharedHomes.add(home);
                            }
                        }

                        SmartHomeClient.getDeviceManager().updateDeviceList(sharedHomes,
                                new com.xiaomi.smarthome.device.api.Callback<List<Device>>() {
                                    @Override
                                    public void onFailure(int errorCode, String info) {
                                        mSynchronizing.set(false);
                                        notifyFailed(errorCode, info);
                                    }

                                    @Override
                                    public void onSuccess(List<Device> deviceList) {
                                        Log.e("jcj19", "onSuccess: " + deviceList.size());
                                        reorderDeviceList(homes, homeOrders, deviceList);
                                        mSynchronizing.set(false);
                                        // The timestamp moves only on full success, so a failed
                                        // sync leaves the throttle window unchanged.
                                        mSavedTs = System.currentTimeMillis();
                                        notifySuccess();
                                    }
                                });
                    }
                });
            }
        });

    }

    /**
     * Builds a new HomeData per home from the ordered homes and the fresh device list, then swaps
     * it into mHomeDataMap in one assignment, so readers of getAllHomeData see either the old
     * result or the whole new one.
     */
    private void reorderDeviceList(List<Home> homeList, List<DeviceOrderSource.HomeOrder> homeOrders,
                                   List<Device> deviceList) {
        Map<String, HomeData> homeDataMap = new LinkedHashMap<>();
        if (homeList != null && homeList.size() > 0) {
            reorder(homeList, homeOrders);

            // Index by did for room lookups; if two devices share a did, the later one in
            // deviceList wins.
            Map<String, Device> deviceMap = new HashMap<>();
            for (Device device : deviceList) {
                deviceMap.put(device.did, device);
            }

            for (Home home : homeList) {
                // Must run before getCommonDevicesByHomeId, because it fills the mOrderedDidMap
                // entries that method sorts by.
                orderDevice(homeOrders, home);
                List<Device> allDevices = getCommonDevicesByHomeId(home);
                HomeData homeData = new HomeData();
                List<Room> rooms = home.getRoomList();
                if (rooms == null) {
                    rooms = new ArrayList<>();
                }
                homeData.allDevices.addAll(allDevices);

                // 默认房间，不含共享设备
                List<Device> temp = new ArrayList();
                homeData.roomMap.put(DEFAULT_ROOM_ID, temp);
                // Both this size call and the room one below need the did lists to be non-null.
                if (home.getDids().size() > 0) {
                    for (String did : home.getDids()) {
                        Device device = deviceMap.get(did);
                        if (device != null && !SmartHomeClient.getDeviceManager().isSharedDevice(device.getDid())) {
                            temp.add(device);
                        }
                    }
                }
                for (Room room : rooms) {
                    temp = new ArrayList();
                    if (room.getDids().size() > 0) {
                        for (String did : room.getDids()) {
                            Device device = deviceMap.get(did);
                            if (device != null && !temp.contains(device)) {
                                temp.add(device);
                            }
                        }
                    }
                    // 再加上roomId 指向该房间的设备
                    for (Device device : deviceList) {
                        // Also adds devices whose own room id points at this room, even when the
                        // room's did list leaves them out; the contains check keeps each device
                        // once.
                        if (device != null && device.getmRoomId() != null && !TextUtils.isEmpty(device.getmRoomId())) {
                            if (TextUtils.equals(device.getmRoomId(), room.getId()) && !temp.contains(device)) {
                                temp.add(device);
                            }
                        }
                    }
                    homeData.roomMap.put(room.getId(), temp);
                }

                // 共享设备单独放在共享房间
                temp = new ArrayList<>();
                // Shared devices are taken from allDevices, so they sit in the share room in
                // allDevices order.
                for (Device device : homeData.allDevices) {
                    if (SmartHomeClient.getDeviceManager().isSharedDevice(device.getDid())) {
                        temp.add(device);
                    }
                }
                if (temp.size() > 0) {
                    homeData.roomMap.put(SHARE_ROOM_ID, temp);
                }
                homeDataMap.put(home.getId(), homeData);

            }
        }
        // Replaced even when homeList is empty, which leaves an empty map.
        mHomeDataMap = homeDataMap;
    }

}
