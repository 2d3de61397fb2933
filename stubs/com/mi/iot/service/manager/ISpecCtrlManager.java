// Stand-in for the MIoT spec SDK's controller interface (an outside SDK no registry serves):
// property reads/writes and action calls on a parsed spec device. Handlers run on the main thread.
package com.mi.iot.service.manager;

import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.handler.PropertiesChangedListener;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.instance.Property;

import java.util.List;

public interface ISpecCtrlManager {
    void getProperties(Device device, List<Property> properties, CommonHandler<List<Property>> handler);

    void setProperties(Device device, List<Property> properties, CompletedHandler handler);

    void invokeAction(Device device, Action action, CompletedHandler handler);

    void subscribe(Device device, List<Property> properties, CommonHandler<List<Property>> handler,
                   PropertiesChangedListener listener);

    void unsubscribe(Device device, List<Property> properties, CommonHandler<List<Property>> handler);
}
