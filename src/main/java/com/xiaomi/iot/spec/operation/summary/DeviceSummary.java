/*
 * Holds one device's identifiers, type, online flag and a free-form map of extra values as a
 * mutable object. Its setters share the getters' names, return this and can be chained. The
 * online(boolean) setter alone has side effects: on a real change it calls the single registered
 * OnlineListener before it stores the new state. Constructors that take the type as a String
 * convert it with DeviceType.valueOf.
 */
package com.xiaomi.iot.spec.operation.summary;

import com.xiaomi.iot.spec.definitions.urn.DeviceType;

import java.util.HashMap;
import java.util.Map;

public class DeviceSummary {
    private String rid;
    private String did;
    private String nid;
    private long lastUpdated;
    private boolean isCaller;
    private String cookie;
    private String name;
    private boolean online;
    private long duration;
    private DeviceType type;
    /**
     * Backs addExtra, getExtra, containsExtra and removeExtra; a repeated key overwrites the
     * earlier value.
     */
    private Map<String, Object> extra = new HashMap<>();
    private String bridge;
    private String category;
    /**
     * Only one listener is kept: addOnlineListener replaces any earlier one instead of adding to
     * it.
     */
    private OnlineListener onlineListener;

    /**
     * Leaves every field at its default, so bridge and nid are null here, unlike the "" set by the
     * other constructors.
     */
    public DeviceSummary() {
    }

    public DeviceSummary(String did, DeviceType type) {
        this(did, type, false);
    }

    public DeviceSummary(String did, String type) {
        this(did, DeviceType.valueOf(type), false);
    }

    public DeviceSummary(String did, String type, boolean online) {
        this(did, DeviceType.valueOf(type), online);
    }

    /**
     * The other argument-taking constructors all delegate here; rid, name, cookie and category
     * stay null, and no listener exists yet, so the initial online value fires no callback.
     */
    public DeviceSummary(String did, DeviceType type, boolean online) {
        this.did = did;
        this.type = type;
        this.online = online;
        duration = 0x00;
        bridge = "";
        nid = "";
        onlineListener = null;
    }

    public DeviceSummary addExtra(String key, Object value) {
        extra.put(key, value);
        return this;
    }

    public void addOnlineListener(OnlineListener listener) {
        onlineListener = listener;
    }

    public String bridge() {
        return bridge;
    }

    public String category() {
        return category;
    }

    public boolean containsExtra(String key) {
        return extra.containsKey(key);
    }

    public String cookie() {
        return cookie;
    }

    public String did() {
        return did;
    }

    public long duration() {
        return duration;
    }

    /**
     * T is inferred at the call site, so a value of the wrong type fails with ClassCastException
     * where the result is assigned, not here; a missing key gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key) {
        return (T) extra.get(key);
    }

    public boolean isCaller() {
        return isCaller;
    }

    public long lastUpdated() {
        return lastUpdated;
    }

    public String name() {
        return name;
    }

    public String nid() {
        return nid;
    }

    public boolean online() {
        return online;
    }

    /**
     * Returns the removed value, or null if the key was absent, with the same unchecked cast as
     * getExtra.
     */
    public <T> T removeExtra(String key) {
        return (T) extra.remove(key);
    }

    public String rid() {
        return rid;
    }

    /**
     * Yields null until name(...) has been called.
     */
    @Override
    public String toString() {
        return name;
    }

    public DeviceType type() {
        return type;
    }

    public DeviceSummary bridge(String bridge) {
        this.bridge = bridge;
        return this;
    }

    public DeviceSummary category(String category) {
        this.category = category;
        return this;
    }

    public DeviceSummary cookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public DeviceSummary did(String did) {
        this.did = did;
        return this;
    }

    public DeviceSummary duration(long duration) {
        this.duration = duration;
        return this;
    }

    public DeviceSummary isCaller(boolean isCaller) {
        this.isCaller = isCaller;
        return this;
    }

    public DeviceSummary lastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
    }

    public DeviceSummary name(String name) {
        this.name = name;
        return this;
    }

    public DeviceSummary nid(String nid) {
        this.nid = nid;
        return this;
    }

    /**
     * Stores the number as decimal text, e.g. nid(42) makes nid() return "42".
     */
    public DeviceSummary nid(int nid) {
        this.nid = Integer.toString(nid);
        return this;
    }

    /**
     * Setting the same state again is a no-op. On a change, for example true to false,
     * onChanged(true, false) runs before the field is updated, so online() still returns the old
     * state inside the callback.
     */
    public DeviceSummary online(boolean online) {
        if (this.online != online) {
            if (onlineListener != null) {
                onlineListener.onChanged(this.online, online);
            }
            this.online = online;
        }
        return this;
    }

    public DeviceSummary rid(String rid) {
        this.rid = rid;
        return this;
    }

    /**
     * Stores the number as decimal text, like nid(int).
     */
    public DeviceSummary rid(long rid) {
        this.rid = Long.toString(rid);
        return this;
    }

    public DeviceSummary type(String type) {
        this.type = DeviceType.valueOf(type);
        return this;
    }

    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_PARENT_NDID = "pndid";
}
