/*
 * Reads, writes and triggers actions on the walking pad's main service through the shared
 * controller manager from ServiceManager, always against the Device given at construction. Getters
 * put one property, or in getProperties all eight, of the wrapped Service into a request. In the
 * reply callback they index the returned properties by instance ID, then extract and cast each
 * value, turning the integer codes of Status and Mode into enum constants. Single getters report
 * an invalid value as CLIENT_REQUEST_ERROR, while getProperties passes null for it. Setters assign
 * the new value to the service's Property before sending it, and startWork and stopWorking invoke
 * the service's actions by ID.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3;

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
 * 配置和控制跑步机，提供里程、时间、步数、速度、卡路里等信息
 */
public class WalkingPadV3Service extends AbstractService {
    private final static String TAG = "WalkingPadV3Service";

    /**
     * Property instance IDs within this service, used both to pick properties from getService for
     * a request and to find their values in the reply map.
     */
    public final static int PIID_SwitchStatus = 1;
    public final static int PIID_Status = 2;
    public final static int PIID_SpeedLevel = 3;
    public final static int PIID_Mode = 4;
    public final static int PIID_CurrentDistance = 5;
    public final static int PIID_WorkingTime = 6;
    public final static int PIID_CurrentStepCount = 7;
    public final static int PIID_CurrentCalorieConsumption = 8;
    /**
     * Action instance IDs passed to getAction by startWork and stopWorking.
     */
    public final static int AIID_StartWork = 1;
    public final static int AIID_StopWorking = 2;

    /**
     * Target device, fixed at construction and passed with every read, write and action call.
     */
    private Device mDevice;
    /**
     * Stores only the device and passes no Service to AbstractService. KsmbV3WalkingPad builds
     * this service through the two-argument form.
     */
    public WalkingPadV3Service(Device mDevice) {
        this.mDevice = mDevice;
    }

    public WalkingPadV3Service(Device mDevice, Service mService) {
        super(mService);
        this.mDevice = mDevice;
    }

    /**
     * 获取属性：当前消耗的卡路里量
     */
    public void getCurrentCalorieConsumption(final CommonHandler<Integer> mIHandler) throws IotException {
        // Requests only PIID_CurrentCalorieConsumption (8). The value is delivered later through
        // the anonymous handler.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_CurrentCalorieConsumption));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                // Keys the reply by instance ID so the lookup does not depend on reply order. A
                // duplicate ID keeps the later entry.
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_CurrentCalorieConsumption);
                // Only a valid value is cast and delivered. The cast to Integer means the device
                // must report this property as an integer.
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed(((Integer)mProperty.getValue()));
                } else {
                    // An invalid value becomes CLIENT_REQUEST_ERROR, so the caller never receives
                    // a null Integer from this getter.
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }

            @Override
            public void onFailed(IotError iotError) {
                // Controller errors pass through unchanged, keeping them apart from the
                // invalid-value case.
                mIHandler.onFailed(iotError);
            }
        });
    }

    /**
     * 获取属性：当前距离
     */
    public void getCurrentDistance(final CommonHandler<Integer> mIHandler) throws IotException {
        // Uses the same single-property pattern, keyed by PIID_CurrentDistance (5) and cast to
        // Integer.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_CurrentDistance));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_CurrentDistance);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed(((Integer)mProperty.getValue()));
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
     * 获取属性：当前步数
     */
    public void getCurrentStepCount(final CommonHandler<Integer> mIHandler) throws IotException {
        // Uses the same single-property pattern, keyed by PIID_CurrentStepCount (7) and cast to
        // Integer.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_CurrentStepCount));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_CurrentStepCount);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed(((Integer)mProperty.getValue()));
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
     * 获取属性：模式
     */
    public void getMode(final CommonHandler<Mode> mIHandler) throws IotException {
        // Uses the same single-property pattern for PIID_Mode (4), but converts the integer code
        // to a Mode before delivering it.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_Mode));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_Mode);
                if (mProperty.isValueValid()) {
                    // Mode.valueOf maps 1 to AUTO, 2 to NONE and any other code to Mode.NULL. A
                    // valid but unknown code therefore still reaches onSucceed, as Mode.NULL.
                    Mode mMode = Mode.valueOf(((Integer)mProperty.getValue()));
                    mIHandler.onSucceed(mMode);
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
        // Requests all eight properties in one controller call, so a single callback fills every
        // argument of GetPropertiesCompletedHandler.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_SwitchStatus));
        properties.add(service.getProperty(PIID_Status));
        properties.add(service.getProperty(PIID_SpeedLevel));
        properties.add(service.getProperty(PIID_Mode));
        properties.add(service.getProperty(PIID_CurrentDistance));
        properties.add(service.getProperty(PIID_WorkingTime));
        properties.add(service.getProperty(PIID_CurrentStepCount));
        properties.add(service.getProperty(PIID_CurrentCalorieConsumption));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Boolean switchStatus;
                Status status;
                Double speedLevel;
                Mode mode;
                Integer currentDistance;
                Integer workingTime;
                Integer currentStepCount;
                Integer currentCalorieConsumption;
                // Property switch_status
                switchStatus = null;
                Property mProperty = tmp.get(PIID_SwitchStatus);
                if (mProperty.isValueValid()) {
                    switchStatus = (Boolean)mProperty.getValue();
                }
                // Property status
                status = null;
                mProperty = tmp.get(PIID_Status);
                if (mProperty.isValueValid()) {
                     // A Java null here means the value was invalid, while Status.NULL means a
                     // valid code other than 1 or 2. For example, a reported 1 gives IDLE.
                     status = Status.valueOf(((Integer)mProperty.getValue()));
                }
                // Property speed_level
                speedLevel = null;
                mProperty = tmp.get(PIID_SpeedLevel);
                if (mProperty.isValueValid()) {
                    // Speed level is read as a Double, unlike the integer counters around it, so
                    // the device must report it with a floating-point type.
                    speedLevel = (Double)mProperty.getValue();
                }
                // Property mode
                mode = null;
                mProperty = tmp.get(PIID_Mode);
                if (mProperty.isValueValid()) {
                     // Converted the same way as in getMode, so the mode argument may be null, a
                     // known constant or Mode.NULL.
                     mode = Mode.valueOf(((Integer)mProperty.getValue()));
                }
                // Property current_distance
                currentDistance = null;
                mProperty = tmp.get(PIID_CurrentDistance);
                if (mProperty.isValueValid()) {
                    currentDistance = (Integer)mProperty.getValue();
                }
                // Property working_time
                workingTime = null;
                mProperty = tmp.get(PIID_WorkingTime);
                if (mProperty.isValueValid()) {
                    workingTime = (Integer)mProperty.getValue();
                }
                // Property current_step_count
                currentStepCount = null;
                mProperty = tmp.get(PIID_CurrentStepCount);
                if (mProperty.isValueValid()) {
                    currentStepCount = (Integer)mProperty.getValue();
                }
                // Property current_calorie_consumption
                currentCalorieConsumption = null;
                mProperty = tmp.get(PIID_CurrentCalorieConsumption);
                if (mProperty.isValueValid()) {
                    currentCalorieConsumption = (Integer)mProperty.getValue();
                }

                // Arguments follow the order declared in GetPropertiesCompletedHandler, which
                // matches the order of the PIID constants from 1 to 8.
                mIHandler.onSucceed(switchStatus, status, speedLevel, mode, currentDistance, workingTime, currentStepCount, currentCalorieConsumption);
            }

            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }
        });
    }

    /**
     * 获取属性：速度等级
     */
    public void getSpeedLevel(final CommonHandler<Double> mIHandler) throws IotException {
        // Uses the same single-property pattern for PIID_SpeedLevel (3), delivering the value as a
        // Double.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_SpeedLevel));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_SpeedLevel);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed(((Double)mProperty.getValue()));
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
     * 获取属性：运行状态
     */
    public void getStatus(final CommonHandler<Status> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_Status));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_Status);
                if (mProperty.isValueValid()) {
                    // Integer code converted through Status.valueOf, so a reported 2 yields BUSY
                    // and any code other than 1 or 2 yields Status.NULL.
                    Status mStatus = Status.valueOf(((Integer)mProperty.getValue()));
                    mIHandler.onSucceed(mStatus);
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
     * 获取属性：开启状态
     */
    public void getSwitchStatus(final CommonHandler<Boolean> mIHandler) throws IotException {
        // Uses the same single-property pattern for PIID_SwitchStatus (1). The value is cast to
        // Boolean, so the device must report it as a boolean.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_SwitchStatus));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_SwitchStatus);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed(((Boolean)mProperty.getValue()));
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
     * 获取属性：跑步时间
     */
    public void getWorkingTime(final CommonHandler<Integer> mIHandler) throws IotException {
        // Uses the same single-property pattern for PIID_WorkingTime (6), cast to Integer.
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        properties.add(service.getProperty(PIID_WorkingTime));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onSucceed(List<Property> properties) {
                Map<Integer, Property> tmp = new HashMap<Integer, Property>();
                for (Property property : properties) {
                    tmp.put(property.getInstanceID(), property);
                }
                Property mProperty = tmp.get(PIID_WorkingTime);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed(((Integer)mProperty.getValue()));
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
     * 设置属性：模式
     */
    public void setMode(Mode value, CompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        // The new value is assigned to the Property taken from the service, and that object is
        // what gets sent to the device.
        Property property = service.getProperty(PIID_Mode);
        // The enum is sent as its integer code, for example AUTO as 1 and NONE as 2. Passing
        // Mode.NULL would send -1.
        property.setValue(value.getValue());
        properties.add(property);
        // The outcome of the write is reported only through mIHandler, and no local state is
        // updated here on success.
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, properties, mIHandler);
    }

    /**
     * 设置属性：速度等级
     */
    public void setSpeedLevel(Double value, CompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        Property property = service.getProperty(PIID_SpeedLevel);
        // The Double is assigned as given, with no range check in this method.
        property.setValue(value);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, properties, mIHandler);
    }

    /**
     * 设置属性：开启状态
     */
    public void setSwitchStatus(Boolean value, CompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<Property>();
        Service service = getService();
        Property property = service.getProperty(PIID_SwitchStatus);
        // The Boolean is assigned as given and sent as a single-property write.
        property.setValue(value);
        properties.add(property);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, properties, mIHandler);
    }

    /**
     * 执行 [开始运动]
     */
    public void startWork(CompletedHandler mIHandler) throws IotException {
        Service mService = getService();
        // Looks up action 1 and invokes it as retrieved; no arguments are set on the action in
        // this method.
        Action action = mService.getAction(AIID_StartWork);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, mIHandler);
    }

    /**
     * 执行 [停止运动]
     */
    public void stopWorking(CompletedHandler mIHandler) throws IotException {
        Service mService = getService();
        // Looks up action 2 and invokes it the same way as startWork.
        Action action = mService.getAction(AIID_StopWorking);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, mIHandler);
    }

    /**
     * 枚举类型：运行状态
     * -1、NULL
     * 1、IDLE
     * 2、BUSY
     */
    public static enum Status {
        /**
         * NULL (-1) is the constant valueOf returns for any code other than 1 or 2.
         */
        IDLE(1), BUSY(2), NULL(-1);
        int value;
        Status(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        /**
         * Takes an int, unlike the compiler-generated valueOf(String). It never throws and returns
         * NULL for an unknown code such as 0 or 3.
         */
        public static Status valueOf(int value) {
            switch(value) {
                case 1:
                    return IDLE;
                case 2:
                    return BUSY;
                 default:
                    return NULL;
            }
        }
    }
    /**
     * 枚举类型：模式
     * -1、NULL
     * 1、AUTO
     * 2、NONE
     */
    public static enum Mode {
        /**
         * NULL (-1) is what valueOf returns for any code other than 1 or 2. It is also what
         * setMode would send if passed this constant.
         */
        AUTO(1), NONE(2), NULL(-1);
        int value;
        Mode(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        /**
         * Int lookup used by getMode and getProperties. It returns NULL rather than throwing for
         * an unknown code.
         */
        public static Mode valueOf(int value) {
            switch(value) {
                case 1:
                    return AUTO;
                case 2:
                    return NONE;
                 default:
                    return NULL;
            }
        }
    }

    /**
     * 批量获取属性的回调
     */
    public interface GetPropertiesCompletedHandler {
        /**
         * Each argument is null when its value was invalid. status and mode may also be their enum
         * NULL constant when the device sent an unknown code.
         */
        public void onSucceed(Boolean switchStatus, Status status, Double speedLevel, Mode mode, Integer currentDistance, Integer workingTime, Integer currentStepCount, Integer currentCalorieConsumption);
        /**
         * Receives only the error from the controller call. Invalid individual values arrive as
         * nulls in onSucceed instead.
         */
        public void onFailed(IotError iotError);
    }
}
