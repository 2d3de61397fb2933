/*
 * Tile for a group of cameras shown as one device. It counts the online cameras of the
 * CameraGenericGroup to draw the tab, and on Enter or long Enter it shows a loading toast and
 * calls play(). Once the CameraService Messenger is available, startPlay hands only the online
 * cameras to YiCamerasPlayerActivity together with the receiver Messenger. Replies on that
 * receiver reach CGOHandler, which unbinds the player on what == 0. The constructor casts the
 * device to CameraGenericGroup, so the device must be of that type.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.device.camera_generic_group.CameraGenericGroup;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraGenericGroupOperation extends CameraGenericBaseOperation {

    private static final String TAG = "CameraGGO";

    /**
     * Field initialisers run only after super(...) returns, so this default and receiver are set
     * after init and updateInfo have already run; updateInfo therefore reads the camera list from
     * the device, not from this field.
     */
    private List<Device> mCameraList = Collections.EMPTY_LIST;
    /**
     * Replies from the player arrive here; CGOHandler holds this operation only through a
     * WeakReference, so a pending message does not keep the tile alive.
     */
    private Messenger receiver = new Messenger(new CGOHandler(this));


    /**
     * Packs each device's name, model, did and firmware version into a JSON array string, puts it
     * with the Surface in a Bundle and sends it to the service with replyTo set to receiver; it
     * returns at once while no Messenger is bound.
     */
    private void sendMessage(int what, List<Device> deviceList, Surface surface) {
        if (mMessenger == null) {
            return;
        }
        int remainDevices = deviceList.size();
        try {
            Bundle b = new Bundle();
            JSONArray array = new JSONArray();

            for (int i = 0; i < deviceList.size(); i++) {
                Device device = deviceList.get(i);
                JSONObject deviceJson = new JSONObject();
                // A device whose fields fail to serialise is logged and left out of the array, and
                // the rest are still sent.
                try {
                    deviceJson.put("name", device.getName());
                    deviceJson.put("model", device.getModel());
                    deviceJson.put("did", device.getDid());
                    deviceJson.put("current_firmware_version", device.getVersion());
                    array.put(deviceJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty device list shows the no-online-device toast and sends nothing.
            if (remainDevices <= 0) {
                ToastUtil.show(R.string.no_online_device);
                return;
            } else if (remainDevices < deviceList.size()){
                ToastUtil.show(getResources().getString(R.string.total_online_devices, remainDevices));
            }
            b.putString("devices", array.toString());
            b.putParcelable("surface", surface);

            Message msg = Message.obtain();
            msg.what = what;
            msg.replyTo = receiver;
            msg.setData(b);
            // send throws RemoteException if the service's process is gone; it is caught and
            // logged, and the message is lost.
            mMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public CameraGenericGroupOperation(DeviceTabView deviceTabView, Device device) {
        super(deviceTabView, device);
        mCameraList = ((CameraGenericGroup) device).getCameraList();
    }


    @Override
    protected void init() {
        super.init();
        updateInfo();
    }


    @Override
    public boolean onEnterLongPress() {
        // The toast is shown first because binding and connecting to the service happen
        // asynchronously after play() returns.
        ToastUtil.show(getContext().getResources().getString(R.string.loading_camera_wait));
        play();
        return true;
    }

    @Override
    public boolean onEnterPress() {
        ToastUtil.show(getContext().getResources().getString(R.string.loading_camera_wait));
        play();
        return true;
    }

    @Override
    protected void startPlay() {
        // Cameras are filtered each time playback starts, so one that went offline since the tile
        // was drawn is left out.
        List<Device> onlineDevice=new ArrayList<>();
        for(Device device:mCameraList)
        {
            if(device.isOnline())
                onlineDevice.add(device);

        }
        // With no online camera the user sees the loading toast and nothing is launched.
        if(onlineDevice.size()==0) {
            Log.d(TAG, "No device has both model and did. Get again.");
            ToastUtil.show(getContext().getResources().getString(R.string.loading_camera));
            return;
        }
        // The player is started with the application context rather than the tab's context, and
        // receiver is passed so that its replies reach CGOHandler.
        YiCamerasPlayerActivity.startPlay(CoreApi.getAppContext(),onlineDevice,true,receiver,"home");

    }

    @Override
    public void updateInfo()
    {
        CameraGenericGroup device=(CameraGenericGroup)getDevice();
        getView().icon.setImageResource(R.drawable.camera_icon);
        getView().name.setText(getDevice().getName());
        // This default room text is replaced by the camera count when any camera is online, and
        // hidden otherwise.
        getView().position.setText(R.string.default_room_name);
        List<Device> cameraList=device.getCameraList();
        int onlineCount=0;
        // A null camera list counts as zero online cameras, so the tile shows as offline.
        if (cameraList!=null)
        {
            for (Device camera:cameraList)
            {
                if (camera.isOnline())
                {
                    onlineCount++;
                }
            }
        }
        Log.e("jcj9","camera tag: "+getView().getTag());
        // Example: three cameras with two online give onlineCount 2, the on indicator,
        // reportStatus(true) and position text "2" followed by the camera_unit string.
        if (onlineCount>0)
        {
            getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_on_bg);
            getView().name.setTextColor(Color.WHITE);
            reportStatus(true);
            getView().position.setText(onlineCount+getResources().getString(R.string.camera_unit));
            getView().position.setVisibility(View.VISIBLE);
        }
        else
        {
            getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_offline_bg);
            getView().name.setTextColor(getResources().getColor(R.color.white_60_transparent));
            reportStatus(false);
            getView().position.setVisibility(View.INVISIBLE);
        }
    }

    static class CGOHandler extends Handler
    {
        private WeakReference<CameraGenericGroupOperation> mOP;

        public CGOHandler(CameraGenericGroupOperation operation)
        {
            this.mOP = new WeakReference<CameraGenericGroupOperation>(operation);
        }

        @Override
        public void handleMessage(Message msg) {
            SmartHomeLog.i("CameraGenericOperation", "handleMessage:" + msg);
            // Only what == 0 unbinds, and only while the operation is still reachable and holds a
            // Messenger, so a repeated or late message after unbinding does nothing.
            if (msg.what == 0 && mOP != null && mOP.get()!=null && mOP.get().mMessenger != null) {
                mOP.get().unBindPlayer();
            }
            super.handleMessage(msg);
        }
    }


}
