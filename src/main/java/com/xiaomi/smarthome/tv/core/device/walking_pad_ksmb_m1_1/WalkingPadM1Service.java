/*
 * Wraps one walking-pad device service so callers can run its actions and read or write its
 * properties by instance ID, using the fixed AIID and PIID numbers declared below. Every method
 * looks up an Action or Property through getService(), passes it with mDevice to the controller
 * manager from ServiceManager, and delivers results only through callbacks, never by return value.
 * Single-property getters index the returned list by instance ID, check validity, cast the value
 * and either forward it or report CLIENT_REQUEST_ERROR. getProperties requests all seventeen
 * properties at once and packs them, with a default for each field, into a KsmbM1Data. Mode and
 * Status translate raw integer codes into enums.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1;

import android.util.Log;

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

/**
 * Holds the target Device and relies on the base class for the Service model that supplies Action
 * and Property objects by instance ID.
 */
public class WalkingPadM1Service extends AbstractService {
    /**
     * Log tag used only by the Log.d calls inside getProperties when a target or remaining value
     * arrives valid.
     */
    private static final String TAG = "WalkingPadM1Service";

    /**
     * Device that every action and property request is addressed to; it is set only by the
     * constructors.
     */
    private Device mDevice;

    /**
     * Action instance IDs passed to getAction; each one matches a single action method below.
     */
    public static final int AIID_StartWork = 1;
    public static final int AIID_Pause = 2;
    public static final int AIID_StopWorking = 3;
    /**
     * Used by stopWorkingWithSpeed, which also attaches a speed-level argument to this action.
     */
    public static final int AIID_StartWorkingWithSppeed = 4;
    /**
     * Property instance IDs passed to getProperty and used as keys when results come back; the
     * seventeen values 1 to 17 are exactly the set getProperties requests.
     */
    public static final int PIID_SwitchStatus = 1;
    public static final int PIID_DeviceFault = 2;
    /**
     * Serves both as a readable and writable property and as the argument attached to action 4.
     */
    public static final int PIID_SpeedLevel = 3;
    public static final int PIID_Mode = 4;
    public static final int PIID_CurrentDistance = 5;
    public static final int PIID_CurrentCalorieConsumption = 6;
    public static final int PIID_Status = 7;
    public static final int PIID_WorkingTime = 8;
    public static final int PIID_LeftDistance = 9;
    public static final int PIID_LeftTime = 10;
    public static final int PIID_TargetDistance = 11;
    public static final int PIID_TargetTime = 12;
    public static final int PIID_Step = 13;
    public static final int PIID_TargetCalorieConsumption = 14;
    public static final int PIID_TargetSteps = 15;
    public static final int PIID_LeftCalorieConsumption = 16;
    public static final int PIID_LeftSteps = 17;

    /**
     * Stores only the device and leaves the base class to its no-argument constructor, so
     * getService() returns whatever that constructor provides.
     */
    public WalkingPadM1Service(Device device) {
        this.mDevice = device;

    }

    /**
     * Hands the service model to the base class, so getService() in every method below resolves
     * actions and properties from it.
     */
    public WalkingPadM1Service(Device device, Service service) {
        super(service);
        this.mDevice = device;

    }


    /**
     * Integer codes for the device mode property; NULL with -1 marks a code valueOf does not
     * recognise.
     */
    public enum Mode {
        STANDBY(0),
        MANUAL(1),
        WALK(2),
        BURN(3),
        HIIT(4),
        PROGRAM(5),
        LOCK(6),
        NULL(-1);

        Mode(int value) {
            this.value = value;
        }

        /**
         * The -1 initializer is always overwritten, because every enum constant passes its own
         * code to the constructor.
         */
        int value = -1;

        public int getValue() {
            return value;
        }

        /**
         * Steps one code back and wraps below zero to LOCK: preValue(3) gives 2, while preValue(0)
         * gives -1, which is below zero, so it returns 6. Any negative input also yields 6.
         */
        public static int preValue(int value) {
            int p = value - 1;
            return p < 0 ?
                    Mode.LOCK.getValue() : p;
        }

        /**
         * Steps one code forward and wraps past LOCK to STANDBY: nextValue(5) gives 6, while
         * nextValue(6) gives 7, which exceeds 6, so it returns 0.
         */
        public static int nextValue(int value) {
            int n = value + 1;
            return n > Mode.LOCK.getValue() ?
                    Mode.STANDBY.getValue() : n;
        }

        /**
         * Maps a raw code to its constant and never returns null; any code outside 0 to 6, such as
         * 9 or -1, becomes NULL.
         */
        public static Mode valueOf(int value) {
            switch (value) {
                case 0:
                    return STANDBY;
                case 1:
                    return MANUAL;
                case 2:
                    return WALK;
                case 3:
                    return BURN;
                case 4:
                    return HIIT;
                case 5:
                    return PROGRAM;
                case 6:
                    return LOCK;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Integer codes for the device status property, with NULL as the fallback for unknown codes.
     */
    public enum Status {
        IDLE(0),
        BUSY(1),
        PAUSE(2),
        NULL(-1);

        Status(int value) {
            this.value = value;
        }

        int value = -1;

        public int getValue() {
            return value;
        }

        /**
         * Like Mode.valueOf, returns NULL rather than null for anything outside 0 to 2, e.g. 5
         * maps to NULL.
         */
        public static Status valueOf(int value) {
            switch (value) {
                case 0:
                    return IDLE;
                case 1:
                    return BUSY;
                case 2:
                    return PAUSE;
                default:
                    return NULL;
            }
        }
    }

    /**
     * Invokes action 1 with no arguments; the outcome reaches completedHandler asynchronously, and
     * lookup or dispatch errors surface as IotException.
     */
    public void startWork(final CompletedHandler completedHandler) throws IotException {
        Action action = getService().getAction(AIID_StartWork);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, completedHandler);
    }

    /**
     * Same pattern as startWork, using action 2.
     */
    public void pause(final CompletedHandler completedHandler) throws IotException {
        Action action = getService().getAction(AIID_Pause);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, completedHandler);
    }

    /**
     * Same pattern as startWork, using action 3.
     */
    public void stopWorking(final CompletedHandler completedHandler) throws IotException {
        Action action = getService().getAction(AIID_StopWorking);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, completedHandler);
    }

    /**
     * Invokes action 4 rather than 3, with the speed level as its single argument.
     */
    public void stopWorkingWithSpeed(int speed, final CompletedHandler completedHandler) throws IotException {
        Action action = getService().getAction(AIID_StartWorkingWithSppeed);

        // Fetches the speed-level property from the service model and sets the integer speed on
        // it, so the argument carries PIID 3 with that value.
        Property speedPro = getService().getProperty(PIID_SpeedLevel);
        speedPro.setValue(speed);
        action.addArgument(speedPro);

        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, completedHandler);
    }

    /**
     * Builds a one-element list holding the switch-status property with the new value and sends it
     * as a property write; the result is reported only through completedHandler.
     */
    public void setSwitchStatus(Boolean val, final CompletedHandler completedHandler) throws IotException {
        List<Property> setProperties = new ArrayList<>();
        Property property = getService().getProperty(PIID_SwitchStatus);
        property.setValue(val);
        setProperties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, setProperties, completedHandler);
    }

    /**
     * Requests the single switch-status property and converts the controller's List<Property>
     * callback into a Boolean callback.
     */
    public void getSwitchStatus(final CommonHandler<Boolean> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_SwitchStatus));
        // The anonymous handler adapts the result type; errors from the controller are forwarded
        // unchanged to the caller's handler.
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                // Indexes the returned properties by instance ID; if two entries shared an ID, the
                // later one would replace the earlier in the map.
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                // The lookup key must be the same PIID that was requested above.
                Property property = result.get(PIID_SwitchStatus);
                // Only a value the property itself reports as valid is passed on; otherwise the
                // caller receives CLIENT_REQUEST_ERROR instead of a default.
                if (property.isValueValid()) {
                    // The value is cast directly, so it must arrive as a Boolean for this call to
                    // succeed.
                    commonHandler.onSucceed(((Boolean) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Reads the fault property the same way as getSwitchStatus, delivering it as an Integer.
     */
    public void getDeviceFault(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_DeviceFault));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_DeviceFault);
                if (property.isValueValid()) {
                    // Direct cast, so the value must arrive as an Integer; the code is passed on
                    // without interpretation.
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Takes a Double, while the action form in stopWorkingWithSpeed sets an int on the same
     * property.
     */
    public void setSpeedLevel(Double val, final CompletedHandler completedHandler) throws IotException {
        List<Property> setProperties = new ArrayList<>();
        Property property = getService().getProperty(PIID_SpeedLevel);
        property.setValue(val);
        setProperties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, setProperties, completedHandler);
    }

    /**
     * Reads the speed level and delivers it as a Double regardless of the numeric type the device
     * returns.
     */
    public void getSpeedLevel(final CommonHandler<Double> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_SpeedLevel));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                // Looks up PIID 3 in the map built from the response.
                Property property = result.get(PIID_SpeedLevel);
                if (property.isValueValid()) {
                    // Like getProperties, this parses the string form and accepts either type.
                    commonHandler.onSucceed(Double.valueOf(property.getValue().toString()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Writes the mode's integer code, e.g. HIIT sends 4; passing Mode.NULL would send -1.
     */
    public void setMode(Mode mode, final CompletedHandler completedHandler) throws IotException {
        List<Property> setProperties = new ArrayList<>();
        Property property = getService().getProperty(PIID_Mode);
        property.setValue(mode.getValue());
        setProperties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, setProperties, completedHandler);
    }

    /**
     * Reads the mode code and converts it with Mode.valueOf before calling back.
     */
    public void getMode(final CommonHandler<Mode> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_Mode));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_Mode);
                if (property.isValueValid()) {
                    // The raw value is cast to int, so it must arrive as an Integer; an unknown
                    // code such as 8 is reported as Mode.NULL through onSucceed, not as a failure.
                    Mode mode = Mode.valueOf((int) property.getValue());
                    commonHandler.onSucceed(mode);
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Single-property read of the current distance, delivered as an Integer.
     */
    public void getCurrentDistance(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_CurrentDistance));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_CurrentDistance);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Single-property read of the current calorie value, delivered as an Integer.
     */
    public void getCurrentCalorieConsumption(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_CurrentCalorieConsumption));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_CurrentCalorieConsumption);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Reads the status code and converts it with Status.valueOf before calling back.
     */
    public void getStatus(final CommonHandler<Status> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_Status));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_Status);
                if (property.isValueValid()) {
                    // An unknown code such as 3 yields Status.NULL through onSucceed rather than a
                    // failure callback.
                    Status status = Status.valueOf((int) property.getValue());
                    commonHandler.onSucceed(status);
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Single-property read of the working time, delivered as an Integer.
     */
    public void getWorkingTime(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_WorkingTime));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_WorkingTime);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Single-property read of the remaining distance, delivered as an Integer.
     */
    public void getLeftDistance(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_LeftDistance));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_LeftDistance);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Single-property read of the remaining time, delivered as an Integer with no fallback, unlike
     * getProperties.
     */
    public void getLeftTime(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_LeftTime));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_LeftTime);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Writes the target distance as a one-property request, reported through completedHandler.
     */
    public void setTargetDistance(Integer val, final CompletedHandler completedHandler) throws IotException {
        List<Property> setProperties = new ArrayList<>();
        Property property = getService().getProperty(PIID_TargetDistance);
        property.setValue(val);
        setProperties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, setProperties, completedHandler);
    }

    /**
     * Reads back PIID 11, the property setTargetDistance writes.
     */
    public void getTargetDistance(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_TargetDistance));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_TargetDistance);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Writes the target time as a one-property request.
     */
    public void setTargetTime(Integer val, final CompletedHandler completedHandler) throws IotException {
        List<Property> setProperties = new ArrayList<>();
        Property property = getService().getProperty(PIID_TargetTime);
        property.setValue(val);
        setProperties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, setProperties, completedHandler);
    }

    /**
     * Reads back PIID 12, the property setTargetTime writes.
     */
    public void getTargetTime(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_TargetTime));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_TargetTime);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Reads PIID 14; its writer is setTargetCalorie further down.
     */
    public void getTargetCalorie(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_TargetCalorieConsumption));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_TargetCalorieConsumption);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Writes PIID 14, the same property getTargetCalorie reads.
     */
    public void setTargetCalorie(Integer val, final CompletedHandler completedHandler) throws IotException {
        List<Property> setProperties = new ArrayList<>();
        Property property = getService().getProperty(PIID_TargetCalorieConsumption);
        property.setValue(val);
        setProperties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, setProperties, completedHandler);
    }

    /**
     * Single-property read of the step count, delivered as an Integer.
     */
    public void getStep(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_Step));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_Step);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Writes the target step count as a one-property request.
     */
    public void setTargetSteps(Integer val, final CompletedHandler completedHandler) throws IotException {
        List<Property> setProperties = new ArrayList<>();
        Property property = getService().getProperty(PIID_TargetSteps);
        property.setValue(val);
        setProperties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, setProperties, completedHandler);
    }

    /**
     * Reads back PIID 15, the property setTargetSteps writes.
     */
    public void getTargetSteps(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_TargetSteps));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_TargetSteps);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Single-property read of PIID 16, delivered as an Integer.
     */
    public void getLeftCalorie(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_LeftCalorieConsumption));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_LeftCalorieConsumption);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Single-property read of PIID 17, delivered as an Integer.
     */
    public void getLeftSteps(final CommonHandler<Integer> commonHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_LeftSteps));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                commonHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_LeftSteps);
                if (property.isValueValid()) {
                    commonHandler.onSucceed(((Integer) property.getValue()));
                } else {
                    commonHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }

            }
        });
    }

    /**
     * Plain snapshot of all seventeen properties as filled by getProperties; fields are public and
     * mutable, and mMode may be null when the mode value was not valid.
     */
    public static class KsmbM1Data {
        public boolean mSwitchStatus;
        public int mDeviceFault;
        public double mSpeedLevel;
        public Mode mMode;
        public int mCurrentDistance;
        public int mCurrentCalorieConsumption;
        public Status mStatus;
        public int mWorkingTime;
        public int mLeftDistance;
        public int mLeftTime;
        public int mTargetDistance;
        public int mTargetTime;
        public int mStep;
        public int mTargetCalorie;
        public int mTargetSteps;
        public int mLeftCalorie;
        public int mLeftSteps;

        /**
         * Copies each argument into its field in the same order as the PIIDs; a caller swapping
         * two same-typed int arguments would get no compile error, so argument order matters.
         */
        public KsmbM1Data(boolean switchStatus,
                          int deviceFault,
                          double speedLevel,
                          Mode mode,
                          int currentDistance,
                          int currentCalorieConsumption,
                          Status status,
                          int workingTime,
                          int leftDistance,
                          int leftTime,
                          int targetDistance,
                          int targetTime,
                          int step,
                          int targetCalorie,
                          int targetSteps,
                          int leftCalorie,
                          int leftSteps) {
            mSwitchStatus = switchStatus;
            mDeviceFault = deviceFault;
            mSpeedLevel = speedLevel;
            mMode = mode;
            mCurrentDistance = currentDistance;
            mCurrentCalorieConsumption = currentCalorieConsumption;
            mStatus = status;
            mWorkingTime = workingTime;
            mLeftDistance = leftDistance;
            mLeftTime = leftTime;
            mTargetDistance = targetDistance;
            mTargetTime = targetTime;
            mStep = step;
            mTargetCalorie = targetCalorie;
            mTargetSteps = targetSteps;
            mLeftCalorie = leftCalorie;
            mLeftSteps = leftSteps;
        }

        /**
         * Renders every field by name for logging; mMode and mStatus print their enum names, and
         * mMode prints "null" when unset.
         */
        @Override
        public String toString() {
            return "KsmbM1Data{" +
                    "mSwitchStatus=" + mSwitchStatus +
                    ", mDeviceFault=" + mDeviceFault +
                    ", mSpeedLevel=" + mSpeedLevel +
                    ", mMode=" + mMode +
                    ", mCurrentDistance=" + mCurrentDistance +
                    ", mCurrentCalorieConsumption=" + mCurrentCalorieConsumption +
                    ", mStatus=" + mStatus +
                    ", mWorkingTime=" + mWorkingTime +
                    ", mLeftDistance=" + mLeftDistance +
                    ", mLeftTime=" + mLeftTime +
                    ", mTargetDistance=" + mTargetDistance +
                    ", mTargetTime=" + mTargetTime +
                    ", mStep=" + mStep +
                    ", mTargetCalorie=" + mTargetCalorie +
                    ", mTargetSteps=" + mTargetSteps +
                    ", mLeftCalorie=" + mLeftCalorie +
                    ", mLeftSteps=" + mLeftSteps +
                    '}';
        }
    }


    /**
     * Callback for getProperties: onSucceed receives the assembled snapshot, onFailed receives the
     * controller's error unchanged.
     */
    public interface GetPropertiesCompletedHandler {
        void onSucceed(KsmbM1Data data);

        void onFailed(IotError error);
    }

    /**
     * Reads all seventeen properties in a single controller request and builds one KsmbM1Data;
     * unlike the single getters, an invalid value falls back to a default instead of failing the
     * call.
     */
    public void getProperties(final GetPropertiesCompletedHandler mIHandler) throws IotException {
        List<Property> getProperties = new ArrayList<>();
        getProperties.add(getService().getProperty(PIID_SwitchStatus));
        getProperties.add(getService().getProperty(PIID_DeviceFault));
        getProperties.add(getService().getProperty(PIID_SpeedLevel));
        getProperties.add(getService().getProperty(PIID_Mode));
        getProperties.add(getService().getProperty(PIID_CurrentDistance));
        getProperties.add(getService().getProperty(PIID_CurrentCalorieConsumption));
        getProperties.add(getService().getProperty(PIID_Status));
        getProperties.add(getService().getProperty(PIID_WorkingTime));
        getProperties.add(getService().getProperty(PIID_LeftDistance));
        getProperties.add(getService().getProperty(PIID_LeftTime));
        getProperties.add(getService().getProperty(PIID_TargetDistance));
        getProperties.add(getService().getProperty(PIID_TargetTime));
        getProperties.add(getService().getProperty(PIID_Step));
        getProperties.add(getService().getProperty(PIID_TargetCalorieConsumption));
        getProperties.add(getService().getProperty(PIID_TargetSteps));
        getProperties.add(getService().getProperty(PIID_LeftCalorieConsumption));
        getProperties.add(getService().getProperty(PIID_LeftSteps));
        // Only a controller failure reaches mIHandler.onFailed; individual invalid values never
        // do.
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, getProperties, new CommonHandler<List<Property>>() {
            public void onFailed(IotError error) {
                mIHandler.onFailed(error);
            }

            public void onSucceed(List<Property> properties) {
                // Every requested PIID is then fetched from this map, so the response must contain
                // an entry for each one.
                Map<Integer, Property> result = new HashMap<>();
                for (Property p : properties) {
                    result.put(p.getInstanceID(), p);
                }

                Property property = result.get(PIID_SwitchStatus);
                // Default false when the switch value is not valid.
                Boolean switchStatus = false;
                if (property.isValueValid()) {
                    switchStatus = (Boolean) property.getValue();
                }
                property = result.get(PIID_DeviceFault);
                // Default fault code 0 when the value is not valid.
                int deviceFault = 0;
                if (property.isValueValid()) {
                    deviceFault = (int) property.getValue();
                }
                property = result.get(PIID_SpeedLevel);
                // Default speed 1.0 when invalid.
                double speedLevel = 1;
                if (property.isValueValid()) {
                    // Parsing the string form means an Integer 3 becomes 3.0 and a Float 2.5
                    // becomes 2.5.
                    speedLevel = Double.valueOf(property.getValue().toString()).doubleValue();
                }
                property = result.get(PIID_Mode);
                // Unlike status below, the mode is left null when invalid and not replaced with
                // Mode.NULL.
                Mode mode = null;
                if (property.isValueValid()) {
                    mode = Mode.valueOf((int) property.getValue());
                }
                property = result.get(PIID_CurrentDistance);
                int curDistance = 0;
                if (property.isValueValid()) {
                    curDistance = ((Integer) property.getValue());
                }
                property = result.get(PIID_CurrentCalorieConsumption);
                int curCalorie = 0;
                if (property.isValueValid()) {
                    curCalorie = (Integer) property.getValue();
                }
                property = result.get(PIID_Status);

                // Status.valueOf never returns null, so status is null here only when the value
                // was invalid.
                Status status = null;
                if (property.isValueValid()) {
                    status = Status.valueOf((int) property.getValue());
                }
                // Normalises that invalid case to Status.NULL, so mStatus is never null in the
                // snapshot.
                if (null == status) {
                    status = Status.NULL;
                }
                property = result.get(PIID_WorkingTime);
                // The int casts here and below need the value to arrive as an Integer; defaults
                // are 0 for working time, distances and step count.
                int workingTime = 0;
                if (property.isValueValid()) {
                    workingTime = (int) property.getValue();
                }

                property = result.get(PIID_LeftDistance);
                // Declared as Integer so leftTime can start from it when the remaining-time value
                // is invalid.
                Integer leftDis = 0;
                if (property.isValueValid()) {
                    leftDis = (Integer) property.getValue();
                }
                property = result.get(PIID_LeftTime);
                // falls back to the left distance when the left time is not valid
                Integer leftTime = leftDis;
                if (property.isValueValid()) {
                    leftTime = (int) property.getValue();
                }
                property = result.get(PIID_TargetDistance);
                int targetDistance = 0;
                if (property.isValueValid()) {
                    targetDistance = ((int) property.getValue());
                }
                property = result.get(PIID_TargetTime);
                int targetTime = 0;
                if (property.isValueValid()) {
                    targetTime = ((int) property.getValue());
                }
                property = result.get(PIID_Step);
                int step = 0;
                if (property.isValueValid()) {
                    step = ((int) property.getValue());
                }
                property = result.get(PIID_TargetCalorieConsumption);
                // Default target calorie is 1000 rather than 0 when invalid.
                int targetCalorie = 1000;
                if (property.isValueValid()) {
                    Log.d(TAG, "Target Calorie is valid");
                    targetCalorie = (int) property.getValue();
                }

                property = result.get(PIID_TargetSteps);
                // Target steps, remaining calorie and remaining steps default to 1 rather than 0
                // when invalid.
                int targetSteps = 1;
                if (property.isValueValid()) {
                    Log.d(TAG, "Target steps is valid");
                    targetSteps = (int) property.getValue();
                }

                property = result.get(PIID_LeftCalorieConsumption);
                int leftCalorie = 1;
                if (property.isValueValid()) {
                    Log.d(TAG, "Left calorie is valid");
                    leftCalorie = (int) property.getValue();
                }

                property = result.get(PIID_LeftSteps);
                int leftSteps = 1;
                if (property.isValueValid()) {
                    Log.d(TAG, "Left steps is valid");
                    leftSteps = (int) property.getValue();
                }

                // the left-distance slot carries leftDis, the left-time slot carries leftTime
                KsmbM1Data data = new KsmbM1Data(switchStatus,
                        deviceFault,
                        speedLevel,
                        mode,
                        curDistance,
                        curCalorie,
                        status,
                        workingTime,
                        leftDis,
                        leftTime,
                        targetDistance,
                        targetTime,
                        step,
                        targetCalorie,
                        targetSteps,
                        leftCalorie,
                        leftSteps);
                // Called once after every field has been resolved; the snapshot is handed over
                // only after all seventeen lookups finish without throwing.
                mIHandler.onSucceed(data);
            }
        });
    }
}
