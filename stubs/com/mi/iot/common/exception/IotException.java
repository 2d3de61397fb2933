// Stand-in for the MIoT spec SDK's checked exception (an outside SDK no registry serves).
package com.mi.iot.common.exception;

public class IotException extends Exception {
    public IotException(String message) {
        super(message);
    }
}
