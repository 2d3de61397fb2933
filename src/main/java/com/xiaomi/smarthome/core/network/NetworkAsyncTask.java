/*
 * Runs network work as a Runnable posted to ThreadUtil's work handler, and maps
 * IServerHandle.cancel onto the subclass's onCancel.
 */
package com.xiaomi.smarthome.core.network;

import com.xiaomi.smarthome.core.entity.net.IServerHandle;
import com.xiaomi.smarthome.core.thread.ThreadUtil;

public abstract class NetworkAsyncTask implements IServerHandle, Runnable {
    @Override
    public final void cancel() {
        onCancel();
    }

    public void execute() {
        ThreadUtil.getWorkHandler().post(this);
    }

    public abstract void onCancel();
}
