// Stand-in for the MIoT spec SDK's device instance (an outside SDK no registry serves): a device
// built from its spec-instance JSON, with identity fields set by the app. In a Parcel it travels
// as that JSON plus the identity fields and is parsed again on the other side.
package com.mi.iot.common.instance;

import android.os.Parcel;
import android.os.Parcelable;

import com.mi.iot.common.parser.DeviceParser;
import com.mi.iot.common.urn.UrnType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Device implements Parcelable {
    private final String specJson;
    private UrnType deviceType;
    private String deviceId;
    private String deviceModel;
    private String description;
    private String name;
    private boolean online;
    private String currentVersion;
    private String roomId;
    private String roomInfo;
    private String parentDeviceId;
    private final List<DiscoveryType> discoveryTypes = new ArrayList<>();
    private final Map<Integer, Service> services = new LinkedHashMap<>();

    public Device(String specJson) {
        this.specJson = specJson;
    }

    public void addService(Service service) {
        services.put(service.getInstanceID(), service);
    }

    public Service getService(int siid) {
        return services.get(siid);
    }

    public List<Service> getServices() {
        return new ArrayList<>(services.values());
    }

    public UrnType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(UrnType deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }

    public String getParentDeviceId() {
        return parentDeviceId;
    }

    public void setParentDeviceId(String parentDeviceId) {
        this.parentDeviceId = parentDeviceId;
    }

    public void addDiscoveryType(DiscoveryType type) {
        if (!discoveryTypes.contains(type)) {
            discoveryTypes.add(type);
        }
    }

    public List<DiscoveryType> getDiscoveryTypes() {
        return discoveryTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specJson);
        dest.writeString(deviceType == null ? null : deviceType.toString());
        dest.writeString(deviceId);
        dest.writeString(deviceModel);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeInt(online ? 1 : 0);
        dest.writeString(currentVersion);
        dest.writeString(roomId);
        dest.writeString(roomInfo);
        dest.writeString(parentDeviceId);
        dest.writeInt(discoveryTypes.size());
        for (DiscoveryType t : discoveryTypes) {
            dest.writeString(t.name());
        }
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            String json = in.readString();
            String urn = in.readString();
            String did = in.readString();
            Device d = DeviceParser.parseDevice(json, did);
            if (d == null) {
                d = new Device(json);
            }
            d.deviceType = UrnType.parse(urn);
            d.deviceId = did;
            d.deviceModel = in.readString();
            d.description = in.readString();
            d.name = in.readString();
            d.online = in.readInt() == 1;
            d.currentVersion = in.readString();
            d.roomId = in.readString();
            d.roomInfo = in.readString();
            d.parentDeviceId = in.readString();
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                d.addDiscoveryType(DiscoveryType.valueOf(in.readString()));
            }
            return d;
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
