/*
 * Wraps a Device as a walking pad and binds its two services, information at SIID 1 and
 * walking-pad control at SIID 2, to public fields that callers use. create accepts a device only
 * if its vendor and name together match the expected type ignoring case and both services exist,
 * and returns null otherwise. Parcelling writes only the Device, and reading it back rebuilds the
 * service wrappers with the same initService step. subscribeProperties and unsubscribeProperties
 * gather every notifiable property across all of the device's services and pass that list to the
 * controller manager.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1;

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

public class KsmbV1WalkingPad extends AbstractDevice {

    /**
     * Compared against vendor followed directly by name, ignoring case.
     */
    private static final String DEVICE_TYPE = "Ksmb-v1Walking-pad";
    private static final String TAG = "KsmbV1WalkingPad";

    public static final int SIID_DeviceInformationService = 1;
    public static final int SIID_WalkingPadService = 2;

    public DeviceInformationService mDeviceInformationService;

    public WalkingPadV1Service mWalkingPadV1Service;

    /**
     * Create a KsmbV1WalkingPad instance by a Device instance;
     *
     * @param device
     * @return A KsmbV1WalkingPad instance, null if create failed.
     */
    public static synchronized KsmbV1WalkingPad create(Device device) {
        Log.d(TAG, "create");

        // Vendor and name are joined with nothing between them, so only their concatenation must
        // equal DEVICE_TYPE; where the text splits between the two does not matter.
        UrnType deviceType = device.getDeviceType();
        if (!((deviceType.getVendor() + deviceType.getName())).equalsIgnoreCase(DEVICE_TYPE)) {
            return null;
        }
        KsmbV1WalkingPad ksmbV1WalkingPad = new KsmbV1WalkingPad(device);
        // A device of the right type that lacks either service also yields null.
        if (!ksmbV1WalkingPad.initService(device)) {
            return null;
        }
        return ksmbV1WalkingPad;
    }

    /**
     * Returns true only when both SIID 1 and SIID 2 are present. If SIID 1 is missing, neither
     * field is set. If only SIID 2 is missing, mDeviceInformationService is already assigned when
     * false is returned.
     */
    private boolean initService(Device iDevice) {
        if (iDevice != null) {
            Service commonService = iDevice.getService(SIID_DeviceInformationService);
            if (commonService != null) {
                mDeviceInformationService = new DeviceInformationService(iDevice, commonService);
            } else {
                return false;
            }

            commonService = iDevice.getService(SIID_WalkingPadService);
            if (commonService != null) {
                mWalkingPadV1Service = new WalkingPadV1Service(iDevice, commonService);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    private KsmbV1WalkingPad(Parcel in) {
        // mDevice is the device field inherited from AbstractDevice, read back from what
        // writeToParcel wrote.
        mDevice = in.readParcelable(Device.class.getClassLoader());
        // Unlike create, a failed init is only logged, so an unparcelled object can have null
        // service fields.
        if (!initService(mDevice)) {
            Log.e(TAG, "initService failed");
        }
    }

    public static final Parcelable.Creator<KsmbV1WalkingPad> CREATOR = new Parcelable.Creator<KsmbV1WalkingPad>() {
        public KsmbV1WalkingPad createFromParcel(Parcel in) {
            return new KsmbV1WalkingPad(in);
        }

        public KsmbV1WalkingPad[] newArray(int size) {
            return new KsmbV1WalkingPad[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Device is written; the service wrappers are rebuilt when the parcel is read.
        dest.writeParcelable(getDevice(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private KsmbV1WalkingPad() {
    }

    private KsmbV1WalkingPad(Device device) {
        super(device);
    }

    /**
     * Collects notifiable properties from every service on the device, not only the two wrapped
     * here, and hands them with both callbacks to the controller manager's subscribe.
     */
    public void subscribeProperties(final CommonHandler<List<Property>> commonHandler, PropertiesChangedListener listener) {
        ISpecCtrlManager specCtrlManager = ServiceManager.getInstance().getControllerManager();
        List<Service> services = getDevice().getServices();
        List<Property> propertyList = new ArrayList<>();
        for (Service service : services) {
            for (Property property : service.getProperties()) {
                if (property.getDefinition().isNotifiable()) {
                    propertyList.add(property);
                }
            }
        }
        specCtrlManager.subscribe(mDevice, propertyList, commonHandler, listener);
    }

    /**
     * Builds the same notifiable-property list as subscribeProperties, so both cover the same set
     * as long as the device's services have not changed.
     */
    public void unsubscribeProperties(CommonHandler<List<Property>> commonHandler) {
        ISpecCtrlManager specCtrlManager = ServiceManager.getInstance().getControllerManager();
        List<Service> services = getDevice().getServices();
        List<Property> propertyList = new ArrayList<>();
        for (Service service : services) {
            for (Property property : service.getProperties()) {
                if (property.getDefinition().isNotifiable()) {
                    propertyList.add(property);
                }
            }
        }
        specCtrlManager.unsubscribe(mDevice, propertyList, commonHandler);
    }
}
