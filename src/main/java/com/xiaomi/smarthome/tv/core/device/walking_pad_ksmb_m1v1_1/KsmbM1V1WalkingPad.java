/*
 * Wraps a device whose vendor and name, joined together, match a fixed type string, and exposes
 * its device-information service and walking-pad service as typed fields. `create` checks the type
 * and then calls `initService`, which builds both service wrappers from service IDs 1 and 2 and
 * rejects the device if either is absent. The subscribe and unsubscribe methods gather every
 * notifiable property across all of the device's services and hand that list to the controller
 * manager. Parceling writes only the `Device`, and the parcel constructor rebuilds the service
 * wrappers from it.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1;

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
import java.util.Iterator;
import java.util.List;

public class KsmbM1V1WalkingPad extends AbstractDevice {

    private static final String TAG = "KsmbM1V1WalkingPad";

    /**
     * Service instance IDs that `initService` looks up, and a supported device must expose both.
     */
    public static final int SIID_DeviceInformationService = 1;
    public static final int SIID_WalkingPadService = 2;

    private KsmbM1V1WalkingPad(Device device) {
        super(device);
    }

    public M1V1DeviceInformationService mM1V1DeviceInformationService;
    public WalkingPadM1V1Service mWalkingPadM1Service;

    /**
     * Compared case-insensitively against vendor and name concatenated with no separator, so the
     * hyphen has to come from the vendor or the name itself.
     */
    private static final String DEVICE_TYPE = "ksmb-m1v1treadmill";

    /**
     * Returns null when the type does not match or when either required service is missing, so
     * callers must null-check. Being static synchronized, concurrent calls are serialized on the
     * class.
     */
    public synchronized static KsmbM1V1WalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType urnType = device.getDeviceType();
        String type = urnType.getVendor() + urnType.getName();
        if (!type.equalsIgnoreCase(DEVICE_TYPE)) {
            return null;
        }
        KsmbM1V1WalkingPad walkingPad = new KsmbM1V1WalkingPad(device);
        if (walkingPad.initService(device)) {
            return walkingPad;
        } else {
            return null;
        }
    }

    /**
     * Returns false for a null device. Builds the wrappers in order, so a missing service 1 leaves
     * both fields unset, while a missing service 2 leaves the information wrapper already
     * assigned.
     */
    private boolean initService(Device device) {
        if (device == null)
            return false;

        Service service = device.getService(SIID_DeviceInformationService);
        if (service != null) {
            mM1V1DeviceInformationService = new M1V1DeviceInformationService(device, service);
        } else {
            return false;
        }

        service = device.getService(SIID_WalkingPadService);
        if (service != null) {
            mWalkingPadM1Service = new WalkingPadM1V1Service(device, service);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Every notifiable property of every service is included, not just those of the two wrapped
     * services. The list is built from `getDevice()`, but `mDevice` is what is passed to the
     * manager.
     */
    public void subscribeProperties(CommonHandler<List<Property>> handler, PropertiesChangedListener listener) {
        ISpecCtrlManager manager = ServiceManager.getInstance().getControllerManager();

        List<Service> services = getDevice().getServices();
        List<Property> properties = new ArrayList<>();
        for (Service service : services) {
            for (Property property : service.getProperties()) {
                if (property.getDefinition().isNotifiable()) {
                    properties.add(property);
                }
            }
        }
        manager.subscribe(mDevice, properties, handler, listener);
    }

    /**
     * Uses the same selection rule as `subscribeProperties`, so it unsubscribes the same set of
     * properties that was subscribed.
     */
    public void unsubscribeProperties(CommonHandler<List<Property>> handler) {
        ISpecCtrlManager manager = ServiceManager.getInstance().getControllerManager();

        List<Service> services = getDevice().getServices();
        List<Property> properties = new ArrayList<>();
        for (Service service : services) {
            for (Property property : service.getProperties()) {
                if (property.getDefinition().isNotifiable()) {
                    properties.add(property);
                }
            }
        }
        manager.unsubscribe(mDevice, properties, handler);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the `Device` is written. The service wrappers are derived from it again when the
        // object is read back.
        dest.writeParcelable(getDevice(), flags);
    }

    public static final Creator<KsmbM1V1WalkingPad> CREATOR = new Creator<KsmbM1V1WalkingPad>() {
        @Override
        public KsmbM1V1WalkingPad createFromParcel(Parcel source) {
            return new KsmbM1V1WalkingPad(source);
        }

        @Override
        public KsmbM1V1WalkingPad[] newArray(int size) {
            return new KsmbM1V1WalkingPad[size];
        }
    };

    private KsmbM1V1WalkingPad() {
    }

    /**
     * Must read exactly what `writeToParcel` wrote. If `initService` fails here, the failure is
     * only logged and the object is still returned, with one or both service fields left null.
     */
    private KsmbM1V1WalkingPad(Parcel source) {
        mDevice = source.readParcelable(Device.class.getClassLoader());
        if (!initService(mDevice)) {
            Log.e(TAG, "initService failed");
        }
    }
}
