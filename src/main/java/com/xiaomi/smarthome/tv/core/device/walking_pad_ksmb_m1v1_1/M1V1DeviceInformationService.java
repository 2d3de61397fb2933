/*
 * Fetches the device-information properties (manufacturer, model, device ID, firmware version and
 * serial number) asynchronously through the controller manager. Each single getter takes one
 * property from the wrapped `Service` by instance ID and requests it. It then indexes the reply by
 * instance ID and passes the string value, or `CLIENT_REQUEST_ERROR` if the value is invalid, to
 * the caller's handler. `getProperties` requests all five in one call and reports an invalid value
 * as null instead of failing. Every request uses the `Device` stored at construction together with
 * the `Service` held by the superclass.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1;

import com.mi.iot.common.abstractdevice.AbstractService;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.exception.IotException;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.Service;
import com.mi.iot.service.manager.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device Information Service
 *
 */

public class M1V1DeviceInformationService extends AbstractService {

    private static final String TAG = "DeviceInformationService";
    /**
     * Device passed to the controller manager with each request; the property definitions
     * themselves come from `getService()`.
     */
    private Device mDevice;

    public M1V1DeviceInformationService(Device device, Service service) {
        super(service);
        this.mDevice = device;
    }

    /**
     * Stores only the device and hands no `Service` to the superclass, while every getter reads
     * property definitions through `getService()`.
     */
    public M1V1DeviceInformationService(Device device) {
        this.mDevice = device;
    }

    // Device Information Property ID:3 Type:Device ID
    public static final int PIID_DeviceID = 3;

    // Device Information Property ID:4 Type:Current Firmware Version
    public static final int PIID_CurrentFirmwareVersion = 4;

    // Device Information Property ID:5 Type:Device Serial Number
    public static final int PIID_DeviceSerialNumber = 5;

    // Device Information Property ID:1 Type:Device Manufacturer
    public static final int PIID_DeviceManufacturer = 1;

    // Device Information Property ID:2 Type:Device Model
    public static final int PIID_DeviceModel = 2;

    /**
     * Sends a one-element request. A transport failure is forwarded unchanged through `onFailed`.
     * On success, the value is cast to `String` only when `isValueValid()` is true; otherwise the
     * caller receives `CLIENT_REQUEST_ERROR`.
     */
    public void getCurrentFirmwareVersion(final CommonHandler<String> mIHandler) throws IotException {

        List<Property> properties = new ArrayList<>();
        Property property = this.getService().getProperty(PIID_CurrentFirmwareVersion);
        properties.add(property);

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }

            @Override
            public void onSucceed(List<Property> sourceList) {

                // Keying the reply by instance ID makes the lookup independent of the order the
                // manager returns properties in. If an ID appears twice, the later entry wins.
                Map<Integer, Property> map = new HashMap<>();
                for (Property property : sourceList) {
                    map.put(property.getInstanceID(), property);
                }


                Property currentFirmwareVersionProperty = map.get(PIID_CurrentFirmwareVersion);
                if (currentFirmwareVersionProperty.isValueValid()) {
                    mIHandler.onSucceed((String) currentFirmwareVersionProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * Same flow as the firmware getter, but for property 3. The handler gets either the string
     * value or `CLIENT_REQUEST_ERROR`.
     */
    public void getDeviceId(final CommonHandler<String> mIHandler) throws IotException {

        List<Property> properties = new ArrayList<>();
        Property property = this.getService().getProperty(PIID_DeviceID);
        properties.add(property);

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }

            @Override
            public void onSucceed(List<Property> sourceList) {

                Map<Integer, Property> map = new HashMap<>();
                for (Property property : sourceList) {
                    map.put(property.getInstanceID(), property);
                }


                Property deviceIdProperty = map.get(PIID_DeviceID);
                if (deviceIdProperty.isValueValid()) {
                    mIHandler.onSucceed((String) deviceIdProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * Same flow as the firmware getter, but for property 1, the manufacturer.
     */
    public void getDeviceManufacturer(final CommonHandler<String> mIHandler) throws IotException {

        List<Property> properties = new ArrayList<>();
        Property property = this.getService().getProperty(PIID_DeviceManufacturer);
        properties.add(property);

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }

            @Override
            public void onSucceed(List<Property> sourceList) {

                Map<Integer, Property> map = new HashMap<>();
                for (Property property : sourceList) {
                    map.put(property.getInstanceID(), property);
                }


                Property deviceManufacturerProperty = map.get(PIID_DeviceManufacturer);
                if (deviceManufacturerProperty.isValueValid()) {
                    mIHandler.onSucceed((String) deviceManufacturerProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * Same flow as the firmware getter, but for property 2, the model.
     */
    public void getDeviceModel(final CommonHandler<String> mIHandler) throws IotException {

        List<Property> properties = new ArrayList<>();
        Property property = this.getService().getProperty(PIID_DeviceModel);
        properties.add(property);

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }

            @Override
            public void onSucceed(List<Property> sourceList) {

                Map<Integer, Property> map = new HashMap<>();
                for (Property property : sourceList) {
                    map.put(property.getInstanceID(), property);
                }


                Property deviceModelProperty = map.get(PIID_DeviceModel);
                if (deviceModelProperty.isValueValid()) {
                    mIHandler.onSucceed((String) deviceModelProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * Same flow as the firmware getter, but for property 5, the serial number.
     */
    public void getDeviceSerialNumber(final CommonHandler<String> mIHandler) throws IotException {

        List<Property> properties = new ArrayList<>();
        Property property = this.getService().getProperty(PIID_DeviceSerialNumber);
        properties.add(property);

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }

            @Override
            public void onSucceed(List<Property> sourceList) {

                Map<Integer, Property> map = new HashMap<>();
                for (Property property : sourceList) {
                    map.put(property.getInstanceID(), property);
                }


                Property deviceSerialNumberProperty = map.get(PIID_DeviceSerialNumber);
                if (deviceSerialNumberProperty.isValueValid()) {
                    mIHandler.onSucceed((String) deviceSerialNumberProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * Fetches all five properties in a single request, so there is one round trip instead of five.
     * Only a failure of the whole request reaches `onFailed`; a single invalid property does not
     * fail the call.
     */
    public void getProperties(final GetPropertiesCompletedHandler mIHandler) throws IotException {

        List<Property> properties = new ArrayList<>();

        // Request order here (1, 2, 3, 4, 5) does not matter, because the reply is matched by
        // instance ID, not by position.
        properties.add(this.getService().getProperty(PIID_DeviceManufacturer));
        properties.add(this.getService().getProperty(PIID_DeviceModel));
        properties.add(this.getService().getProperty(PIID_DeviceID));
        properties.add(this.getService().getProperty(PIID_CurrentFirmwareVersion));
        properties.add(this.getService().getProperty(PIID_DeviceSerialNumber));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }

            @Override
            public void onSucceed(List<Property> sourceList) {

                Map<Integer, Property> map = new HashMap<>();
                for (Property property : sourceList) {
                    map.put(property.getInstanceID(), property);
                }

                // Each value starts as null and is replaced only when its property reports a valid
                // value. For example, if only the model is invalid, the handler receives null in
                // the model position and the other four strings.
                String deviceManufacturerValue = null;
                Property deviceManufacturerProperty = map.get(PIID_DeviceManufacturer);
                if (deviceManufacturerProperty.isValueValid()) {
                    deviceManufacturerValue = (String) deviceManufacturerProperty.getValue();
                }
                String deviceModelValue = null;
                Property deviceModelProperty = map.get(PIID_DeviceModel);
                if (deviceModelProperty.isValueValid()) {
                    deviceModelValue = (String) deviceModelProperty.getValue();
                }
                String deviceSerialNumberValue = null;
                Property deviceSerialNumberProperty = map.get(PIID_DeviceSerialNumber);
                if (deviceSerialNumberProperty.isValueValid()) {
                    deviceSerialNumberValue = (String) deviceSerialNumberProperty.getValue();
                }
                String currentFirmwareVersionValue = null;
                Property currentFirmwareVersionProperty = map.get(PIID_CurrentFirmwareVersion);
                if (currentFirmwareVersionProperty.isValueValid()) {
                    currentFirmwareVersionValue = (String) currentFirmwareVersionProperty.getValue();
                }
                String deviceIdValue = null;
                Property deviceIdProperty = map.get(PIID_DeviceID);
                if (deviceIdProperty.isValueValid()) {
                    deviceIdValue = (String) deviceIdProperty.getValue();
                }
                // Argument order is manufacturer, model, serial number, firmware, device ID. This
                // matches the interface but differs from the request order, so swapping arguments
                // here would silently mislabel values.
                mIHandler.onSucceed(deviceManufacturerValue, deviceModelValue, deviceSerialNumberValue, currentFirmwareVersionValue, deviceIdValue);
            }
        });
    }

    /**
     * Callback for `getProperties`: `onSucceed` may carry null for any property whose value was
     * invalid, and `onFailed` receives the manager's error when the whole request fails.
     */
    public interface GetPropertiesCompletedHandler {
        void onSucceed(String deviceManufacturerValue, String deviceModelValue, String deviceSerialNumberValue, String currentFirmwareVersionValue, String deviceIdValue);

        void onFailed(IotError error);
    }
}
