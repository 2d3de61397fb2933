// Stand-in for the MIoT spec SDK's completion callback (an outside SDK no registry serves). Called
// on the main thread.
package com.mi.iot.common.handler;

import com.mi.iot.common.error.IotError;

public interface CompletedHandler {
    void onSucceed();

    void onFailed(IotError error);
}
