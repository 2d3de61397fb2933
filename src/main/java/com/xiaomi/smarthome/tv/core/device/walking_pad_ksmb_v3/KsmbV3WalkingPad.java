/*
 * Wraps a Device as a walking pad with two typed service objects, accepting it only when its URN
 * vendor and name, joined together, equal the expected type string ignoring case. Both create and
 * the Parcel constructor run initService, which looks up service IDs 1 and 2 on the device and
 * wraps them in DeviceInformationService and WalkingPadV3Service. subscribeProperties and
 * unsubscribeProperties collect every notifiable property across all of the device's services and
 * hand that list to the controller manager. Parceling writes only the Device, and reading it back
 * rebuilds the service wrappers from it.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3;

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

public class KsmbV3WalkingPad extends AbstractDevice {
    private final static String TAG = "KsmbV3WalkingPad";

    /**
     * Compared case-insensitively against the URN vendor and name joined with no separator between
     * them.
     */
    private final static String DEVICE_TYPE = "Ksmb-v3Walking-pad";

    /**
     * Service instance IDs looked up by initService. A device lacking either service is rejected.
     */
    public final static int SIID_DeviceInformationService = 1;
    public final static int SIID_WalkingPadService = 2;

    /**
     * Both fields are set by initService. They stay null when it fails; create then returns null,
     * but the Parcel constructor only logs the failure.
     */
    public DeviceInformationService mDeviceInformationService;
    public WalkingPadV3Service mWalkingPadV3Service;

    /**
     * Returns null for a device of another type or one missing either service. The method is
     * synchronized on the class, so concurrent create calls run one at a time.
     */
    public synchronized static KsmbV3WalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType urnType = device.getDeviceType();
        // The two parts are concatenated directly, so for example a vendor "a" and a name "b" give
        // "ab".
        String deviceType = urnType.getVendor() + urnType.getName();
        if (!deviceType.equalsIgnoreCase(DEVICE_TYPE)) return null;

        KsmbV3WalkingPad mKsmbV3WalkingPad = new KsmbV3WalkingPad(device);
        if (!mKsmbV3WalkingPad.initService(device)) {
            return null;
        }
        return mKsmbV3WalkingPad;
    }

    /**
     * Checks the services in order. If service 1 exists but service 2 does not,
     * mDeviceInformationService has already been assigned when false is returned.
     */
    private boolean initService(Device device) {
        if (device == null) return false;

        Service mDeviceInformationService = device.getService(SIID_DeviceInformationService);
        if (mDeviceInformationService == null) return false;

        this.mDeviceInformationService = new DeviceInformationService(device, mDeviceInformationService);

        Service mWalkingPadV3Service = device.getService(SIID_WalkingPadService);
        if (mWalkingPadV3Service == null) return false;

        this.mWalkingPadV3Service = new WalkingPadV3Service(device, mWalkingPadV3Service);

        return true;

    }

    private KsmbV3WalkingPad(Device device) {
        super(device);
    }

    private KsmbV3WalkingPad() {
    }

    /**
     * Gathers notifiable properties from every service the device reports, not only the two
     * wrapped here, and subscribes them in one call. Both handler and listener are passed through
     * to the controller.
     */
    public void subscribeProperties(CommonHandler<List<Property>> commonHandler, PropertiesChangedListener listener) {
        ISpecCtrlManager controllerManager = ServiceManager.getInstance().getControllerManager();
        List<Service> services = getDevice().getServices();
        List<Property> properties = new ArrayList<>();
        for (Service service : services) {
            List<Property> notifiableProperties = service.getProperties();
            for (Property property : notifiableProperties) {
                if (property.getDefinition().isNotifiable()) {
                    properties.add(property);
                }
            }
        }
        controllerManager.subscribe(mDevice, properties, commonHandler, listener);
    }

    /**
     * Builds the same notifiable list as subscribeProperties, so the two calls cover the same
     * properties as long as the device's services are unchanged.
     */
    public void unsubscribeProperties(CommonHandler<List<Property>> commonHandler) {
        ISpecCtrlManager controllerManager = ServiceManager.getInstance().getControllerManager();
        List<Service> services = getDevice().getServices();
        List<Property> properties = new ArrayList<>();
        for (Service service : services) {
            List<Property> notifiableProperties = service.getProperties();
            for (Property property : notifiableProperties) {
                if (property.getDefinition().isNotifiable()) {
                    properties.add(property);
                }
            }
        }
        controllerManager.unsubscribe(mDevice, properties, commonHandler);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Device is written, and the service wrappers are rebuilt from it when the object
        // is read back.
        dest.writeParcelable(getDevice(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<KsmbV3WalkingPad> CREATOR = new Parcelable.Creator<KsmbV3WalkingPad>() {
        public KsmbV3WalkingPad createFromParcel(Parcel in) {
            return new KsmbV3WalkingPad(in);
        }

        public KsmbV3WalkingPad[] newArray(int size) {
            return new KsmbV3WalkingPad[size];
        }
    };

    /**
     * Restores the device and runs initService again. On failure it only logs, so the service
     * fields may be null or only partly set.
     */
    private KsmbV3WalkingPad(Parcel in) {
        this.mDevice = in.readParcelable(Device.class.getClassLoader());
        if (!initService(mDevice)) {
            Log.e(TAG, "initService failed");
        }
    }
}
