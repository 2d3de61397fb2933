// Stand-in for the MIoT spec SDK's AbstractService (an outside SDK no registry serves): the base of
// the app's typed service wrappers, holding one parsed spec Service.
package com.mi.iot.common.abstractdevice;

import com.mi.iot.common.instance.Service;

public abstract class AbstractService {
    private Service mService;

    public AbstractService() {
    }

    public AbstractService(Service service) {
        this.mService = service;
    }

    public Service getService() {
        return mService;
    }
}
