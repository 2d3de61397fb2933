/*
 * Reads the four text properties of the device information service (manufacturer, model, serial
 * number and firmware version) through the controller manager's asynchronous getProperties. Each
 * single getter requests one property id and reports failure when that value is not valid.
 * getProperties requests all four in one call and reports null for each invalid value instead of
 * failing. Results arrive on the handler passed in, and every reply is indexed by property
 * instance id before it is read, so the order of the returned list does not matter.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1;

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
     * Target device passed to every getProperties call; the property definitions come from the
     * service held by the base class.
     */
    private Device mDevice;

    /**
     * Property instance ids inside this service; they are the keys used both to build requests and
     * to look up replies.
     */
    public final static int PIID_DeviceManufacturer = 1;
    public final static int PIID_DeviceModel = 2;
    public final static int PIID_DeviceSerialNumber = 3;
    public final static int PIID_CurrentFirmwareVersion = 4;

    /**
     * Callback for the batched read; each argument is null when that property came back with an
     * invalid value.
     */
    public interface GetPropertiesCompletedHandler {
        void onSucceed(String DeviceManufacturer, String DeviceModel, String DeviceSerialNumber, String CurrentFirmwareVersion);
        void onFailed(IotError error);
    }

    /**
     * The getters read property definitions through getService(), which with this constructor
     * comes from the base class's no-argument setup.
     */
    public DeviceInformationService(Device device) {
        super();
        mDevice = device;
    }

    /**
     * Binds to a Service taken from the device, as KsmbM1WalkingPad.initService does for service
     * id 1.
     */
    public DeviceInformationService(Device device, Service service){
        super(service);
        mDevice = device;
    }

    /**
     * Sends a one-element request and resolves it asynchronously. An IotException thrown while
     * issuing the request reaches the caller, while a failed request reaches mIHandler.onFailed
     * with its error unchanged.
     */
    public void getCurrentFirmwareVersion(final CommonHandler<String> mIHandler) throws IotException {
        List<Property> propertyList = new ArrayList<Property>();
        propertyList.add(getService().getProperty(PIID_CurrentFirmwareVersion));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, propertyList, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> out) {
                // Indexes the reply by instance id so the lookup does not depend on reply order;
                // if an id repeats, the last entry wins.
                Map<Integer, Property> map = new HashMap<Integer, Property>();
                for (Property property : out) {
                    map.put(property.getInstanceID(), property);
                }
                Property property = map.get(PIID_CurrentFirmwareVersion);
                // A returned but invalid value is turned into CLIENT_REQUEST_ERROR rather than
                // passed on as null.
                if (!property.isValueValid()) {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                    return;
                }
                // The value is cast to String, so the property is expected to carry a string; a
                // valid value is handed to onSucceed unchanged.
                String result = (String) property.getValue();
                mIHandler.onSucceed(result);
            }

            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }
        });
    }

    /**
     * Same flow as getCurrentFirmwareVersion, for instance id 1.
     */
    public void getDeviceManufacturer(final CommonHandler<String> mIHandler) throws IotException {
        List<Property> propertyList = new ArrayList<Property>();
        propertyList.add(getService().getProperty(PIID_DeviceManufacturer));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, propertyList, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> out) {
                Map<Integer, Property> map = new HashMap<Integer, Property>();
                for (Property property : out) {
                    map.put(property.getInstanceID(), property);
                }
                Property property = map.get(PIID_DeviceManufacturer);
                if (!property.isValueValid()) {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                    return;
                }
                String result = (String) property.getValue();
                mIHandler.onSucceed(result);
            }

            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }
        });
    }

    /**
     * Same flow as getCurrentFirmwareVersion, for instance id 2.
     */
    public void getDeviceModel(final CommonHandler<String> mIHandler) throws IotException {
        List<Property> propertyList = new ArrayList<Property>();
        propertyList.add(getService().getProperty(PIID_DeviceModel));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, propertyList, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> out) {
                Map<Integer, Property> map = new HashMap<Integer, Property>();
                for (Property property : out) {
                    map.put(property.getInstanceID(), property);
                }
                Property property = map.get(PIID_DeviceModel);
                if (!property.isValueValid()) {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                    return;
                }
                String result = (String) property.getValue();
                mIHandler.onSucceed(result);
            }

            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }
        });
    }

    /**
     * Same flow as getCurrentFirmwareVersion, for instance id 3.
     */
    public void getDeviceSerialNumber(final CommonHandler<String> mIHandler) throws IotException {
        List<Property> propertyList = new ArrayList<Property>();
        propertyList.add(getService().getProperty(PIID_DeviceSerialNumber));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, propertyList, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> out) {
                Map<Integer, Property> map = new HashMap<Integer, Property>();
                for (Property property : out) {
                    map.put(property.getInstanceID(), property);
                }
                Property property = map.get(PIID_DeviceSerialNumber);
                if (!property.isValueValid()) {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                    return;
                }
                String result = (String) property.getValue();
                mIHandler.onSucceed(result);
            }

            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }
        });
    }

    /**
     * Batches all four properties into one request so the device is queried once.
     */
    public void getProperties(final GetPropertiesCompletedHandler mIHandler) throws IotException {
        List<Property> propertyList = new ArrayList<Property>();
        propertyList.add(getService().getProperty(PIID_DeviceManufacturer));
        propertyList.add(getService().getProperty(PIID_DeviceModel));
        propertyList.add(getService().getProperty(PIID_DeviceSerialNumber));
        propertyList.add(getService().getProperty(PIID_CurrentFirmwareVersion));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, propertyList, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> out) {
                Map<Integer, Property> map = new HashMap<Integer, Property>();
                for (Property property : out) {
                    map.put(property.getInstanceID(), property);
                }
                Property Manufacturer = map.get(PIID_DeviceManufacturer);
                // Each value is checked on its own: an invalid one becomes null while the others
                // still go through. For example, a valid model with an invalid serial number
                // yields onSucceed(manufacturer, model, null, firmware).
                String DeviceManufacturer = Manufacturer.isValueValid() ? (String) Manufacturer.getValue() : null;
                Property Model = map.get(PIID_DeviceModel);
                String DeviceModel = Model.isValueValid() ? (String) Model.getValue() : null;
                Property SerialNumber = map.get(PIID_DeviceSerialNumber);
                String DeviceSerialNumber = SerialNumber.isValueValid() ? (String) SerialNumber.getValue() : null;
                Property FirmwareVersion = map.get(PIID_CurrentFirmwareVersion);
                String CurrentFirmwareVersion = FirmwareVersion.isValueValid() ? (String) FirmwareVersion.getValue() : null;
                mIHandler.onSucceed(DeviceManufacturer, DeviceModel, DeviceSerialNumber, CurrentFirmwareVersion);
            }

            @Override
            public void onFailed(IotError error) {
                // Only a failure of the whole request reaches onFailed; individual invalid values
                // never do.
                mIHandler.onFailed(error);
            }
        });
    }
}
