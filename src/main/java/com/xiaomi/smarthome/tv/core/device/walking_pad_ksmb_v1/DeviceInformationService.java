/*
 * Reads the walking pad's manufacturer, model, serial number and firmware version strings through
 * the shared controller manager, each with an asynchronous property request. Each single getter
 * builds a one-entry list from the wrapped service's property with a fixed instance ID. It sends
 * that list with the stored device to getProperties, then in the callback indexes the reply by
 * instance ID before picking its own entry. getProperties asks for all four at once and reports
 * them together through its own handler interface, with null in place of any value not marked
 * valid. The getters read through getService(), so they work on the service given to the
 * two-argument constructor, which is how KsmbV1WalkingPad builds this object.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1;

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

public class DeviceInformationService extends AbstractService {
    private static final String TAG = "DeviceInformationService";
    /**
     * Device sent with every request to the controller manager; KsmbV1WalkingPad hands in the same
     * Device it wraps.
     */
    private Device mDevice;

    /**
     * Property instance IDs within this service; each is both the key for getService().getProperty
     * and the key the callbacks use to find that property in the reply.
     */
    public static final int PIID_DeviceManufacturer = 1;
    public static final int PIID_DeviceModel = 2;
    public static final int PIID_DeviceSerialNumber = 3;
    public static final int PIID_CurrentFirmwareVersion = 4;

    /**
     * Stores only the device and passes no Service to the superclass, so what getService() returns
     * here is left to AbstractService's no-argument constructor.
     */
    public DeviceInformationService(Device mDevice) {
        this.mDevice = mDevice;
    }

    /**
     * Used by KsmbV1WalkingPad.initService with the device's service at SIID 1.
     */
    public DeviceInformationService(Device mDevice, Service service) {
        super(service);
        this.mDevice = mDevice;
    }

    /**
     * Asks for PIID 4 alone; the request is asynchronous, so the result reaches mIHandler later
     * rather than as a return value.
     */
    public void getCurrentFirmwareVersion(final CommonHandler<String> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        // Looked up in the wrapped service by instance ID; the request list holds only this one
        // entry.
        Property property = getService().getProperty(PIID_CurrentFirmwareVersion);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                // Indexed by instance ID so the lookup does not depend on the order of the
                // returned list; if two entries share an ID, the later one wins.
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_CurrentFirmwareVersion);
                // A property whose value is not marked valid is reported as CLIENT_REQUEST_ERROR
                // instead of passing its value on.
                if (retrievedProperty.isValueValid()) {
                    // The cast requires the value object to be a String; any other type throws
                    // ClassCastException inside the callback.
                    mIHandler.onSucceed((String) retrievedProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError error) {
                // Errors from the controller manager are forwarded unchanged.
                mIHandler.onFailed(error);
            }
        });
    }

    /**
     * Same request and lookup steps as getCurrentFirmwareVersion, for PIID 1.
     */
    public void getDeviceManufacturer(final CommonHandler<String> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_DeviceManufacturer);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_DeviceManufacturer);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((String) retrievedProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }
        });
    }

    /**
     * Same steps for PIID 2, delivered as a String.
     */
    public void getDeviceModel(final CommonHandler<String> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_DeviceModel);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_DeviceModel);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((String) retrievedProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }
        });
    }

    /**
     * Same steps for PIID 3.
     */
    public void getDeviceSerialNumber(final CommonHandler<String> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_DeviceSerialNumber);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_DeviceSerialNumber);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((String) retrievedProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }
        });
    }

    /**
     * Callback for getProperties; onSucceed receives all four values at once, each null if its
     * property's value was not valid.
     */
    public interface GetPropertiesCompletedHandler {
        void onSucceed(String deviceManufacturer, String deviceModel, String deviceSerialNumber, String currentFirmwareVersion);

        void onFailed(IotError error);
    }

    /**
     * Reads all four information properties in one controller request; unlike the single getters,
     * an invalid value does not fail the call but becomes null.
     */
    public void getProperties(final GetPropertiesCompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<Property>();

        // The list is built in PIID order 1 to 4, but the callback reads results by ID, not by
        // position.
        Property property = getService().getProperty(PIID_DeviceManufacturer);
        properties.add(property);

        property = getService().getProperty(PIID_DeviceModel);
        properties.add(property);

        property = getService().getProperty(PIID_DeviceSerialNumber);
        properties.add(property);

        property = getService().getProperty(PIID_CurrentFirmwareVersion);
        properties.add(property);

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<Integer, Property>();
                for (Property property : retrievedProperties) {
                    sepcProperties.put(property.getInstanceID(), property);
                }

                // Each stays null unless its property's value is valid.
                String deviceManufacturer = null;
                String deviceModel = null;
                String deviceSerialNumber = null;
                String currentFirmwareVersion = null;

                Property property = sepcProperties.get(PIID_DeviceManufacturer);
                if (property.isValueValid()) {
                    deviceManufacturer = (String) property.getValue();
                }
                property = sepcProperties.get(PIID_DeviceModel);
                if (property.isValueValid()) {
                    deviceModel = (String) property.getValue();
                }
                property = sepcProperties.get(PIID_DeviceSerialNumber);
                if (property.isValueValid()) {
                    deviceSerialNumber = (String) property.getValue();
                }
                property = sepcProperties.get(PIID_CurrentFirmwareVersion);
                if (property.isValueValid()) {
                    currentFirmwareVersion = (String) property.getValue();
                }

                // Reached even when all four values were invalid, in which case every argument is
                // null.
                mIHandler.onSucceed(deviceManufacturer, deviceModel, deviceSerialNumber, currentFirmwareVersion);
            }
            @Override
            public void onFailed(IotError error) {
                // Only a failure of the whole request reaches onFailed.
                mIHandler.onFailed(error);
            }
        });

    }


}
