/*
 * Shared base for walking pad detail screens built on DeviceOperation2: subclasses supply
 * initView, initHandlerAndMessage and getInfo, and they override the empty update hooks. The base
 * handles the lifecycle. init and resume close the floating window and keep it hidden while the
 * screen is active. stop cancels every queued message, drops the handler, hands the device to
 * WalkingPadOp or sends a local refresh broadcast, and then lets the window show again. WPHandler
 * turns queued device data into hook calls and, for some codes, posts the next poll, so polling
 * runs until stop clears the queue.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.device.delegate2.DeviceOperation2;

import java.lang.ref.WeakReference;

/**
 * 包含所有步行机设备通用逻辑的的基类
 */
public abstract class BaseWalkingPadDetailView extends DeviceOperation2 {
    private static final String TAG = "BaseWPDetailView";

    /**
     * Message.what values read by WPHandler: 1/2 and 3/4 are update-then-poll pairs on a 3000 ms
     * cycle, 5 refreshes the list hooks, 6 polls and reposts itself, 7 calls getInfoCircle once,
     * and 8 updates without scheduling a poll.
     */
    public static final int V1_MSG_UPDATE_INFO = 1;
    public static final int V1_MSG_POST_UPDATE_INFO = 2;
    public static final int MSG_UPDATE_LEFT_INFO = 3;
    public static final int MSG_POST_UPDATE_INFO = 4;
    public static final int MSG_UPDATE_RIGHT_INFO = 5;
    public static final int M1_POST_UPDATE_INFO_CIRCLE = 6;
    public static final int M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE = 7;
    public static final int M1_MSG_UPDATE_LEFT_INFO = 8;

    /**
     * Repeat delay for code 6 in milliseconds: 30 * 1000 = 30000, so that cycle polls every 30 s.
     */
    public static final long TIME_M1_GET_DATA_FROM_NET_CIRCLE = 30 * 1000;
    public static final long TIME_M1_GET_DATA_FROM_NET_ON_SUBSCRIBE_OFFLINE = 10 * 1000;
    public static final long TIME_M1_SUBSCRIBE_OVER_TIME = 18 * 1000;


    /**
     * Null before initHandlerAndMessage first runs and again after stop; resume runs that hook
     * again only when this is null, so the hook is expected to assign this field.
     */
    protected WPHandler mWPHandler;

    protected abstract void initView();

    protected abstract void initHandlerAndMessage();

    public BaseWalkingPadDetailView(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        super(activity, device, abstractDevice);
    }

    @Override
    public void destroy() {
        super.destroy();
        SmartHomeLog.d("jcj6", this.getClass().getSimpleName() + " destroy");
    }

    /**
     * Order: parent setup, then the views, then closing the floating window, and the handler hook
     * last, so the views exist before any message can reach the update hooks.
     */
    @Override
    protected void init() {
        super.init();
        initView();
        WalkingPadHelper.closeWalkingPadFloatWindow();
        SmartHomeLog.d("jcj6", "call closeWalkingPad in WalkingPad init");

        initHandlerAndMessage();
    }

    /**
     * Rebuilds the handler only when stop has nulled it, so a resume right after init keeps the
     * live handler and its queued messages.
     */
    @Override
    public void resume() {
        super.resume();
        SmartHomeLog.d("jcj6", "call closeWalkingPad in WalkingPad resume");
        if (mWPHandler == null) {
            initHandlerAndMessage();
        }
        WalkingPadHelper.closeWalkingPadFloatWindow();
        // Paired with setShouldShow(true) at the end of stop, so the flag stays false from resume
        // until stop.
        WalkingPadHelper.setShouldShow(false);
        Log.e("jcj6", this.getClass().getSimpleName() + " setShouldShow(false)");
    }

    @Override
    public void stop() {
        super.stop();
        SmartHomeLog.d("jcj6", "onStop");

        if (mWPHandler != null) {
            // A null token removes every queued message and callback, which ends all polling
            // chains before the reference is dropped.
            mWPHandler.removeCallbacksAndMessages(null);
            mWPHandler = null;
        }

        // With the floating window enabled for this device id, the device is handed back to
        // WalkingPadOp; otherwise only a local action_internal_refresh_success broadcast is sent.
        if (WalkingPadHelper.isFloatWindowEnableShow(mAbstractDevice.getDeviceId())) {
            if (mAbstractDevice != null) {
                Log.e("jcj6", this.getClass().getSimpleName() + " initWalkingPad: ");
                WalkingPadOp.initWalkingPad(mAbstractDevice);
            }
        } else {
            Log.e("jcj6", this.getClass().getSimpleName() + " onstop ACTION_INTERNAL_REFRESH_SUCCESS");
            Intent intent = new Intent("action_internal_refresh_success");
            LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
        }

        WalkingPadHelper.setShouldShow(true);
    }

    /**
     * 改变ListView焦点
     */
    protected void changeFocusInData() {
    }

    /**
     * ListView某一项失效
     */
    protected void invalidate() {
    }

    /**
     * 更新ListView某一项数据
     *
     * @param info WPInfoBase
     */
    protected void updateListViewInData(WPInfoBase info) {
    }

    /**
     * 更新Activity UI相关内容
     *
     * @param info WPInfoBase
     */
    protected void updateInfo(WPInfoBase info) {
    }

    /**
     * Empty by default; called only for code 1, and only when the message carries a WPInfo.
     */
    protected void updateInfoV1(WPInfo info) {
    }


    /**
     * Called by codes 2, 4 and 6; an implementation that posts its result as code 1 or 3 closes
     * the polling loop.
     */
    protected abstract void getInfo();

    /**
     * Empty by default; its only caller is code 7, which does not repost itself.
     */
    protected void getInfoCircle() {
    }

    /**
     * 若所在Activity已经结束，就不再处理消息
     */
    public static class WPHandler extends Handler {
        /**
         * Weak, so pending messages do not keep the view operation reachable; a cleared reference
         * makes handleMessage drop the message.
         */
        private WeakReference<BaseWalkingPadDetailView> mDeviceOp = null;

        public WPHandler(BaseWalkingPadDetailView deviceOp) {
            mDeviceOp = new WeakReference<BaseWalkingPadDetailView>(deviceOp);
        }

        @Override
        public void handleMessage(Message msg) {
            SmartHomeLog.d("wp", "handleMessage");
            if (msg == null) {
                return;
            }

            // Drops the message when the operation is gone or its activity is missing or
            // finishing, so no hook runs against a closing screen.
            if (mDeviceOp == null || mDeviceOp.get() == null || mDeviceOp.get().getActivity() == null
                    || mDeviceOp.get().getActivity().isFinishing()) {
                return;
            }
            BaseWalkingPadDetailView deviceOp = mDeviceOp.get();

            WPInfo info;
            WPInfoBase infoBase;
            switch (msg.what) {
                // The block closes before the reschedule, so code 1 posts code 2 after 3000 ms
                // even when obj is not a WPInfo; removing first keeps only one code 2 queued.
                case V1_MSG_UPDATE_INFO: {
                    info = null;
                    if (msg.obj instanceof WPInfo) {
                        info = (WPInfo) msg.obj;
                    }

                    if (info != null) {
                        SmartHomeLog.d("jcj6", "Update walkingpad info");
                        deviceOp.updateInfoV1(info);
                    }
                }
                SmartHomeLog.d("jcj6", "Send MSG_POST_UPDATE_INFO" + "\n\n");
                removeMessages(V1_MSG_POST_UPDATE_INFO);
                sendMessageDelayed(obtainMessage(V1_MSG_POST_UPDATE_INFO), 3000);
                break;
                case V1_MSG_POST_UPDATE_INFO: {
                    SmartHomeLog.d("jcj6", "Handle MSG_POST_UPDATE_INFO");
                    deviceOp.getInfo();
                    break;
                }
                // The early return on a non-WPInfoBase obj skips the reschedule, so the 3/4 cycle
                // pauses until another code 3 arrives.
                case MSG_UPDATE_LEFT_INFO: {
                    //更新运动状态
                    if (!(msg.obj instanceof WPInfoBase)) {
                        SmartHomeLog.d(TAG, "MSG_UPDATE_LEFT_INFO, data is not WPInfoBase");
                        return;
                    }
                    infoBase = (WPInfoBase) msg.obj;
                    if (infoBase != null) {
                        SmartHomeLog.d("jcj6", "Update walkingpad left info");
                        deviceOp.updateInfo(infoBase);
                        SmartHomeLog.d("wp", "Send MSG_POST_UPDATE_INFO" + "\n\n");
                        removeMessages(MSG_POST_UPDATE_INFO);
                        sendMessageDelayed(obtainMessage(MSG_POST_UPDATE_INFO), 3000);
                    }
                    break;
                }
                case MSG_POST_UPDATE_INFO: {
                    SmartHomeLog.d(TAG, "Handle MSG_POST_UPDATE_INFO");
                    deviceOp.getInfo();
                    break;
                }
                // Same update as code 3, but nothing is scheduled; polling for this path comes
                // from code 6.
                case M1_MSG_UPDATE_LEFT_INFO: {
                    //更新运动状态
                    if (!(msg.obj instanceof WPInfoBase)) {
                        SmartHomeLog.d(TAG, "M1_MSG_UPDATE_LEFT_INFO, data is not WPInfoBase");
                        return;
                    }
                    infoBase = (WPInfoBase) msg.obj;
                    if (infoBase != null) {
                        SmartHomeLog.d("jcj6", "Update walkingpad left info");
                        deviceOp.updateInfo(infoBase);
                        SmartHomeLog.d("wp", "Send MSG_POST_UPDATE_INFO" + "\n\n");
                    }
                    break;
                }
                case MSG_UPDATE_RIGHT_INFO: {
                    //更新右侧 ListView 信息
                    if (!(msg.obj instanceof WPInfoBase)) {
                        SmartHomeLog.d(TAG, "MSG_UPDATE_RIGHT_INFO, data is not WPInfoBase");
                        return;
                    }
                    infoBase = (WPInfoBase) msg.obj;
                    if (infoBase != null) {
                        SmartHomeLog.d("jcj6", "Update walkingpad right info");
                        //更新ListView某一项数据
                        deviceOp.updateListViewInData(infoBase);
                        //改变ListView焦点
                        deviceOp.changeFocusInData();
                        //ListView某一项失效
                        deviceOp.invalidate();
                    }
                    break;
                }
                // Reposts itself with no removeMessages, so it runs every 30000 ms until stop
                // clears the queue or the guard drops it; a second code 6 posted while one is
                // queued starts a second chain.
                case M1_POST_UPDATE_INFO_CIRCLE: {
                    SmartHomeLog.d(TAG, "Handle M1_POST_UPDATE_INFO_CIRCLE");
                    deviceOp.getInfo();
                    sendMessageDelayed(obtainMessage(M1_POST_UPDATE_INFO_CIRCLE), TIME_M1_GET_DATA_FROM_NET_CIRCLE);
                    break;
                }
                // One-shot: getInfoCircle runs once and nothing is reposted here.
                case M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE: {
                    SmartHomeLog.d(TAG, "Handle M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE");
                    deviceOp.getInfoCircle();
                    break;
                }
            }
        }
    }
}
