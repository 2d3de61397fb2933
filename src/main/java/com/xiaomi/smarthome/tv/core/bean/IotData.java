/*
 * Caches smart-home data per home, keyed by home id: the device list, the menu (room name) list
 * and the per-room device lists, along with the home list and the current home. One shared
 * instance lives in sData. empty() creates that instance with a default home and room only if
 * sData is still null. isValid reports whether all three per-home maps hold an entry for a given
 * id.
 */
package com.xiaomi.smarthome.tv.core.bean;

import android.util.Log;

import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IotData {
    public static final String SP_HOME_SETTING = "HomeSettings_v1";
    public static final String SP_KEY_CURRENT_HOME_ID = "current_home_id";
    public static final String SP_KEY_CURRENT_HOME_NAME = "current_home_name";
    private static final String TAG = "IotData";
    public static IotData sData;
    /**
     * The LinkedHashMaps keep home ids in the order they were first put.
     */
    private Map<String, List<Device>> mAllDevices = new LinkedHashMap();
    private Map<String, List<String>> mMenus = new LinkedHashMap();
    /**
     * Holds, for each home, a list with one device list per room.
     */
    private Map<String, List<List<Device>>> mRoomDevices = new LinkedHashMap();

    private List<Home> mHomes = new ArrayList();
    private Home mCurrentHome = null;

    /**
     * Reads string resources through CoreApi, so CoreApi.init must already have run. Once sData is
     * set, later calls return it unchanged.
     */
    public static IotData empty() {
        if (sData != null) {
            return sData;
        }
        IotData iotData = new IotData();
        List<String> menus = new ArrayList();
        //设置默认房间
        menus.add(CoreApi.getResources().getString(R.string.default_room_name));
        // The default home name is also the key. After this call, getMenus(defaultHomeName) gives
        // a one-element list. isValid(defaultHomeName) is still false, because mAllDevices and
        // mRoomDevices have no entry for it.
        iotData.setMenus(CoreApi.getResources().getString(R.string.default_home_name), menus);
        List listRoomDevices = new ArrayList();
        listRoomDevices.add(new ArrayList());

        sData = iotData;
        return sData;
    }

    /**
     * Compares the device, menu, room-device and home collections by content. mCurrentHome is not
     * compared, which matches hashCode.
     */
    public boolean equals(Object object) {
        boolean equal = true;
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        IotData iotData = (IotData) object;
        if (this.mAllDevices != null) {
            if (!this.mAllDevices.equals(iotData.mAllDevices)) {
                return false;
            }
        } else if (iotData.mAllDevices != null) {
            return false;
        }
        if (this.mMenus != null) {
            if (!this.mMenus.equals(iotData.mMenus)) {
                return false;
            }
        } else if (iotData.mMenus != null) {
            return false;
        }
        if (this.mRoomDevices != null) {
            if (!this.mRoomDevices.equals(iotData.mRoomDevices)) {
                return false;
            }
        } else if (iotData.mRoomDevices != null) {
            return false;
        }
        if (this.mHomes != null) {
            // The homes comparison is the last check, so its result is the answer.
            equal = this.mHomes.equals(iotData.mHomes);
        } else if (iotData.mHomes != null) {
            return false;
        }
        return equal;
    }

    public List<Device> getAllDevices(String homeId) {
        return this.mAllDevices.get(homeId);
    }

    public Home getCurrentHome() {
        return this.mCurrentHome;
    }

    public List<Home> getHomes() {
        return this.mHomes;
    }

    public List<String> getMenus(String homeId) {
        return this.mMenus.get(homeId);
    }

    public List<List<Device>> getRoomDevices(String homeId) {
        return this.mRoomDevices.get(homeId);
    }

    public int hashCode() {
        int i = 0;
        // Mixes the same four fields as equals with multiplier 31, counting a null field as 0:
        // ((devices*31 + menus)*31 + rooms)*31 + homes.
        int hashCode = ((this.mAllDevices != null ? this.mAllDevices.hashCode() : 0) + 0) * 31;
        if (this.mMenus != null) {
            i = this.mMenus.hashCode();
        }
        hashCode = (hashCode + i) * 31;
        i = 0;
        if (this.mRoomDevices != null) {
            i = this.mRoomDevices.hashCode();
        }
        return ((hashCode + i) * 31) + (this.mHomes != null ? this.mHomes.hashCode() : 0);
    }

    public boolean isValid(String homeId) {
        // An id with no entry in any one of the three maps, including an unknown or null id, gives
        // false.
        return (this.mAllDevices.get(homeId) == null || this.mMenus.get(homeId) == null || this.mRoomDevices.get(homeId) == null) ? false : true;
    }
    public void setAllDevices(String homeId, List<Device> devices) {
        // Replaces any earlier device list stored for the same id.
        this.mAllDevices.put(homeId, devices);
    }



    public void setCurrentHome(Home home) {
        this.mCurrentHome = home;
        // The home's name is read for logging, so home must not be null.
        Log.d(TAG, "Current home is " + home.getName());
        Log.d(TAG, "IotData info is " + toString());
    }

    public void setHomes(List<Home> homes) {
        // Stores the caller's list itself, so later changes the caller makes to it show through
        // getHomes.
        this.mHomes = homes;
    }

    public void setMenus(String homeId, List<String> menus) {
        // Replaces any earlier menu list for this id. The list must be non-null because it is
        // iterated next to log each entry.
        this.mMenus.put(homeId, menus);
        Log.d(TAG, "++++++++Menus of home " + homeId);
        Iterator it = menus.iterator();
        while (it.hasNext()) {
            SmartHomeLog.d(TAG, "Menu: " + ((String) it.next()));
        }
        Log.d(TAG, "--------Menus of home " + homeId);
    }

    public void setRoomDevices(String homeId, List<List<Device>> roomDevices) {
        this.mRoomDevices.put(homeId, roomDevices);
    }

    public String toString() {
        // A null home list gives a fixed message instead of building a description.
        if (this.mHomes == null) {
            return "This is no Homes";
        }
        return new StringBuilder().toString();
    }
}
