/*
 * Base for camera tiles that play video through the CameraService bound service. play() calls
 * startPlay straight away if a Messenger is held, otherwise it binds the service with
 * BIND_AUTO_CREATE. onServiceConnected wraps the binder in a Messenger and then calls startPlay,
 * which subclasses override. unBindPlayer unbinds only after a bind and drops the Messenger in
 * every case, so the next play binds again.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.CameraService;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class CameraGenericBaseOperation extends DeviceOperation {

    public CameraGenericBaseOperation(DeviceTabView deviceTabView, Device device) {
        super(deviceTabView, device);
    }

    @Override
    public Device getDevice() {
        return super.getDevice();
    }

    /**
     * Camera tiles have no status to poll, so the body is empty.
     */
    @Override
    public void refreshStatus() {

    }


    public Messenger mMessenger;
    /**
     * Set right after bindService whatever that call returns; it guards unbindService so a second
     * unBindPlayer does not unbind again.
     */
    private boolean isBind = false;


    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("APP", "onServiceConnected");
            mMessenger = new Messenger(service);
            startPlay();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void bindToPlay() {
        Intent i = new Intent(getContext(), CameraService.class);
        getContext().bindService(i, connection, Context.BIND_AUTO_CREATE);
        isBind = true;
    }

    protected void startPlay() {

    }

    protected final void play() {
        if (null != mMessenger){
            startPlay();
        } else {
            bindToPlay();
        }
    }

    public final void unBindPlayer(){
        try {
            if (isBind) {
                getContext().unbindService(connection);
                isBind = false;
            }
            mMessenger = null;
            Log.d("unbind_camera", "do unbind_camera");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
