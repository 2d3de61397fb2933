// Stand-in for the MIoT spec SDK's discovery types (an outside SDK no registry serves).
package com.mi.iot.common.instance;

public enum DiscoveryType {
    IOT_OVER_CLOUD
}
