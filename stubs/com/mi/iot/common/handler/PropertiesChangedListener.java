// Stand-in for the MIoT spec SDK's property-change listener type (an outside SDK no registry
// serves). The app only passes it through to ISpecCtrlManager.subscribe.
package com.mi.iot.common.handler;

public interface PropertiesChangedListener {
}
