/*
 * Wraps one walking-pad device service so callers can read and write its properties and invoke its
 * two speed actions. Each getter looks up Property objects by instance id from getService(), sends
 * them for the stored Device through the shared ServiceManager controller, and returns before the
 * reply arrives. The reply callback re-indexes the results by instance id, converts the value and
 * passes it to the caller's handler. Single-property getters report an invalid value as
 * CLIENT_REQUEST_ERROR, while getProperties fills in a default for each field and delivers all of
 * them in one KsmbM1ExtraData.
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
 * Every method resolves its Property or Action through getService(), so a usable Service must be
 * available to the base class before any accessor is called.
 */
public class WalkingPadM1ExtraService extends AbstractService {
    private static final String TAG = "WPM1ExtraService";

    /**
     * Target device passed to every controller call; it is assigned only in the constructors.
     */
    private Device mDevice;

    /**
     * Property instance ids within this service. The same ids serve for the getProperty lookups
     * and as keys into the reply maps, so they must match the ids the replies carry.
     */
    public static final int PIID_Lock = 1;
    public static final int PIID_StartSpeed = 2;
    public static final int PIID_MaxSpeed = 3;

    public static final int PIID_Spm = 5;
    public static final int PIID_HeartRate = 6;
    public static final int PIID_Program = 7;
    public static final int PIID_Uid = 8;
    public static final int PIID_Brightness = 9;

    /**
     * Action instance ids passed to getService().getAction by speedUp and speedDown.
     */
    public static final int AIID_SpeedUp = 1;
    public static final int AIID_SpeedDown = 2;

    /**
     * Passes no Service to the base class, unlike the two-argument form, so getService() depends
     * on whatever the base class provides by default.
     */
    public WalkingPadM1ExtraService(Device device) {
        mDevice = device;
    }

    /**
     * Hands the service description to the base class, where getService() later reads property and
     * action ids from it.
     */
    public WalkingPadM1ExtraService(Device device, Service service) {
        super(service);
        mDevice = device;
    }

    /**
     * Requests only the brightness property; the handler is called later from the controller's
     * callback, not before this method returns.
     */
    public void getBrightness(final CommonHandler<Integer> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        properties.add(getService().getProperty(PIID_Brightness));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        // Replies are matched by instance id rather than list position; if two
                        // replies share an id, the later one overwrites the earlier in the map.
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        int brightness;
                        p = retMap.get(PIID_Brightness);

                        // An invalid value becomes CLIENT_REQUEST_ERROR here, whereas
                        // getProperties would substitute brightness 1 for the same reply.
                        if (p.isValueValid()) {
                            // The cast unboxes the Object value, so it succeeds only when the
                            // reply holds an Integer.
                            brightness = (int) p.getValue();
                            mIHandler.onSucceed(brightness);
                        } else {
                            mIHandler.onFailed(IotError.CLIENT_REQUEST_ERROR);
                        }
                    }

                    @Override
                    public void onFailed(IotError error) {
                        // Transport or device errors are forwarded unchanged, so the caller sees
                        // the controller's IotError rather than a client request error.
                        mIHandler.onFailed(error);
                    }
                });


    }

    /**
     * Same single-property pattern as getBrightness; an invalid reading fails here, while
     * getProperties reports it as -1.
     */
    public void getHeartRate(final CommonHandler<Integer> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        properties.add(getService().getProperty(PIID_HeartRate));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        int heartrate;
                        p = retMap.get(PIID_HeartRate);

                        if (p.isValueValid()) {
                            heartrate = (int) p.getValue();
                            mIHandler.onSucceed(heartrate);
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
     * Reads the lock property; the reply value must be a Boolean for the cast below to unbox it.
     */
    public void getLockStatus(final CommonHandler<Boolean> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        properties.add(getService().getProperty(PIID_Lock));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        boolean lock;
                        p = retMap.get(PIID_Lock);

                        if (p.isValueValid()) {
                            lock = (boolean) p.getValue();
                            mIHandler.onSucceed(lock);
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
     * Reads only the maximum speed; an invalid value fails here, while getProperties would fall
     * back to 15.0.
     */
    public void getMaxSpeed(final CommonHandler<Double> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        properties.add(getService().getProperty(PIID_MaxSpeed));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        double maxSpeed;
                        p = retMap.get(PIID_MaxSpeed);

                        if (p.isValueValid()) {
                            // The value goes through its string form so that any boxed number is
                            // accepted, as in getProperties.
                            maxSpeed = Double.valueOf(p.getValue().toString());
                            mIHandler.onSucceed(maxSpeed);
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
     * Reads the program property as a String; an invalid value fails here, while getProperties
     * would give an empty string.
     */
    public void getProgram(CommonHandler<String> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        properties.add(getService().getProperty(PIID_Program));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        String program;
                        p = retMap.get(PIID_Program);

                        if (p.isValueValid()) {
                            program = (String) p.getValue();
                            mIHandler.onSucceed(program);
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
     * Reads all eight properties in one request and always answers with a complete KsmbM1ExtraData
     * on success, using a per-field default wherever the reply value is invalid.
     */
    public void getProperties(final GetPropertiesCompletedHandler mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();

        properties.add(getService().getProperty(PIID_Lock));
        properties.add(getService().getProperty(PIID_StartSpeed));
        properties.add(getService().getProperty(PIID_MaxSpeed));

        properties.add(getService().getProperty(PIID_Spm));
        properties.add(getService().getProperty(PIID_HeartRate));
        properties.add(getService().getProperty(PIID_Program));
        properties.add(getService().getProperty(PIID_Uid));
        properties.add(getService().getProperty(PIID_Brightness));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        // Indexing by instance id lets each field below be fetched independently
                        // of the order the controller returns replies in.
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        boolean lockStatus;
                        double startSpeed;
                        double maxSpeed;
                        int spm;
                        int heartRate;
                        String pProgram;
                        String pUid;
                        int brightness;
                        // Each block below reads one id, logs when its value is valid, and
                        // otherwise assigns a fixed fallback, so one bad field does not fail the
                        // whole request.
                        p = retMap.get(PIID_Lock);
                        if (p.isValueValid()) {
                            Log.d(TAG, "lockStatus is valid");
                            lockStatus = (boolean) p.getValue();
                        } else {
                            lockStatus = false;
                        }

                        p = retMap.get(PIID_StartSpeed);
                        if (p.isValueValid()) {
                            Log.d(TAG, "start Speed is valid");
                            // Parsing the string form accepts any boxed number: an Integer 3
                            // becomes "3" and then 3.0, and a Double 2.5 stays 2.5.
                            startSpeed = Double.valueOf(p.getValue().toString());
                        } else {
                            // Fallback start speed when the reply value is invalid.
                            startSpeed = 1.0;
                        }

                        p = retMap.get(PIID_MaxSpeed);
                        if (p.isValueValid()) {
                            Log.d(TAG, "max Speed is valid");
                            maxSpeed = Double.valueOf(p.getValue().toString());
                        } else {
                            // Fallback maximum speed when the reply value is invalid.
                            maxSpeed = 15.0;
                        }

                        p = retMap.get(PIID_Spm);
                        if (p.isValueValid()) {
                            Log.d(TAG, "spm is valid");
                            spm = (int) p.getValue();
                        } else {
                            // An invalid step rate becomes 0, which a caller cannot tell apart
                            // from a genuine reading of 0.
                            spm = 0;
                        }

                        p = retMap.get(PIID_HeartRate);
                        if (p.isValueValid()) {
                            Log.d(TAG, "Heart rate is valid");
                            heartRate = (int) p.getValue();
                        } else {
                            // -1 rather than 0 marks an invalid heart rate, so callers can tell it
                            // apart from any non-negative reading.
                            heartRate = -1;
                        }

                        p = retMap.get(PIID_Program);
                        if (p.isValueValid()) {
                            Log.d(TAG, "Program is valid");
                            pProgram = (String) p.getValue();
                        } else {
                            // Invalid program and uid values both become empty strings rather than
                            // null, so the String fields are never null when a fallback is used.
                            pProgram = "";
                        }

                        p = retMap.get(PIID_Uid);
                        if (p.isValueValid()) {
                            Log.d(TAG, "Uid is valid");
                            pUid = (String) p.getValue();
                        } else {
                            pUid = "";
                        }

                        p = retMap.get(PIID_Brightness);
                        if (p.isValueValid()) {
                            Log.d(TAG, "Brightness is valid");
                            brightness = (int) p.getValue();
                        } else {
                            // Fallback brightness when the reply value is invalid.
                            brightness = 1;
                        }

                        // Built only on the success path; on transport failure the handler gets
                        // onFailed and no data object is created.
                        KsmbM1ExtraData extraData = new KsmbM1ExtraData(lockStatus, startSpeed, maxSpeed, spm,
                                heartRate, pProgram, pUid, brightness);
                        mIHandler.onSucceed(extraData);
                    }

                    @Override
                    public void onFailed(IotError error) {
                        mIHandler.onFailed(error);
                    }
                });

    }

    /**
     * Reads the step-rate property alone; an invalid value fails here instead of becoming 0 as in
     * getProperties.
     */
    public void getSpm(final CommonHandler<Integer> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        properties.add(getService().getProperty(PIID_Spm));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        int spm;
                        p = retMap.get(PIID_Spm);

                        if (p.isValueValid()) {
                            spm = (int) p.getValue();
                            mIHandler.onSucceed(spm);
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
     * Reads the start speed alone; an invalid value fails here instead of becoming 1.0 as in
     * getProperties.
     */
    public void getStartSpeed(final CommonHandler<Double> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        properties.add(getService().getProperty(PIID_StartSpeed));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        double startSpeed;
                        p = retMap.get(PIID_StartSpeed);

                        if (p.isValueValid()) {
                            // Like getProperties, this parses the string form, which also takes
                            // integral values such as 2 and yields 2.0.
                            startSpeed = Double.valueOf(p.getValue().toString());
                            mIHandler.onSucceed(startSpeed);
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
     * Reads the uid property as a String; an invalid value fails here, while getProperties would
     * give an empty string.
     */
    public void getUid(CommonHandler<String> mIHandler) throws IotException {
        List<Property> properties = new ArrayList<>();
        properties.add(getService().getProperty(PIID_Uid));

        ServiceManager.getInstance().getControllerManager().getProperties(mDevice, properties, new
                CommonHandler<List<Property>>() {

                    @Override
                    public void onSucceed(List<Property> rets) {
                        Map<Integer, Property> retMap = new HashMap<>();
                        for (Property p : rets) {
                            retMap.put(p.getInstanceID(), p);
                        }
                        Property p;
                        String uid;
                        p = retMap.get(PIID_Uid);

                        if (p.isValueValid()) {
                            uid = (String) p.getValue();
                            mIHandler.onSucceed(uid);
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
     * Sets the value on the Property taken from the service and sends it as a one-element list; no
     * range check happens here, and the outcome goes straight to the caller's CompletedHandler.
     */
    public void setBrightness(Integer brightness, CompletedHandler mIHandler) throws IotException {
        List<Property> ps = new ArrayList<>();
        Property p = getService().getProperty(PIID_Brightness);
        p.setValue(brightness);
        ps.add(p);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, ps, mIHandler);
    }

    /**
     * Same one-property write pattern as setBrightness, applied to the lock property.
     */
    public void setLockStatus(Boolean lockStatus, CompletedHandler mIHandler) throws IotException {
        List<Property> ps = new ArrayList<>();
        Property p = getService().getProperty(PIID_Lock);
        p.setValue(lockStatus);
        ps.add(p);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, ps, mIHandler);
    }

    /**
     * Writes the maximum-speed property using the same one-element list pattern as the other
     * setters.
     */
    public void setMax(Double maxSpeed, CompletedHandler mIHandler) throws IotException {
        List<Property> ps = new ArrayList<>();
        Property p = getService().getProperty(PIID_MaxSpeed);
        p.setValue(maxSpeed);
        ps.add(p);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, ps, mIHandler);
    }

    /**
     * Writes the start-speed property using the same one-element list pattern as the other
     * setters.
     */
    public void setStartSpeed(Double startSpeed, CompletedHandler mIHandler) throws IotException {
        List<Property> ps = new ArrayList<>();
        Property p = getService().getProperty(PIID_StartSpeed);
        p.setValue(startSpeed);
        ps.add(p);
        ServiceManager.getInstance().getControllerManager().setProperties(mDevice, ps, mIHandler);
    }

    /**
     * Invokes the action with id AIID_SpeedDown exactly as getAction returns it, setting no
     * arguments; the result goes to the caller's handler.
     */
    public void speedDown(CompletedHandler mIHandler) throws IotException {
        Action action = getService().getAction(AIID_SpeedDown);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, mIHandler);
    }

    /**
     * Mirror of speedDown, using the action with id AIID_SpeedUp.
     */
    public void speedUp(CompletedHandler mIHandler) throws IotException {
        Action action = getService().getAction(AIID_SpeedUp);
        ServiceManager.getInstance().getControllerManager().invokeAction(mDevice, action, mIHandler);
    }

    /**
     * Plain holder with public mutable fields. When built by getProperties, invalid fields carry
     * that method's defaults: false, 1.0, 15.0, 0, -1, "", "" and 1.
     */
    public static class KsmbM1ExtraData {
        public boolean mLockStatus;
        public double mStartSpeed;
        public double mMaxSpeed;
        public int mSpm;
        public int mHeartRate;
        public String mProgram;
        public String mUid;
        public int mBrightness;

        public KsmbM1ExtraData(boolean lockStatus, double startSpeed, double maxSpeed, int spm, int heartRate,
                               String program, String uid, int brightness) {
            mLockStatus = lockStatus;
            mStartSpeed = startSpeed;
            mMaxSpeed = maxSpeed;
            mSpm = spm;
            mHeartRate = heartRate;
            mProgram = program;
            mUid = uid;
            mBrightness = brightness;
        }

        /**
         * Wraps the two String fields in single quotes so an empty program or uid still shows in
         * the output, as ''.
         */
        @Override
        public String toString() {
            return "KsmbM1ExtraData{" +
                    "mLockStatus=" + mLockStatus +
                    ", mStartSpeed=" + mStartSpeed +
                    ", mMaxSpeed=" + mMaxSpeed +
                    ", mSpm=" + mSpm +
                    ", mHeartRate=" + mHeartRate +
                    ", mProgram='" + mProgram + '\'' +
                    ", mUid='" + mUid + '\'' +
                    ", mBrightness=" + mBrightness +
                    '}';
        }
    }

    /**
     * getProperties calls exactly one of these methods per reply: onSucceed with the assembled
     * data, or onFailed with the controller's error.
     */
    public interface GetPropertiesCompletedHandler {
        void onSucceed(KsmbM1ExtraData data);

        void onFailed(IotError error);
    }

    /**
     * Maps raw integer codes to constants, with NULL(-1) as the catch-all for any code that is not
     * recognised.
     */
    public enum Mode {
        AUTO(1),
        NONE(2),
        NULL(-1);

        int value;

        Mode(int mode) {
            value = mode;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String). Only 1 and 2 are recognised, so
         * valueOf(7) returns NULL, whose getValue() gives -1 rather than 7.
         */
        public static Mode valueOf(int mode) {
            switch (mode) {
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
     * Same code-to-constant scheme as Mode, with NULL(-1) as the catch-all for unrecognised codes.
     */
    public enum Status {
        IDLE(1),
        BUSY(2),
        NULL(-1);

        int value;

        Status(int status) {
            value = status;
        }

        public int getValue() {
            return value;
        }

        /**
         * As in Mode, only 1 and 2 are recognised; any other input, including -1, yields NULL.
         */
        public static Status valueOf(int status) {
            switch (status) {
                case 1:
                    return IDLE;
                case 2:
                    return BUSY;
                default:
                    return NULL;
            }
        }
    }

}
