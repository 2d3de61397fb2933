/*
 * Reads, writes and triggers features of one device by numeric instance ID, sending every request
 * through the controller manager held by ServiceManager. Each single-value getter puts one
 * Property from getService() in a list, sends it asynchronously, indexes the reply by instance ID,
 * and passes either the cast value or CLIENT_REQUEST_ERROR to the caller's handler. getProperties
 * requests eight properties in one call, puts defaults in place of invalid values and returns a
 * KsmbM1V1Data snapshot through GetPropertiesCompletedHandler. Setters and actions hand the
 * caller's CompletedHandler to the controller manager unchanged. Every method looks up properties
 * or actions through getService(), so a Service must be available before any call.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1;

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
 * Service 跑步机
 */
public class WalkingPadM1V1Service extends AbstractService {
    /**
     * Property 当前卡路里消耗
     */
    public static final int PIID_CurrentCalorieConsumption = 14;
    /**
     * Property 当前距离
     */
    public static final int PIID_CurrentDistance = 8;
    /**
     * Property 故障信息
     */
    public static final int PIID_DeviceFault = 2;
    /**
     * Property 工作速度设定
     */
    public static final int PIID_SpeedLevel = 3;
    /**
     * Property 设备工作状态
     */
    public static final int PIID_Status = 18;
    /**
     * Property 步数
     */
    public static final int PIID_Step = 17;
    /**
     * Property 开关
     */
    public static final int PIID_SwitchStatus = 1;
    /**
     * Property 当前总时长
     */
    public static final int PIID_WorkingTime = 11;
    /**
     * Action instance IDs looked up with getService().getAction: 2 is sent by pause and 1 by
     * startWork. Like the PIID constants above, they are not referenced by the methods, which pass
     * literal numbers, so editing a constant alone does not change what a method requests.
     */
    public static final int AIID_Pause = 2;
    public static final int AIID_StartWork = 1;
    private static final String TAG = "WalkingPadM1V1Service";
    /**
     * Device that every property request and action call targets; set once in a constructor and
     * never reassigned.
     */
    private Device mDevice;



    /**
     * Only the device is stored; no Service is passed to the superclass here, so getService()
     * returns whatever AbstractService holds without one.
     */
    public WalkingPadM1V1Service(Device device) {
        this.mDevice = device;
    }

    /**
     * The Service given to super is the one getService() returns, and with it every property and
     * action lookup in this class.
     */
    public WalkingPadM1V1Service(Device device, Service service) {
        super(service);
        this.mDevice = device;
    }

    /**
     * Maps the integer codes of property 18 to constants; NULL stands for any code that is not 0,
     * 1 or 2, so callers always get a non-null constant from valueOf(int).
     */
    public enum Status {
        /**
         * 空闲
         */
        IDLE(0),
        /**
         * 忙碌
         */
        BUSY(1),
        /**
         * 暂停
         */
        PAUSE(2),
        /**
        * 无效
        * */
        NULL(-1);


        /**
         * Device code for the state, returned by getValue; NULL carries -1.
         */
        int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String); calls below that pass an Integer unbox to
         * this int version. Example: 2 gives PAUSE, while 5 or -1 fall out of the switch and give
         * NULL.
         */
        public static Status valueOf(int value) {
            switch (value) {
                case 0:
                    return IDLE;
                case 1:
                    return BUSY;
                case 2:
                    return PAUSE;
            }
            return NULL;
        }
    }

    /**
     * PIID_CurrentCalorieConsumption 当前卡路里消耗
     */
    public void getCurrentCalorieConsumption(final CommonHandler<Integer> mIHandler) throws IotException {
        // Requests only property 14, so the reply is expected to hold that single entry.
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(14));
        // The call returns at once; the result arrives later in one of the callbacks, and a
        // failure is forwarded with the same IotError.
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                // Keying by instance ID finds the wanted property whatever order the reply uses;
                // if two entries share an ID, the later one wins.
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                Property mProperty = propertyMap.get(14);
                // A value the device marks invalid turns into CLIENT_REQUEST_ERROR; a valid value
                // is cast to Integer, so the device must report this property as an integer.
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * PIID_CurrentDistance 当前距离
     */
    public void getCurrentDistance(final CommonHandler<Integer> mIHandler) throws IotException {
        // Same single-property pattern as the calorie getter, for property 8.
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(8));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                Property mProperty = propertyMap.get(8);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * PIID_DeviceFault 故障信息
     */
    public void getDeviceFault(final CommonHandler<Integer> mIHandler) throws IotException {
        // Same single-property pattern, for property 2; the fault value is handed back as a raw
        // integer code with no mapping.
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(2));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                Property mProperty = propertyMap.get(2);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * Fetches properties 1, 2, 3, 8, 14, 18, 11 and 17 in one request; the order in this list does
     * not matter because the reply is looked up by ID.
     */
    public void getProperties(final GetPropertiesCompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(1));
        properties.add(getService().getProperty(2));
        properties.add(getService().getProperty(3));
        properties.add(getService().getProperty(8));
        properties.add(getService().getProperty(14));
        properties.add(getService().getProperty(18));
        properties.add(getService().getProperty(11));
        properties.add(getService().getProperty(17));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                // Indexes the reply by instance ID so each of the eight properties below is picked
                // out by its number.
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                // Unlike the single getters, an invalid value here does not fail the call; each
                // field keeps its default (false, 0, 1.0 or Status.NULL) and onSucceed is still
                // called.
                boolean bSwitchStatus = false;
                Property mProperty = propertyMap.get(1);
                if (mProperty.isValueValid()) {
                    bSwitchStatus = (Boolean) mProperty.getValue();
                }
                int bDeviceFault = 0;
                mProperty = propertyMap.get(2);
                if (mProperty.isValueValid()) {
                    bDeviceFault = (Integer) mProperty.getValue();
                }
                // Speed defaults to 1.0, not 0. The value goes through toString and Double.valueOf
                // so any numeric type works: an Integer 3 becomes "3" and then 3.0, where a direct
                // cast to Double would need a Double.
                double fSpeedLevel = 1.0;
                mProperty = propertyMap.get(3);
                if (mProperty.isValueValid()) {
                    fSpeedLevel = Double.valueOf(mProperty.getValue().toString());
                }

                int fCurrentDistance = 0;
                mProperty = propertyMap.get(8);
                if (mProperty.isValueValid()) {
                    fCurrentDistance = (Integer) mProperty.getValue();
                }

                int fCurrentCalorieConsumption = 0;
                mProperty = propertyMap.get(14);
                if (mProperty.isValueValid()) {
                    fCurrentCalorieConsumption = (Integer) mProperty.getValue();
                }

                // Starts as null so the check below can tell whether a valid code was read;
                // valueOf never returns null, so only an invalid value leaves it null. Example:
                // invalid gives NULL, code 1 gives BUSY, code 7 gives NULL.
                Status mStatus = null;
                mProperty = propertyMap.get(18);
                if (mProperty.isValueValid()) {
                    mStatus = Status.valueOf((Integer) mProperty.getValue());
                }
                if(mStatus == null){
                    mStatus = Status.NULL;
                }

                int mWorkingTime = 0;
                mProperty = propertyMap.get(11);
                if (mProperty.isValueValid()) {
                    mWorkingTime = (Integer) mProperty.getValue();
                }

                int mStep = 0;
                mProperty = propertyMap.get(17);
                if (mProperty.isValueValid()) {
                    mStep = (Integer) mProperty.getValue();
                }

                // Arguments must follow the KsmbM1V1Data constructor's order; most are ints, so
                // swapping two would compile and silently mix up fields.
                mIHandler.onSucceed(new KsmbM1V1Data(bSwitchStatus, bDeviceFault, fSpeedLevel, fCurrentDistance, fCurrentCalorieConsumption,mStatus, mWorkingTime, mStep));
            }
        });
    }

    /**
     * PIID_SpeedLevel 工作速度设定
     */
    public void getSpeedLevel(final CommonHandler<Double> mIHandler) throws IotException {
        // Same single-property pattern for property 3, using the toString and Double.valueOf
        // conversion so integer and floating replies both become a Double.
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(3));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                Property mProperty = propertyMap.get(3);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed(Double.valueOf(mProperty.getValue().toString()));
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * PIID_Status 设备工作状态
     * <p>
     * value-list:
     * value: 0
     * description: 空闲
     * value: 1
     * description: 忙碌
     * value: 2
     * description: 暂停
     */
    public void getStatus(final CommonHandler<Status> mIHandler) throws IotException {
        // Only an invalid value fails; a valid code outside 0 to 2 still succeeds and is delivered
        // as Status.NULL.
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(18));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                Property mProperty = propertyMap.get(18);
                if (mProperty.isValueValid()) {
                    Status status = Status.valueOf((Integer) mProperty.getValue());
                    mIHandler.onSucceed(status);
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * PIID_Step 步数
     */
    public void getStep(final CommonHandler<Integer> mIHandler) throws IotException {
        // Same single-property pattern, for property 17.
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(17));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                Property mProperty = propertyMap.get(17);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * PIID_SwitchStatus 开关
     */
    public void getSwitchStatus(final CommonHandler<Boolean> mIHandler) throws IotException {
        // Same single-property pattern for property 1; the value is cast to Boolean, so the device
        // must report it as a boolean.
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(1));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                Property mProperty = propertyMap.get(1);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((Boolean) mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * PIID_WorkingTime 当前总时长
     */
    public void getWorkingTime(final CommonHandler<Integer> mIHandler) throws IotException {
        // Same single-property pattern, for property 11.
        List<Property> properties = new ArrayList<Property>();
        properties.add(getService().getProperty(11));
        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new CommonHandler<List<Property>>() {
            @Override
            public void onFailed(IotError iotError) {
                mIHandler.onFailed(iotError);
            }

            @Override
            public void onSucceed(List<Property> result) {
                Map<Integer, Property> propertyMap = new HashMap<Integer, Property>();
                for (Property property : result) {
                    propertyMap.put(property.getInstanceID(), property);
                }
                Property mProperty = propertyMap.get(11);
                if (mProperty.isValueValid()) {
                    mIHandler.onSucceed((Integer) mProperty.getValue());
                } else {
                    mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                }
            }
        });
    }

    /**
     * Invokes action 2 with no check of the current status; the caller's handler receives the
     * outcome directly from invokeAction.
     */
    public void pause(CompletedHandler mIHandler) throws IotException {
        Action action = getService().getAction(2);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, mIHandler);
    }

    /**
     * PIID_SpeedLevel 工作速度设定
     */
    public void setSpeedLevel(Double value, CompletedHandler mIHandler) throws IotException {
        // The value is set on the Property object returned by getService() and that same object is
        // sent to setProperties; the handler gets the result of the write.
        List<Property> properties = new ArrayList<Property>();
        Property mProperty = getService().getProperty(3);
        mProperty.setValue(value);
        properties.add(mProperty);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, properties, mIHandler);
    }

    /**
     * PIID_SwitchStatus 开关
     */
    public void setSwitchStatus(Boolean value, CompletedHandler mIHandler) throws IotException {
        // Same write pattern as setSpeedLevel, for property 1 with a Boolean value.
        List<Property> properties = new ArrayList<Property>();
        Property mProperty = getService().getProperty(1);
        mProperty.setValue(value);
        properties.add(mProperty);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, properties, mIHandler);
    }

    /**
     * Invokes action 1; like pause, the outcome goes straight to the caller's handler.
     */
    public void startWork(CompletedHandler mIHandler) throws IotException {
        Action action = getService().getAction(1);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, mIHandler);
    }


    /**
     * Snapshot that getProperties builds from one request; its public fields can be changed by any
     * holder, and a field that read an invalid value holds its default rather than a device value.
     */
    public static class KsmbM1V1Data {
        public boolean mSwitchStatus;
        public int mDeviceFault;
        public double mSpeedLevel;
        public int mCurrentDistance;
        public int mCurrentCalorieConsumption;
        public Status mStatus;
        public int mWorkingTime;
        public int mStep;

        public KsmbM1V1Data(boolean switchStatus, int deviceFault, double speedLevel, int currentDistance, int currentCalorieConsumption,Status status, int workingTime, int step) {
            mSwitchStatus = switchStatus;
            mDeviceFault = deviceFault;
            mSpeedLevel = speedLevel;
            mCurrentDistance = currentDistance;
            mCurrentCalorieConsumption = currentCalorieConsumption;
            mStatus = status;
            mWorkingTime = workingTime;
            mStep = step;
        }


        @Override
        public String toString() {
            // Lists all eight fields, which makes the snapshot readable in logs.
            return "KsmbM1Data{" +
                    "mSwitchStatus=" + mSwitchStatus +
                    ", mDeviceFault=" + mDeviceFault +
                    ", mSpeedLevel=" + mSpeedLevel +
                    ", mCurrentDistance=" + mCurrentDistance +
                    ", mCurrentCalorieConsumption=" + mCurrentCalorieConsumption +
                    ", mStatus=" + mStatus +
                    ", mWorkingTime=" + mWorkingTime +
                    ", mStep=" + mStep +
                    '}';
        }
    }
    /**
     * getProperties calls exactly one of these two methods each time the controller manager
     * answers: onFailed with the manager's error, or onSucceed with the filled snapshot.
     */
    public interface GetPropertiesCompletedHandler{
        void onSucceed(KsmbM1V1Data mData);

        void onFailed(IotError iotError);
    }

}
