/*
 * Chooses the current home's online, non-shared air purifiers, air conditioners and
 * temperature-humidity sensors by the fourth colon-separated field of their spec URN.
 * getSpecDevices walks each chosen device's spec services and properties and records the matching
 * siid/piid pairs, with numeric device and property codes, in RoomSpecDevice records. Those
 * records can then be keyed by did, turned into a subscription object of "prop.siid.piid" lists,
 * or flattened into a did/siid/piid array.
 */
package com.xiaomi.smarthome.tv.roomDevice;

import android.util.Log;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDeviceUtil {
    private static final String TAG = "RoomDeviceUtil";
    /**
     * Device-type names, compared with field index 3 of a device's spec URN.
     */
    public static final String TYPE_AIRCONDITIONER = "air-conditioner";
    public static final String TYPE_AIR_PURIFIER = "air-purifier";

    public static final String TYPE_TEMPERATURE_HUMIDITY_SENSOR = "temperature-humidity-sensor";

    /**
     * Both names are "environment": purifiers and air conditioners look for their readings in a
     * service of that name.
     */
    public static final String AIR_PURIFIER_SERVICE_NAME = "environment";
    public static final String AIR_CONDITIONER_SERVICE_NAME = "environment";

    /**
     * Property names compared with field index 3 of a property's type; sensors reuse these
     * purifier names too.
     */
    public static final String AIR_PURIFIER_TEMPERATURE = "temperature";
    public static final String AIR_PURIFIER_PM25 = "pm2.5-density";
    public static final String AIR_PURIFIER_RALATIVE_HUMIDITY = "relative-humidity";

    public static final String AIR_CONDITIONER_TEMPERATURE = "temperature";


    /**
     * Builds a map keyed by did. A repeated did keeps the last record, and the list must not be
     * null.
     */
    public static Map<String,RoomSpecDevice> getDidToRoomSpecDeviceMap(List<RoomSpecDevice> devices){
        Map<String,RoomSpecDevice> map = new HashMap<>();
        for (int i = 0;i < devices.size(); i++){
            RoomSpecDevice item = devices.get(i);
            map.put(item.did,item);
        }
        return map;
    }


    /**
     * Never returns null: with no devices it returns a new empty list.
     */
    public static List<Device> getRoomDevice(){
        List<Device> devices = IotHelper.getCurrentHomeDevices();
        if(devices == null || devices.size() == 0){
            Log.d(TAG,"tester1111 getRoomDevice: " + 0);
            return new ArrayList<>();
        }else{
            Log.d(TAG,"tester1111 getRoomDevice: " + devices.size());
        }
        List<Device> list = new ArrayList<>();
        for (int i = 0; devices != null && i < devices.size(); i++) {
            Device device = devices.get(i);
            if(device.isShared()){
                continue;
            }
            // Devices with a null or empty URN are skipped.
            String specUrn = device.getSpecUrn();
            if(specUrn == null || specUrn.equals("")){
                continue;
            }
            try {
                // For "a:b:c:air-purifier:1", index 3 is "air-purifier". A URN with fewer than
                // four fields throws, and the catch below logs it and skips the device.
                String urn = specUrn.split(":")[3];
                if(device.isOnline && (urn.equals(TYPE_AIR_PURIFIER) || urn.equals(TYPE_AIRCONDITIONER) || urn.equals(TYPE_TEMPERATURE_HUMIDITY_SENSOR))){
                    list.add(device);
                }
            }catch (Exception e){
                Log.e(TAG,"device:urn: " + specUrn );
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Devices whose spec instance is not loaded, and devices of any other type, produce no record;
     * a null list gives an empty result. Here the URN split is not caught, so each non-empty URN
     * must have at least four fields.
     */
    public static List<RoomSpecDevice> getSpecDevices(List<Device> devices){
        List<RoomSpecDevice> roomSpecDevices = new ArrayList<>();
        for (int i = 0; devices != null && i < devices.size(); i++) {
            Device device = devices.get(i);
            SpecDevice specInstance = MiotSpecCardManager.getInstance().getSpecInstance(device.getSpecUrn());
            if(device.specUrn == null || device.specUrn.equals("")){
                continue;
            }
            String urn = device.specUrn.split(":")[3];
            if (specInstance != null) {
                if (urn.equals(TYPE_AIR_PURIFIER)) {
                    RoomSpecDevice roomSpecDevice = new RoomSpecDevice();
                    roomSpecDevice.did = device.did;
                    // Device codes: 1 for air conditioner, 2 for air purifier, 3 for
                    // temperature-humidity sensor. Property codes: 1 for temperature, 2 for
                    // relative humidity, 3 for PM2.5.
                    roomSpecDevice.deviceType = 2;

                    // Null services, or services with a null type, are skipped. Properties are
                    // gathered only from the service whose type field at index 3 matches.
                    Map<Integer, SpecService> services = specInstance.getServices();
                    for (Integer key : services.keySet()) {
                        SpecService service = services.get(key);
                        if(service == null || service.getType() == null){
                            continue;
                        }
                        String serviceName = service.getType().split(":")[3];
                        if (serviceName.equals(AIR_PURIFIER_SERVICE_NAME)) {
                           Map<Integer, SpecProperty> properties = service.getProperties();
                            for (Integer propertyKey : properties.keySet()){
                                SpecProperty specProperty = properties.get(propertyKey);
                                if(specProperty == null || specProperty.getDefinition() == null || specProperty.getDefinition().getType() == null){
                                    continue;
                                }
                                String propertyName = specProperty.getDefinition().getType().split(":")[3];
                                if(propertyName.equals(AIR_PURIFIER_TEMPERATURE)){
                                    RoomProperty property = new RoomProperty();
                                    property.siid = service.getIid();
                                    property.piid = specProperty.getIid();
                                    property.propertyType = 1;
                                    roomSpecDevice.roomPropertyList.add(property);
                                }else if(propertyName.equals(AIR_PURIFIER_RALATIVE_HUMIDITY)){
                                    RoomProperty property = new RoomProperty();
                                    property.siid = service.getIid();
                                    property.piid = specProperty.getIid();
                                    property.propertyType = 2;
                                    roomSpecDevice.roomPropertyList.add(property);
                                }else if(propertyName.equals(AIR_PURIFIER_PM25)){
                                    RoomProperty property = new RoomProperty();
                                    property.siid = service.getIid();
                                    property.piid = specProperty.getIid();
                                    property.propertyType = 3;
                                    roomSpecDevice.roomPropertyList.add(property);
                                }
                            }
                        }
                    }
                    // The record is added even when no property matched, leaving its property list
                    // empty.
                    roomSpecDevices.add(roomSpecDevice);
                } else if (urn.equals(TYPE_AIRCONDITIONER)) {
                    RoomSpecDevice roomSpecDevice = new RoomSpecDevice();
                    roomSpecDevice.did = device.did;
                    roomSpecDevice.deviceType = 1;

                    Map<Integer, SpecService> services = specInstance.getServices();
                    for (Integer key : services.keySet()) {
                        SpecService service = services.get(key);
                        if (service == null || service.getType() == null) {
                            continue;
                        }
                        String serviceName = service.getType().split(":")[3];
                        if (serviceName.equals(AIR_CONDITIONER_SERVICE_NAME)) {
                            Map<Integer, SpecProperty> properties = service.getProperties();
                            for (Integer propertyKey : properties.keySet()) {
                                SpecProperty specProperty = properties.get(propertyKey);
                                // The same null filter as the purifier branch, written as a guard
                                // instead of a continue.
                                if (specProperty != null && specProperty.getDefinition() != null && specProperty.getDefinition().getType() != null) {
                                    String propertyName = specProperty.getDefinition().getType().split(":")[3];
                                    // Only temperature is collected for air conditioners.
                                    if (propertyName.equals(AIR_CONDITIONER_TEMPERATURE)) {
                                        RoomProperty property = new RoomProperty();
                                        property.siid = service.getIid();
                                        property.piid = specProperty.getIid();
                                        property.propertyType = 1;
                                        roomSpecDevice.roomPropertyList.add(property);
                                    }
                                }
                            }
                        }
                    }
                    roomSpecDevices.add(roomSpecDevice);
                }else if(urn.equals(TYPE_TEMPERATURE_HUMIDITY_SENSOR)){
                    RoomSpecDevice roomSpecDevice = new RoomSpecDevice();
                    roomSpecDevice.did = device.did;
                    roomSpecDevice.deviceType = 3;
                    Map<Integer, SpecService> services = specInstance.getServices();
                    for (Integer key : services.keySet()) {
                        SpecService service = services.get(key);
                        if(service == null || service.getType() == null){
                            continue;
                        }
                        String serviceName = service.getType().split(":")[3];
                        // Sensor properties are read from a service named like the sensor type
                        // itself, not from "environment".
                        if (serviceName.equals(TYPE_TEMPERATURE_HUMIDITY_SENSOR)) {
                            Map<Integer, SpecProperty> properties = service.getProperties();
                            for (Integer propertyKey : properties.keySet()){
                                SpecProperty specProperty = properties.get(propertyKey);
                                if(specProperty == null || specProperty.getDefinition() == null || specProperty.getDefinition().getType() == null){
                                    continue;
                                }
                                String propertyName = specProperty.getDefinition().getType().split(":")[3];
                                // With the purifier names reused, a sensor can yield temperature,
                                // humidity and PM2.5 entries.
                                if(propertyName.equals(AIR_PURIFIER_TEMPERATURE)){
                                    RoomProperty property = new RoomProperty();
                                    property.siid = service.getIid();
                                    property.piid = specProperty.getIid();
                                    property.propertyType = 1;
                                    roomSpecDevice.roomPropertyList.add(property);
                                }else if(propertyName.equals(AIR_PURIFIER_RALATIVE_HUMIDITY)){
                                    RoomProperty property = new RoomProperty();
                                    property.siid = service.getIid();
                                    property.piid = specProperty.getIid();
                                    property.propertyType = 2;
                                    roomSpecDevice.roomPropertyList.add(property);
                                }else if(propertyName.equals(AIR_PURIFIER_PM25)){
                                    RoomProperty property = new RoomProperty();
                                    property.siid = service.getIid();
                                    property.piid = specProperty.getIid();
                                    property.propertyType = 3;
                                    roomSpecDevice.roomPropertyList.add(property);
                                }
                            }
                        }
                    }
                    roomSpecDevices.add(roomSpecDevice);
                }
            }
        }
        return roomSpecDevices;
    }

    /**
     * Builds an object keyed by did, each value an array of "prop.siid.piid" strings; for example,
     * siid 3 and piid 7 give "prop.3.7". A device with no properties gets an empty array, and a
     * repeated did replaces the earlier entry.
     */
    public static JSONObject getSubscribeParam(List<RoomSpecDevice> roomSpecDevices){
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < roomSpecDevices.size(); i++){
            RoomSpecDevice roomSpecDevice = roomSpecDevices.get(i);
            try {
                JSONArray array = new JSONArray();
                for (int j = 0; j < roomSpecDevice.roomPropertyList.size(); j++){
                    RoomProperty roomProperty = roomSpecDevice.roomPropertyList.get(j);
                    array.put("prop." + roomProperty.siid + "." + roomProperty.piid);
                }
                jsonObject.put(roomSpecDevice.did,array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Flattens the records into one object per property, holding did, siid and piid, in list order
     * and then property order. Devices with no properties add nothing.
     */
    public static JSONArray getRoomSpecListJsonArray(List<RoomSpecDevice> roomSpecDeviceList){
        JSONArray result = new JSONArray();
        for (int i = 0; i < roomSpecDeviceList.size(); i++){
            RoomSpecDevice roomSpecDevice = roomSpecDeviceList.get(i);
            try {
                for (int j = 0; j < roomSpecDevice.roomPropertyList.size(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("did", roomSpecDevice.did);
                    RoomProperty roomProperty = roomSpecDevice.roomPropertyList.get(j);
                    jsonObject.put("siid", roomProperty.siid);
                    jsonObject.put("piid", roomProperty.piid);
                    result.put(jsonObject);
                }
            } catch (JSONException e) {
                // A JSONException stops the rest of that device's properties; the entries already
                // added stay in the result.
                e.printStackTrace();
            }
        }
        return result;
    }
}
