/*
 * Reads and writes the walking pad's control properties and invokes its two actions through the
 * shared controller manager. Each single getter sends a one-property request for a fixed instance
 * ID and indexes the asynchronous reply by instance ID. It then passes the value to its handler
 * cast to Integer, Double or Boolean, or converted through the Mode or Status enum; an invalid
 * value fails with CLIENT_REQUEST_ERROR. getProperties reads all eight in one request and reports
 * null for invalid values instead of failing. Setters put the new value on the service's property
 * and send it with setProperties, while startWork and stopWorking look up an Action by ID and
 * invoke it; in both cases the caller's CompletedHandler receives the controller's result
 * directly.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1;

import com.mi.iot.common.abstractdevice.AbstractService;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.exception.IotException;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.Service;
import com.mi.iot.service.manager.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalkingPadV1Service extends AbstractService {
    private static final String TAG = "WalkingPadV1Service";
    /**
     * Device sent with every request; KsmbV1WalkingPad passes the same Device it wraps.
     */
    private Device mDevice;

    /**
     * Property instance IDs in this service, used both to fetch the property from getService() and
     * to find it in a reply.
     */
    public static final int PIID_SwitchStatus = 1;
    public static final int PIID_Mode = 2;
    public static final int PIID_Status = 3;
    public static final int PIID_SpeedLevel = 4;
    public static final int PIID_CurrentDistance = 5;
    public static final int PIID_WorkingTime = 6;
    public static final int PIID_CurrentStepCount = 7;
    public static final int PIID_CurrentCalorieConsumption = 8;

    /**
     * Action instance IDs passed to getService().getAction.
     */
    public static final int AIID_StartWork = 1;
    public static final int AIID_StopWorking = 2;

    /**
     * Stores only the device and gives no Service to the superclass, so what getService() returns
     * is left to AbstractService's no-argument constructor.
     */
    public WalkingPadV1Service(Device mDevice) {
        this.mDevice = mDevice;
    }

    /**
     * Used by KsmbV1WalkingPad.initService with the device's service at SIID 2.
     */
    public WalkingPadV1Service(Device mDevice, Service service) {
        super(service);
        this.mDevice = mDevice;
    }

    /**
     * Reads PIID 8; the value must be an Integer object, since any other type fails the cast
     * inside the callback.
     */
    public void getCurrentCalorieConsumption(final CommonHandler<Integer> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_CurrentCalorieConsumption);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                // Keyed by instance ID so the result is found regardless of the order of the
                // reply.
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_CurrentCalorieConsumption);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) retrievedProperty.getValue());
                } else {
                    // An invalid value fails the call rather than delivering null.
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
     * Same steps for PIID 5; unlike the other getters it declares no IotException.
     */
    public void getCurrentDistance(final CommonHandler<Integer> mIHandler) {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_CurrentDistance);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_CurrentDistance);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) retrievedProperty.getValue());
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
     * Same steps for PIID 7.
     */
    public void getCurrentStepCount(final CommonHandler<Integer> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_CurrentStepCount);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_CurrentStepCount);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) retrievedProperty.getValue());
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
     * Reads PIID 2 and maps the integer through Mode.valueOf, so an unknown code such as 5 still
     * succeeds, as Mode.NULL.
     */
    public void getMode(final CommonHandler<Mode> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_Mode);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_Mode);
                if (retrievedProperty.isValueValid()) {
                    // (int) on the Object value casts to Integer and unboxes; a value stored as
                    // another boxed type throws ClassCastException.
                    Mode enumerateValue = Mode.valueOf((int)retrievedProperty.getValue());
                    mIHandler.onSucceed(enumerateValue);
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
     * Callback for getProperties carrying all eight values; each argument is null when its
     * property's value was not valid.
     */
    public interface GetPropertiesCompletedHandler {
        void onSucceed(Boolean switchStatus, Mode mode, Status status, Double speedLevel, Integer currentDistance, Integer workingTime, Integer currentStepCount, Integer currentCalorieConsumption);

        void onFailed(IotError error);
    }

    /**
     * Requests all eight properties in PIID order 1 to 8 in a single call; the reply is read by
     * ID, so request order does not affect the result.
     */
    public void getProperties(final GetPropertiesCompletedHandler mIHandler) {
        List<Property> properties = new ArrayList<Property>();

        Property property = getService().getProperty(PIID_SwitchStatus);
        properties.add(property);

        property = getService().getProperty(PIID_Mode);
        properties.add(property);

        property = getService().getProperty(PIID_Status);
        properties.add(property);

        property = getService().getProperty(PIID_SpeedLevel);
        properties.add(property);

        property = getService().getProperty(PIID_CurrentDistance);
        properties.add(property);

        property = getService().getProperty(PIID_WorkingTime);
        properties.add(property);

        property = getService().getProperty(PIID_CurrentStepCount);
        properties.add(property);

        property = getService().getProperty(PIID_CurrentCalorieConsumption);
        properties.add(property);

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<Integer, Property>();
                for (Property property : retrievedProperties) {
                    sepcProperties.put(property.getInstanceID(), property);
                }

                // Each starts null and is set only when its property is valid, so one invalid
                // value does not keep the others from being reported.
                Boolean switchStatus = null;
                Mode mode = null;
                Status status = null;
                Double speedLevel = null;
                Integer currentDistance = null;
                Integer workingTime = null;
                Integer currentStepCount = null;
                Integer currentCalorieConsumption = null;

                Property property = sepcProperties.get(PIID_SwitchStatus);
                if (property.isValueValid()) {
                    switchStatus = (Boolean) property.getValue();
                }
                property = sepcProperties.get(PIID_Mode);
                if (property.isValueValid()) {
                    // A valid but unknown code becomes Mode.NULL, not null: value 7 gives
                    // Mode.NULL, whereas a property marked invalid leaves mode as null.
                    mode = Mode.valueOf((int)property.getValue());
                }
                property = sepcProperties.get(PIID_Status);
                if (property.isValueValid()) {
                    status = Status.valueOf((int)property.getValue());
                }
                property = sepcProperties.get(PIID_SpeedLevel);
                if (property.isValueValid()) {
                    // Speed must arrive as a Double object, unlike the Integer fields around it.
                    speedLevel = (Double) property.getValue();
                }
                property = sepcProperties.get(PIID_CurrentDistance);
                if (property.isValueValid()) {
                    currentDistance = (Integer) property.getValue();
                }
                property = sepcProperties.get(PIID_WorkingTime);
                if (property.isValueValid()) {
                    workingTime = (Integer) property.getValue();
                }
                property = sepcProperties.get(PIID_CurrentStepCount);
                if (property.isValueValid()) {
                    currentStepCount = (Integer) property.getValue();
                }
                property = sepcProperties.get(PIID_CurrentCalorieConsumption);
                if (property.isValueValid()) {
                    currentCalorieConsumption = (Integer) property.getValue();
                }

                // Called even when every value is null; only a failure of the whole request goes
                // to onFailed.
                mIHandler.onSucceed(switchStatus, mode, status, speedLevel, currentDistance, workingTime, currentStepCount, currentCalorieConsumption);
            }
            @Override
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }
        });

    }

    /**
     * Reads PIID 4, delivered as a Double.
     */
    public void getSpeedLevel(final CommonHandler<Double> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_SpeedLevel);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_SpeedLevel);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((Double) retrievedProperty.getValue());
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
     * Reads PIID 3 through Status.valueOf: 0 gives STOP, 1 gives RUN, and any other code gives
     * Status.NULL while still succeeding.
     */
    public void getStatus(final CommonHandler<Status> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_Status);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_Status);
                if (retrievedProperty.isValueValid()) {
                    Status enumerateValue = Status.valueOf((int)retrievedProperty.getValue());
                    mIHandler.onSucceed(enumerateValue);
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
     * Reads PIID 1, delivered as a Boolean.
     */
    public void getSwitchStatus(final CommonHandler<Boolean> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_SwitchStatus);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_SwitchStatus);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((Boolean) retrievedProperty.getValue());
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
     * Reads PIID 6, delivered as an Integer.
     */
    public void getWorkingTime(final CommonHandler<Integer> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_WorkingTime);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> retrievedProperties) {
                Map<Integer, Property> sepcProperties = new HashMap<>();
                for (Property retrievedProperty : retrievedProperties) {
                    sepcProperties.put(retrievedProperty.getInstanceID(), retrievedProperty);
                }

                Property retrievedProperty = sepcProperties.get(PIID_WorkingTime);
                if (retrievedProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) retrievedProperty.getValue());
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
     * Maps the integer Mode property to constants; NULL(-1) is what valueOf returns for any code
     * other than 0 and 1, including -1 itself.
     */
    public enum Mode {
        NONE(0),
        AUTO(1),
        NULL(-1);

        /**
         * Code written to the device by setMode through getValue.
         */
        int value;

        Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) rather than replacing it; for example
         * valueOf(1) gives AUTO and valueOf(2) gives NULL.
         */
        public static Mode valueOf(int value) {
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return AUTO;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Sends mode.getValue(), so setMode(Mode.NULL, handler) writes -1; a null mode throws
     * NullPointerException before any request is made.
     */
    public void setMode(Mode mode, final CompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_Mode);
        // The value is set on the property fetched from getService(), and that property is then
        // sent alone.
        property.setValue(mode.getValue());
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, properties, mIHandler);
    }

    /**
     * Same shape as Mode: 0 maps to STOP, 1 to RUN, every other code to NULL.
     */
    public enum Status {
        STOP(0),
        RUN(1),
        NULL(-1);

        int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * For example valueOf(0) gives STOP and valueOf(3) gives NULL.
         */
        public static Status valueOf(int value) {
            switch (value) {
                case 0:
                    return STOP;
                case 1:
                    return RUN;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Sends speedLevel as given, with no range check in this method; the controller's result goes
     * straight to mIHandler.
     */
    public void setSpeedLevel(Double speedLevel, final CompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_SpeedLevel);
        property.setValue(speedLevel);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, properties, mIHandler);
    }

    /**
     * Writes PIID 1 with the Boolean passed as is.
     */
    public void setSwitchStatus(Boolean switchStatus, final CompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        Property property = getService().getProperty(PIID_SwitchStatus);
        property.setValue(switchStatus);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, properties, mIHandler);
    }

    /**
     * Invokes action 1 with no arguments set in this method; the outcome arrives on mIHandler.
     */
    public void startWork(final CompletedHandler mIHandler) throws IotException {
        Action action = getService().getAction(AIID_StartWork);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, mIHandler);
    }

    /**
     * Invokes action 2 the same way as startWork.
     */
    public void stopWorking(final CompletedHandler mIHandler) throws IotException {
        Action action = getService().getAction(AIID_StopWorking);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, mIHandler);
    }

}
