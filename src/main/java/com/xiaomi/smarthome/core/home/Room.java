/*
 * Room model read from and written to the same keys (id, name, dids) that Home uses for its
 * roomlist entries; Home.parse and Home.toJSON call parse and toJSON.
 */
package com.xiaomi.smarthome.core.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A room of a home: id, name and the dids placed in it (never null). */
public class Room {
    private String mId;
    private String mName;
    private List<String> mDids = new ArrayList<>();

    /**
     * Expects a non-null object, which Home.parse ensures by skipping entries that are not
     * objects.
     */
    static Room parse(JSONObject object) {
        Room room = new Room();
        room.mId = object.optString("id");
        room.mName = object.optString("name");
        room.mDids = Home.parseDids(object.optJSONArray("dids"));
        return room;
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("id", mId).put("name", mName).put("dids", new JSONArray(mDids));
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public List<String> getDids() {
        return mDids;
    }

    /**
     * Null becomes an empty list, keeping getDids non-null.
     */
    public void setDids(List<String> dids) {
        mDids = dids != null ? dids : new ArrayList<String>();
    }
}
