/*
 * Pulls the account's homes and devices from the smart-home client and reshapes them into per-home
 * tab lists held in the static sData. Change listeners learn the outcome through local broadcasts.
 * refreshAllData drives the flow: once logged in and the plugin config is ready, a full sync runs;
 * on success each device's slide-button state is set, an IdmCamera flag is stored, and convertData
 * rebuilds IotData. convertData also picks the current home from the id and name saved for this
 * account. Separately, translateAbstractDevice builds an AbstractDevice from a device's spec URN,
 * using spec JSON loaded from assets and cached in memory.
 */
package com.xiaomi.smarthome.tv.core.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.abstractdevice.AbstractDeviceFactory;
import com.mi.iot.common.abstractdevice.DeviceType;
import com.mi.iot.common.instance.DiscoveryType;
import com.mi.iot.common.parser.DeviceParser;
import com.mi.iot.common.urn.UrnType;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.smarthome.MainPageOpManager;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.core.home.Room;
import com.xiaomi.smarthome.core.plugin.PluginConfigClient;
import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.R;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.device.camera_generic_group.CameraGenericGroup;
import com.xiaomi.smarthome.tv.core.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IotHelper {
    /**
     * 内部广播，数据同步成功
     */
    public static final String ACTION_INTERNAL_REFRESH_SUCCESS = "action_internal_refresh_success";

    /**
     * 内部广播，数据同步失败
     */
    public static final String ACTION_INTERNAL_REFRESH_FAILED = "action_internal_refresh_failed";

    /**
     * 内部广播异常，登录失败
     */
    public static final String ACTION_INTERNAL_LOGIN_FAILED = "action_internal_login_failed";

    /**
     * 内部广播，刷新设备属性成功
     */
    public static final String ACTION_INTERNAL_REFRESH_PROPS_SUCCESS = "action_refresh_props_success";

    /**
     * Replaced as a whole by convertData or clearAllData, and null until one of them has run,
     * which is why every reader checks it for null first.
     */
    public static IotData sData;
    /**
     * Spec JSON text keyed by spec URN; only non-empty loads are stored, so a missing asset is
     * looked up again on every call.
     */
    private static Map<String, String> sSpecJsonMap;
    private static boolean hasInit = false;

    static {
        sSpecJsonMap = new HashMap<>();
    }

    private static final String TAG = "IotHelper";

    /**
     * Volatile so other threads polling it see updates made in the sync callbacks; it only turns
     * true inside onReady, so it still reads false while waiting for the plugin config.
     */
    private static volatile boolean isWanDataRefreshInProcess = false;

    public static boolean isWanDataRefreshInProcess() {
        return isWanDataRefreshInProcess;
    }

    public static void refreshAllData(boolean isRefreshShareDevice) {
        refreshAllData(isRefreshShareDevice, null);
    }

    /**
     * The callback may be null. When not logged in it fails at once with code -1 and sends no
     * broadcast; otherwise nothing happens until the plugin config reports ready.
     */
    public static void refreshAllData(boolean isRefreshShareDevice, final AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback) {
        Log.d(TAG, "refreshAllData method");
        if (!SmartHomeClient.getAccountClient().isLoggedIn()) {
            Log.d(TAG, "not login. Do not refresh data");
            if (callback != null) {
                callback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, "not login. Do not refresh data"));
            }
            return;
        }

        SmartHomeClient.getPluginConfig().isPluginReady(new PluginConfigClient.PluginConfigReadyCallback() {
            @Override
            public void onReady() {
                isWanDataRefreshInProcess = true;
                Log.d(TAG, "start refreshAllData");
                final long start = System.currentTimeMillis();
                SmartHomeClient.getHomeManger().startSyncAllData(new HomeManager.SyncAllDataCallback() {
                    @Override
                    public void onFailed(int error, String msg) {
                        Log.e(TAG, "refreshAllData onError");
                        // The failure broadcast goes out before the callback, and the in-process
                        // flag is cleared last.
                        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(new Intent(ACTION_INTERNAL_REFRESH_FAILED));
                        if (callback != null) {
                            callback.onFailure(new com.xiaomi.smarthome.frame.Error(error, msg));
                        }
                        isWanDataRefreshInProcess = false;
                    }

                    @Override
                    public void onSuccess() {
                        //render
                        List<Device> deviceList = SmartHomeClient.getDeviceManager().getDeviceList();
                        Log.d(TAG, "refreshAllData success, deviceList = " + (deviceList == null ? "null" : deviceList.size()));
                        boolean isIdmCameraExisted = false;
                        // A null or empty device list skips rendering and leaves the flag false,
                        // which is still stored below.
                        if (deviceList != null && deviceList.size() > 0) {
                            for (Device device : deviceList) {
                                renderDeviceProps(device);
                                Log.i(TAG, "refreshAllData success, deviceList.device = " + device.toString());
                                // Once one device matches, the model check stops, but props are
                                // still rendered for every device.
                                if (!isIdmCameraExisted) {
                                    isIdmCameraExisted = DeviceModelManager.getInstance().isIdmCamera(device.model);
                                }
                            }
                        }
                        // Stored on every successful sync, so a false here overwrites a true saved
                        // by an earlier sync.
                        DeviceModelManager.getInstance().storeIdmCameraFlag(isIdmCameraExisted);

                        Map<String, HomeManager.HomeData> dataMap = SmartHomeClient.getHomeManger().getAllHomeData();
                        // The return value is unused; the result reaches callers through sData,
                        // set before the broadcast below so receivers read the fresh data.
                        convertData(dataMap);
                        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(new Intent(ACTION_INTERNAL_REFRESH_SUCCESS));
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        isWanDataRefreshInProcess = false;
                        Log.d(TAG, "refresh time：" + (System.currentTimeMillis() - start));
                    }
                });
            }
        });
    }

    /**
     * Only the first pair of the render data counts: NOR shows the slide button with status off,
     * SELECTED shows it with status on, and any other value, a null pair, an empty list or a null
     * list hides it and leaves the current status untouched.
     */
    private static void renderDeviceProps(Device device) {
        if (device == null) {
            return;
        }
        ArrayList<Pair> deviceRenderData = MainPageOpManager.getInstance().getDeviceRenderData(device);
        if (deviceRenderData != null) {
            if (deviceRenderData.size() > 0) {
                Pair pair = deviceRenderData.get(0);
                if (pair != null && pair.first instanceof CardItem.State) {
                    Object object = pair.first;
                    if (CardItem.State.NOR == object) {
                        device.setShowSlideButton(true);
                        device.setCurrentStatus(false);
                    } else if (CardItem.State.SELECTED == object) {
                        device.setShowSlideButton(true);
                        device.setCurrentStatus(true);
                    } else {
                        device.setShowSlideButton(false);
                    }
                } else {
                    device.setShowSlideButton(false);
                }
            } else {
                device.setShowSlideButton(false);
            }
        } else {
            device.setShowSlideButton(false);
        }
    }

    /**
     * Builds one IotData per sync: for each home, a menu list and a matching list of device lists,
     * where index 0 is the all-devices tab and each later index is one room in the room map's
     * iteration order.
     */
    private static IotData convertData(Map<String, HomeManager.HomeData> dataMap) {
        IotData data = new IotData();
        List<Home> homes = SmartHomeClient.getHomeManger().getHomeList();
        // With no homes, no home data is set and the current home falls back to a placeholder
        // below.
        if (homes == null || homes.size() <= 0) {
            Log.d("IotHelper", "Homes is null. No data.");
        } else {
            data.setHomes(homes);
            HomeManager.HomeData homeData;
            /**
             * 多个home的情况处理
             */
            for (Home home : homes) {
                // A home missing from dataMap is skipped and gets no devices or menus, so
                // getRoomDevices returns nothing for it.
                homeData = dataMap.get(home.getId());
                if (homeData == null) {
                    continue;
                }
                List<String> roomNames = new ArrayList<>();
                List<List<Device>> dv = new ArrayList<>();
                List<Device> allDevices = new ArrayList<>();
                List<Device> cameras = new ArrayList<>();
                List<Device> otherDevices = new ArrayList<>();

                for (Map.Entry<String, List<Device>> entry : homeData.roomMap.entrySet()) {
                    String id = entry.getKey();
                    List<Device> deviceList = entry.getValue();
                    // Room ids "0" and "1" take the default and shared room labels; other ids are
                    // looked up, and an unknown room adds an empty name so roomNames stays
                    // index-aligned with dv.
                    if (TextUtils.equals(id, "0")) {
                        roomNames.add(CoreApi.getAppContext().getString(R.string.default_room_name));
                    } else if (TextUtils.equals(id, "1")) {
                        roomNames.add(CoreApi.getAppContext().getString(R.string.share_room));
                    } else {
                        Room room = SmartHomeClient.getHomeManger().getRoomByRoomId(id);
                        if (room != null) {
                            roomNames.add(room.getName());
                        } else {
                            roomNames.add("");
                        }
                    }

                    // Copied so the in-place reorder does not change the manager's own room list.
                    List<Device> ds = new ArrayList<>();
                    ds.addAll(deviceList);
                    reorderListAccordingOnline(ds);
                    dv.add(ds);
                }

                allDevices.addAll(homeData.allDevices);
                reorderListAccordingOnline(allDevices);

                data.setAllDevices(home.getId(), allDevices);

                // 单独处理 Camera
                for (Device device : allDevices) {
                    // Only online devices with a supported camera model are pulled out; offline
                    // cameras stay among the other devices.
                    if (device.isOnline() && DeviceModelManager.getInstance().isCameraSupported(device.getModel())) {
                        cameras.add(device);
                    } else {
                        otherDevices.add(device);
                    }
                }

                // With three online cameras, one group item built on the first camera is inserted
                // at the head and a count of 3 is recorded; with one, that camera itself goes
                // first and 1 is recorded; with none, nothing is recorded.
                if (cameras.size() > 1) {
                    //多于1个摄像头时合并为摄像头分组
                    CameraGenericGroup cameraselfgroup = new CameraGenericGroup(cameras.get(0));
                    cameraselfgroup.setCameraList(cameras);
                    cameraselfgroup.setDeviceName(CoreApi.getResources().getString(R.string.camera_group_title));
                    otherDevices.add(0, cameraselfgroup);
                    StatHelper.recordCameraCount(cameras.size());
                } else if (cameras.size() > 0) {
                    StatHelper.recordCameraCount(1);
                    otherDevices.add(0, cameras.get(0));
                }
                // Tab 0 holds the camera item first and then the rest online-first; the "all"
                // label added at roomName index 0 keeps menus and device lists aligned index by
                // index.
                List<List<Device>> devices = new ArrayList<>();
                devices.add(otherDevices);
                devices.addAll(dv);

                List<String> roomName = new ArrayList<>();
                roomName.add(CoreApi.getResources().getString(R.string.room_name_all));
                roomName.addAll(roomNames);

                data.setRoomDevices(home.getId(), devices);
                data.setMenus(home.getId(), roomName);
            }
        }

        // A saved home is used only if both its id and its name match a home in the list; an empty
        // saved value or no match falls back to the first home, or to the placeholder when there
        // are none.
        Home currentHome = null;
        String home_uid = getSPCurrentId();
        String home_name = getSPCurrentHome();
        if (TextUtils.isEmpty(home_uid) || TextUtils.isEmpty(home_name)) {
            currentHome = getCurrentHome(homes);
        } else {
            if (homes != null && homes.size() > 0) {
                for (Home home : homes) {
                    if (home_uid.equals(home.getId())) {
                        if (home_name.equals(home.getName())) {
                            currentHome = home;
                            break;
                        }
                    }
                }
            }
            if (currentHome == null) {
                currentHome = getCurrentHome(homes);
            }
        }

        data.setCurrentHome(currentHome);

        sData = data;

        return sData;
    }

    /**
     * Stable in-place split, online devices first, each group keeping its order: [A off, B on, C
     * off, D on] becomes [B, D, A, C].
     */
    private static void reorderListAccordingOnline(List<Device> deviceList) {
        if (deviceList != null && deviceList.size() != 0) {
            List<Device> onlineDevices = new ArrayList<>();
            List<Device> offlineDevices = new ArrayList<>();
            for (Device device : deviceList) {
                if (device.isOnline()) {
                    onlineDevices.add(device);
                } else {
                    offlineDevices.add(device);
                }
            }
            deviceList.clear();
            deviceList.addAll(onlineDevices);
            deviceList.addAll(offlineDevices);
        }
    }

    /**
     * The placeholder uses the default home name string as both its id and name, with an empty
     * room list.
     */
    private static Home getCurrentHome(List<Home> homes) {
        Home currentHome;
        if (homes != null && homes.size() != 0) {
            currentHome = homes.get(0);
        } else {
            String defaultHome = CoreApi.getAppContext().getString(R.string.default_home_name);
            currentHome = new Home.Builder().id(defaultHome).name(defaultHome).roomList(new ArrayList<Room>()).build();
        }
        return currentHome;
    }

    public static String getCurrentHomeName(Context context) {
        String name = context.getResources().getString(R.string.default_home_name);
        if (sData != null && sData.getCurrentHome() != null) {
            if (!TextUtils.isEmpty(sData.getCurrentHome().getName())) {
                name = sData.getCurrentHome().getName();
            }
        }
        return name;
    }


    /**
     * Returns the all-devices tab of the current home; null when no data exists or the current
     * home has no device lists, as with the placeholder home.
     */
    public static List<Device> getCurrentHomeDevices() {
        if (sData != null && sData.getCurrentHome() != null) {
            String id = sData.getCurrentHome().getId();
            List<List<Device>> devices = sData.getRoomDevices(id);
            if (devices != null && devices.size() > 0) {
                return devices.get(0);
            }
        }
        return null;
    }

    /**
     * 获取保存的当前家庭名称
     */
    public static String getSPCurrentHome() {
        // Keys end with the account id, so each account keeps its own saved home in the
        // "HomeSettings_v1" store.
        String userID = SmartHomeClient.getAccountClient().getMiId();
        String key = "current_home_name" + userID;
        String savedHome = SPUtil.get("HomeSettings_v1").getString(key);
        SmartHomeLog.d("CURRENT_INFOr", "key = " + key + " value = " + savedHome);
        return savedHome;
    }

    /**
     * 获取保存的当前家庭id
     */
    public static String getSPCurrentId() {
        String userID = SmartHomeClient.getAccountClient().getMiId();
        String key = "current_home_id" + userID;
        String currentId = SPUtil.get("HomeSettings_v1").getString(key);
        SmartHomeLog.d("CURRENT_INFOr", "key = " + key + "  value  = " + currentId);
        return currentId;
    }

    /**
     * 保存当前家庭名称和id
     *
     * @param keySPCurrentHome 家庭名称
     * @param currentId 家庭id
     */
    public static void saveSPCurrentHomeAndId(String keySPCurrentHome, String currentId) {
        // Id and name are written as two separate entries; convertData only restores the home when
        // both still match.
        String userID = SmartHomeClient.getAccountClient().getMiId();
        String id_key = "current_home_id" + userID;
        SmartHomeLog.d("CURRENT_INFOs", "key = " + id_key + "  value  = " + currentId);
        String name_key = "current_home_name" + userID;
        SmartHomeLog.d("CURRENT_INFOs", "key = " + name_key + " value = " + keySPCurrentHome);
        SPUtil.get("HomeSettings_v1").putString(id_key, currentId);
        SPUtil.get("HomeSettings_v1").putString(name_key, keySPCurrentHome);
    }

    /**
     * Returns null at the first missing step: no device, no spec URN, no device type for the URN,
     * no spec JSON, or a failed parse. Otherwise the parsed instance takes its fields from the
     * device and is marked as found over the cloud.
     */
    public static AbstractDevice translateAbstractDevice(Device device) {
        if (device == null) {
            return null;
        }
        String specType = device.getSpecUrn();
        if (TextUtils.isEmpty(specType)) {
            return null;
        }
        UrnType urnType = UrnType.parse(specType);
        DeviceType deviceType = ServiceManager.getInstance().getDeviceType(urnType);
        if (deviceType == null) {
            return null;
        }
        String json = getSpecJson(specType);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        com.mi.iot.common.instance.Device iotDevice = DeviceParser.parseDevice(json, device.getDid());
        if (iotDevice != null) {
            iotDevice.setDeviceType(urnType);
            iotDevice.setDeviceId(device.getDid());
            iotDevice.setDeviceModel(device.getModel());
            iotDevice.setDescription(device.getDesc());
            iotDevice.setName(device.getName());
            iotDevice.setOnline(device.isOnline());
            iotDevice.setCurrentVersion(device.getVersion());

            // 设置所在的房间的信息
            String roomId = SmartHomeClient.getHomeManger().getRoomIdByDid(device.getDid());
            iotDevice.setRoomId(roomId);
            // The room name comes from RoomParser, which falls back to the shared or default room
            // label even when roomId is empty.
            String roomInfo = RoomParser.parse(device.getDid());
            iotDevice.setRoomInfo(roomInfo);

            // parent id
            String parentId = device.getParentId();
            iotDevice.setParentDeviceId(parentId);

            // 添加发现方式
            iotDevice.addDiscoveryType(DiscoveryType.IOT_OVER_CLOUD);


            return AbstractDeviceFactory.createDevice(iotDevice, deviceType);
        }

        return null;
    }

    private static String getSpecJson(String specType) {
        if (TextUtils.isEmpty(specType)) {
            return null;
        }
        String json = sSpecJsonMap.get(specType);
        if (json != null) {
            return json;
        }
        // The asset name is the URN with colons turned into hyphens, so "urn:a:b" loads
        // "spec_instance/urn-a-b.json".
        json = FileUtils.loadJSONFromAsset(SmartHomeClient.getAppContext(), "spec_instance/" + specType.replace(":", "-") + ".json");
        if (!TextUtils.isEmpty(json)) {
            sSpecJsonMap.put(specType, json);
        }
        return json;
    }

    /**
     * Sends the success broadcast so listeners redraw with the empty data; the saved current home
     * id and name are kept.
     */
    public static void clearAllData() {
        sData = IotData.empty();
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(new Intent(ACTION_INTERNAL_REFRESH_SUCCESS));

    }

    public static void delAccount() {
        SmartHomeClient.getAccountClient().clearMiAccount();
    }

    /**
     * Runs the service manager and device type setup only once per process; later calls return at
     * once.
     */
    public static void init(Context context) {
        if (hasInit) {
            return;
        }
        ServiceManager.getInstance().init(context);
        DeviceConfig.initDeviceType();
        hasInit = true;
    }
}
