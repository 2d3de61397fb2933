/*
 * Holds a plugin developer's numeric id and key. It can be sent across processes through a Parcel
 * or stored as a preference entry. In that entry the id is the separate identifier and the JSON
 * value holds only the key. toPrefJsonStr produces that JSON, and buildFromPref rebuilds an
 * instance from the id string and the JSON. Instance accessors are synchronized on the object.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginDeveloperInfo implements Parcelable {

    public static final Parcelable.Creator<PluginDeveloperInfo> CREATOR = new Parcelable.Creator<PluginDeveloperInfo>() {
        @Override
        public PluginDeveloperInfo createFromParcel(Parcel parcel) {
            return new PluginDeveloperInfo(parcel);
        }

        @Override
        public PluginDeveloperInfo[] newArray(int size) {
            return new PluginDeveloperInfo[size];
        }
    };
    private long mDeveloperId;
    private String mKey;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order, id then key, must match the read order in the Parcel constructor. Otherwise
     * the fields are read back wrongly.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.mDeveloperId);
        parcel.writeString(this.mKey);
    }

    protected PluginDeveloperInfo(Parcel parcel) {
        this.mDeveloperId = parcel.readLong();
        this.mKey = parcel.readString();
    }

    public PluginDeveloperInfo() {
    }

    public synchronized long getDeveloperId() {
        return this.mDeveloperId;
    }

    /**
     * Never returns null. A null or empty key comes back as "".
     */
    public synchronized String getKey() {
        if (TextUtils.isEmpty(this.mKey)) {
            return "";
        }
        return this.mKey;
    }

    public synchronized void setDeveloperId(long developerId) {
        this.mDeveloperId = developerId;
    }

    /**
     * Parses the id from its own string and the key from the JSON. For example, ("42",
     * "{\"key\":\"k1\"}") gives id 42 and key "k1". A non-numeric id such as "4x2" throws
     * NumberFormatException, which the general catch turns into null, as it does with invalid
     * JSON. A JSON value without "key" gives the key "" through optString.
     */
    public static PluginDeveloperInfo buildFromPref(String developerId, String json) {
        PluginDeveloperInfo info = new PluginDeveloperInfo();
        // The JSON is parsed before the id, so invalid JSON returns null even when the id is
        // valid.
        try {
            JSONObject object = new JSONObject(json);
            info.mDeveloperId = Long.parseLong(developerId);
            info.mKey = object.optString("key");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void setKey(String key) {
        this.mKey = key;
    }

    /**
     * Only the key is written, because the id is stored as the preference's identifier. If
     * building the JSON fails, the result stays "".
     */
    public synchronized String toPrefJsonStr() {
        String result;
        result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("key", this.mKey);
            result = object.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    public synchronized String toLog() {
        return "PluginDeveloperInfo[developerId:" + this.mDeveloperId + " key:" + this.mKey + " ]";
    }
}
