/*
 * Reads a device's descriptive text properties (manufacturer, model, serial number and firmware
 * version) through the shared controller manager obtained from ServiceManager. Each single getter
 * puts one property of the wrapped Service, chosen by its PIID constant, into a request list and
 * sends it together with the Device stored at construction. In the reply callback the getter
 * indexes the returned properties by instance ID and pulls out its value. A single getter reports
 * an invalid value as CLIENT_REQUEST_ERROR, while getProperties fetches all four in one request
 * and passes null for each invalid one. Controller errors are forwarded unchanged to the caller's
 * handler in every method.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3;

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
 * 设备信息:包括所有终端设备都需要的共同描述信息
 */
public class DeviceInformationService extends AbstractService {
    private final static String TAG = "DeviceInformationService";

    /**
     * Property instance IDs within this service. Each one keys both the request built from
     * getService and the lookup in the reply map, so it must equal the ID the device reports for
     * that property.
     */
    public final static int PIID_DeviceManufacturer = 1;
    public final static int PIID_DeviceModel = 2;
    public final static int PIID_DeviceSerialNumber = 3;
    public final static int PIID_CurrentFirmwareVersion = 4;

    /**
     * Target device, fixed at construction and passed with every request this service makes.
     */
    private Device mDevice;
    /**
     * Stores only the device and passes no Service to AbstractService. KsmbV3WalkingPad uses the
     * two-argument form, which does hand its Service to the base class.
     */
    public DeviceInformationService(Device mDevice) {
        this.mDevice = mDevice;
    }

    public DeviceInformationService(Device mDevice, Service mService) {
        super(mService);
        this.mDevice = mDevice;
    }

    /**
     * 获取属性：当前固件版本
     */
    public void getCurrentFirmwareVersion(final CommonHandler<String> mIHandler) throws IotException {
        // Builds a one-element request for PIID_CurrentFirmwareVersion (4). The result is
        // delivered later through the anonymous handler, not as a return value.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_CurrentFirmwareVersion));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                // Indexes the reply by instance ID, so the value is found whatever its position in
                // the list. If an ID appears twice, the later entry overwrites the earlier one.
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_CurrentFirmwareVersion);
                // An invalid value becomes CLIENT_REQUEST_ERROR rather than a null success, so the
                // caller gets either a usable string or a failure.
                if (mProperty.isValueValid()) {
                    // The raw value is cast to String, so the device must report this property as
                    // a string.
                    mIHandler.onSucceed((String)mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError iotError) {
                // Transport or controller errors pass through unchanged, keeping them distinct
                // from the CLIENT_REQUEST_ERROR produced for an invalid value.
                mIHandler.onFailed(iotError);
            }
        });
    }

    /**
     * 获取属性：设备制造商
     */
    public void getDeviceManufacturer(final CommonHandler<String> mIHandler) throws IotException {
        // Uses the same request and reply pattern as getCurrentFirmwareVersion, keyed here by
        // PIID_DeviceManufacturer (1).
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_DeviceManufacturer));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_DeviceManufacturer);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((String)mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }
        });
    }

    /**
     * 获取属性：设备型号
     */
    public void getDeviceModel(final CommonHandler<String> mIHandler) throws IotException {
        // Uses the same request and reply pattern, keyed by PIID_DeviceModel (2).
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_DeviceModel));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_DeviceModel);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((String)mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }
        });
    }

    /**
     * 获取属性：设备序列号
     */
    public void getDeviceSerialNumber(final CommonHandler<String> mIHandler) throws IotException {
        // Uses the same request and reply pattern, keyed by PIID_DeviceSerialNumber (3).
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_DeviceSerialNumber));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_DeviceSerialNumber);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((String)mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }
        });
    }

    /**
     * 获取所有属性值
     */
    public void getProperties(final GetPropertiesCompletedHandler mIHandler) throws IotException {
        // Puts all four IDs into one request, so a single controller call and a single callback
        // cover every field.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_DeviceManufacturer));
        properties.add(service.getProperty(PIID_DeviceModel));
        properties.add(service.getProperty(PIID_DeviceSerialNumber));
        properties.add(service.getProperty(PIID_CurrentFirmwareVersion));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                // Uses the same ID-keyed map as the single getters, so the four values are read by
                // ID rather than by reply order.
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                String deviceManufacturer;
                String deviceModel;
                String deviceSerialNumber;
                String currentFirmwareVersion;
                // Property device_manufacturer
                deviceManufacturer = null;
                Property mProperty = tmp.get(PIID_DeviceManufacturer);
                if (mProperty.isValueValid()) {
                    deviceManufacturer = (String)mProperty.getValue();
                }
                // Property device_model
                deviceModel = null;
                mProperty = tmp.get(PIID_DeviceModel);
                if (mProperty.isValueValid()) {
                    deviceModel = (String)mProperty.getValue();
                }
                // Property device_serial_number
                deviceSerialNumber = null;
                mProperty = tmp.get(PIID_DeviceSerialNumber);
                if (mProperty.isValueValid()) {
                    deviceSerialNumber = (String)mProperty.getValue();
                }
                // Property current_firmware_version
                currentFirmwareVersion = null;
                mProperty = tmp.get(PIID_CurrentFirmwareVersion);
                if (mProperty.isValueValid()) {
                    currentFirmwareVersion = (String)mProperty.getValue();
                }
                // Arguments follow the order declared in GetPropertiesCompletedHandler:
                // manufacturer, model, serial number, firmware version.
                mIHandler.onSucceed(deviceManufacturer, deviceModel, deviceSerialNumber, currentFirmwareVersion);
            }

            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }
        });
    }

    /**
     * 批量获取属性的回调
     */
    public interface GetPropertiesCompletedHandler {
        /**
         * Any argument may be null when the device returned no valid value for that property.
         */
        public void onSucceed(String deviceManufacturer, String deviceModel, String deviceSerialNumber, String currentFirmwareVersion);
        /**
         * Receives only the error from the controller call. Invalid individual values arrive as
         * nulls in onSucceed instead.
         */
        public void onFailed(IotError iotError);
    }
}
