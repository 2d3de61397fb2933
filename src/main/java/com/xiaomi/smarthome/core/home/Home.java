/*
 * Model of one home, parsed from cloud JSON and written back by toJSON under the same keys (id,
 * name, uid, dids, roomlist), so a parsed home round-trips. Rooms are parsed by Room, and both
 * classes use parseDids for did arrays. Builder assembles homes locally, without an owner uid or
 * dids.
 */
package com.xiaomi.smarthome.core.home;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home from the cloud's home list: id, name, owner uid, its rooms and the dids of its default
 * room. The home is the account's own when its uid is the logged-in account (or absent). Two homes
 * are equal when their ids are.
 */
public class Home {
    private String mId;
    private String mName;
    private String mOwnerUid;
    private List<Room> mRoomList = new ArrayList<>();
    private List<String> mDids = new ArrayList<>();

    /**
     * A null object yields an empty home with null id and name; missing string keys become empty
     * strings through optString, and room entries that are not objects are skipped.
     */
    public static Home parse(JSONObject object) {
        Home home = new Home();
        if (object == null) {
            return home;
        }
        home.mId = object.optString("id");
        home.mName = object.optString("name");
        home.mOwnerUid = object.optString("uid");
        JSONArray rooms = object.optJSONArray("roomlist");
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            JSONObject room = rooms.optJSONObject(i);
            if (room != null) {
                home.mRoomList.add(Room.parse(room));
            }
        }
        home.mDids = parseDids(object.optJSONArray("dids"));
        return home;
    }

    /**
     * Keeps the array order and any duplicates but drops empty entries; a null array gives an
     * empty list, never null.
     */
    static List<String> parseDids(JSONArray array) {
        List<String> dids = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            String did = array.optString(i);
            if (!TextUtils.isEmpty(did)) {
                dids.add(did);
            }
        }
        return dids;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isOwner() {
        // A home with no owner uid, such as one made by Builder, counts as the account's own.
        return TextUtils.isEmpty(mOwnerUid) || mOwnerUid.equals(SmartHomeClient.getAccountClient().getMiId());
    }

    public List<Room> getRoomList() {
        return mRoomList;
    }

    public List<String> getDids() {
        return mDids;
    }

    public void setDids(List<String> dids) {
        mDids = dids != null ? dids : new ArrayList<String>();
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", mId).put("name", mName).put("uid", mOwnerUid).put("dids", new JSONArray(mDids));
            JSONArray rooms = new JSONArray();
            for (Room room : mRoomList) {
                rooms.put(room.toJSON());
            }
            object.put("roomlist", rooms);
        } catch (JSONException e) {
            // only strings and lists are put
        }
        return object;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only the id, so homes with equal ids match in sets and list
        // lookups even when their names or rooms differ; two homes with null ids are equal.
        return o instanceof Home && TextUtils.equals(mId, ((Home) o).mId);
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    public static class Builder {
        /**
         * build() returns this one instance each time, so further builder calls also change homes
         * already built.
         */
        private final Home mHome = new Home();

        public Builder id(String id) {
            mHome.mId = id;
            return this;
        }

        public Builder name(String name) {
            mHome.mName = name;
            return this;
        }

        public Builder roomList(List<Room> rooms) {
            mHome.mRoomList = rooms != null ? rooms : new ArrayList<Room>();
            return this;
        }

        public Home build() {
            return mHome;
        }
    }
}
