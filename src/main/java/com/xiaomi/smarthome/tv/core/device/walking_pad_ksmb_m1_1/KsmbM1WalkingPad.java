/*
 * Typed wrapper for a treadmill device that exposes three spec services as fields: information (id
 * 1), walking pad (id 2) and extra (id 3). create checks the vendor and name of the device URN,
 * then initService binds the three services; a device lacking any of them yields null.
 * subscribeProperties and unsubscribeProperties pass every notifiable property of the device to
 * the controller manager. The Parcelable members write the instance as its Device alone and
 * rebuild it from that.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.PropertiesChangedListener;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.Service;
import com.mi.iot.common.urn.UrnType;
import com.mi.iot.service.manager.ISpecCtrlManager;
import com.mi.iot.service.manager.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class KsmbM1WalkingPad extends AbstractDevice {
    private static final String TAG = "KsmbM1WalkingPad";

    /**
     * Service instance ids looked up on the Device; each is paired with the public field below
     * that holds its wrapper.
     */
    public final static int SIID_DeviceInformationService = 1;
    public DeviceInformationService mDeviceInformationService;

    public final static int SIID_WalkingPadService = 2;
    public WalkingPadM1Service mWalkingPadM1Service;

    public final static int SIID_WalkingPadExtraService = 3;
    public WalkingPadM1ExtraService mWalkingPadM1ExtraService;

    /**
     * Compared, ignoring case, with the device URN's vendor followed by its name.
     */
    private static final String DEVICE_TYPE = "ksmb-m1treadmill";

    /**
     * Synchronized on the class. Returns null when the URN does not match or any of the three
     * services is missing, so callers must check for null.
     */
    public static synchronized KsmbM1WalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType urn = device.getDeviceType();
        // Plain concatenation with no separator: if the vendor were "ksmb-m1" and the name
        // "treadmill", the result "ksmb-m1treadmill" would match.
        String type = urn.getVendor() + urn.getName();
        if(!type.equalsIgnoreCase(DEVICE_TYPE)){
            return null;
        }
        KsmbM1WalkingPad service = new KsmbM1WalkingPad(device);
        if (!service.initService(device)) {
            return null;
        }
        return service;
    }

    /**
     * Checks services in the order 1, 2, 3 and stops at the first missing one. Wrappers already
     * built for the services found before it stay assigned even though false is returned.
     */
    private boolean initService(Device device) {
        if (device != null) {
            Service mService = device.getService(SIID_DeviceInformationService);
            if (mService != null) {
                mDeviceInformationService = new DeviceInformationService(device, mService);
                mService = device.getService(SIID_WalkingPadService);
                if (mService != null) {
                    mWalkingPadM1Service = new WalkingPadM1Service(device, mService);
                    mService = device.getService(SIID_WalkingPadExtraService);
                    if (mService != null) {
                        mWalkingPadM1ExtraService = new WalkingPadM1ExtraService(device,mService);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects the notifiable properties of every service on the device, not only the three
     * wrapped ones, and subscribes them in one call.
     */
    public void subscribeProperties(CommonHandler<java.util.List<Property>> handler,
                        PropertiesChangedListener listener){
        ISpecCtrlManager mISpecCtrlManager = ServiceManager.getInstance().getControllerManager();
        List<Service> mServiceList = getDevice().getServices();
        List<Property> notifiableProperties = new ArrayList<Property>();
        for(Service service : mServiceList){
            List<Property> properties = service.getProperties();
            for(Property property : properties){
                // Only properties whose definition is marked notifiable are included; all others
                // are left out of the subscription.
                if(property.getDefinition().isNotifiable()){
                    notifiableProperties.add(property);
                }
            }
        }
        mISpecCtrlManager.subscribe(mDevice,notifiableProperties,handler,listener);
    }

    public void unsubscribeProperties(CommonHandler<java.util.List<Property>> handler){
        ISpecCtrlManager mISpecCtrlManager = ServiceManager.getInstance().getControllerManager();
        List<Service> mServiceList = getDevice().getServices();
        List<Property> notifiableProperties = new ArrayList<Property>();
        for(Service service : mServiceList){
            List<Property> properties = service.getProperties();
            for(Property property : properties){
                if(property.getDefinition().isNotifiable()){
                    notifiableProperties.add(property);
                }
            }
        }
        // The list is rebuilt the same way as in subscribeProperties, so it matches the subscribed
        // set as long as the device's services are unchanged.
        mISpecCtrlManager.unsubscribe(mDevice,notifiableProperties,handler);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Device is written; the Parcel constructor rebuilds the service wrappers from
        // it.
        dest.writeParcelable(getDevice(), flags);
    }

    private KsmbM1WalkingPad() {
        super();
    }

    private KsmbM1WalkingPad(Device device) {
        super(device);
    }

    /**
     * Unlike create, a failed initService here only logs, so the returned object can have null
     * service fields.
     */
    private KsmbM1WalkingPad(Parcel in) {
        mDevice = (Device) in.readParcelable(Device.class.getClassLoader());
        if (!initService(mDevice)) {
            Log.e(TAG, "initService failed");
        }
    }

    /**
     * Required by Parcelable; unmarshalling goes through the private Parcel constructor.
     */
    public static final Parcelable.Creator<KsmbM1WalkingPad> CREATOR = new Parcelable.Creator<KsmbM1WalkingPad>() {
        @Override
        public KsmbM1WalkingPad createFromParcel(Parcel in) {
            return new KsmbM1WalkingPad(in);
        }

        @Override
        public KsmbM1WalkingPad[] newArray(int size) {
            return new KsmbM1WalkingPad[size];
        }
    };
}
