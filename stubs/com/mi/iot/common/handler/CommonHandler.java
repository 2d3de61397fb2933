// Stand-in for the MIoT spec SDK's result callback (an outside SDK no registry serves). Called on
// the main thread.
package com.mi.iot.common.handler;

import com.mi.iot.common.error.IotError;

public interface CommonHandler<T> {
    void onSucceed(T result);

    void onFailed(IotError error);
}
