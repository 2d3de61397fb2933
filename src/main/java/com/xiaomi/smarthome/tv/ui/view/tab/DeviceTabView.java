/*
 * Renders one device tile in a TV tab strip and routes remote-control keys and status refreshes to
 * a per-device DeviceOperation that setDevice picks from the device's spec URN. While the view is
 * attached, status updates arrive as broadcasts. The receiver turns them into messages for a
 * main-looper handler, which calls refreshStatus on the operation either at once or after a short
 * delay. Walking-pad and treadmill types also get a self-rescheduling auto refresh, started on
 * attach, whose delay scales with memory use and a random factor. Attach registers the receiver
 * and starts timers, while detach and stopRefresh unregister it and drop every queued message.
 */
package com.xiaomi.smarthome.tv.ui.view.tab;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.StateListAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.core.utils.MemUtils;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.device.delegate.CameraGenericBaseOperation;
import com.xiaomi.smarthome.tv.device.delegate.CameraGenericGroupOperation;
import com.xiaomi.smarthome.tv.device.delegate.DeviceOperation;
import com.xiaomi.smarthome.tv.device.delegate.GeneralOperation;
import com.xiaomi.smarthome.tv.device.delegate.Walkingpad;
import com.xiaomi.smarthome.tv.device.delegate.WalkingpadM1;
import com.xiaomi.smarthome.tv.device.delegate.WalkingpadM1V1;
import com.xiaomi.smarthome.tv.device.delegate.Walkingpadv2;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadOp;
import com.xiaomi.smarthome.tv.ui.view.DeviceOfflineDialog;
import com.xiaomi.smarthome.tv.ui.view.ScanLightView;
import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;
import com.xiaomi.smarthome.tv.utils.FontUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * Key callbacks return the operation's own result when they delegate, and true when this view
 * handles the press itself with a toast or dialog.
 */
public class DeviceTabView extends BaseTabView implements OnKeyPressListener {
    private static final String TAG = "DeviceTabView";
    @BindView(R.id.tab_container)
    public ViewGroup tabContainer;
    @BindView(R.id.container_text)
    public ViewGroup containerText;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.position)
    public TextView position;
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.device_tab_view_content)
    public LinearLayout content;

    @BindView(R.id.device_indicator)
    public View mStateIndicator;
    /**
     * Broadcast actions this view listens for while attached: DEVICE_STATUS_UPDATE names one
     * device through EXTRA_DID, while DEVICE_STATUS_UPDATE_ALL refreshes whatever device this tile
     * shows.
     */
    public static final String DEVICE_STATUS_UPDATE_ALL = "action:device status update force";
    public static final String DEVICE_STATUS_UPDATE = "action:device status update";
    public static final String EXTRA_DID = "prop:did";
    /**
     * Handler message codes; the switch in DTHandler relies only on their being distinct.
     */
    private static final int MSG_UPDATE_SPEC = 0x46;
    private static final int MSG_REFRESH_STATUS = 0x4b;
    private static final int MSG_AUTO_UPDATE_SPEC = 0x47;
    private static final int MSG_UPDATE_ALL = 0xd5;

    /**
     * Spec URNs that get the periodic MSG_AUTO_UPDATE_SPEC loop, matched by equality against
     * operation.getType() on attach and detach. They are the same four URNs for which setDevice
     * builds a walking-pad or treadmill operation.
     */
    private static ArrayList<String> mAutoUpdateDevTypes = new ArrayList<>();

    static {
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1");
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1");
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2");
        mAutoUpdateDevTypes.add("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1");
    }

    /**
     * Per-device behaviour; null before setDevice and after clear(). Every key handler and refresh
     * path checks it or reaches the device through it.
     */
    private DeviceOperation operation;

    /**
     * While true, the up, down and enter keys of non-general operations show a processing toast
     * instead of acting, and the auto-update tick skips its refresh; it is set outside the code
     * shown here.
     */
    public boolean mInProcess = false;

    @BindView(R.id.device_tab_light)
    ScanLightView mLightV;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; the handler and both refresh
     * methods do nothing while it is false, so messages that arrive after detach are dropped.
     */
    private boolean isAttachToWindow = false;
    private Handler mHandler = new DTHandler(this);
    /**
     * Runs on the main thread and only posts messages, so every refresh passes through the
     * handler's attach check. An UPDATE_ALL broadcast is skipped while a per-device update is
     * still queued, because that update already schedules a full refresh from refreshSpec.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DEVICE_STATUS_UPDATE)) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_SPEC, intent));
            } else if (intent.getAction().equals(DEVICE_STATUS_UPDATE_ALL)) {
                if (!mHandler.hasMessages(MSG_UPDATE_SPEC)) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_ALL);
                }
            }

        }
    };

    public DeviceTabView(Context context) {
        this(context, null);
    }

    public DeviceTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackground(null);
        setFocusable(true);
        setEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        // Inflates the layout into this view and then binds the fields; the @BindView fields stay
        // null until this line runs.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_device_tab_device, this));
        // Low-performance TVs hide the scan light and skip the press-scale animator; setSelected
        // also skips zooming on them.
        if (CommonUtils.isLowPerformanceTv()) {
            mLightV.setVisibility(GONE);
        } else {
            // StateListAnimator exists only from API 21, so older devices get no press-scale
            // effect on the content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(getContext(), R.anim.button_state_scale);
                content.setStateListAnimator(stateListAnimator);
            }
            mLightV.setVisibility(VISIBLE);
        }

        // The custom font may be unavailable, in which case the name keeps its layout typeface.
        Typeface tf = FontUtils.getTypefaceLanProMedium();
        if (tf != null) {
            name.setTypeface(tf);
        }
    }

    /**
     * Delay in milliseconds before the follow-up full refresh that refreshSpec schedules.
     */
    private static final int MSG_UPDATE_SPEC_DELAY_TIME = 1000;

    /**
     * Static and holding the view only through a weak reference, so messages still queued on the
     * main looper do not keep a detached view alive.
     */
    private static class DTHandler extends Handler {
        private WeakReference<DeviceTabView> mWR;
        private Random mRandom;

        public DTHandler(DeviceTabView view) {
            super(Looper.getMainLooper());
            mWR = new WeakReference<>(view);
            mRandom = new Random();
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference or a detached view drops the message, and an auto-update tick
            // dropped here is not rescheduled, so its loop ends.
            if (mWR == null || mWR.get() == null) {
                SmartHomeLog.d(TAG, "DeviceTabView is null. do not handle msg.");
                return;
            }
            if (!mWR.get().isAttachToWindow) {
                SmartHomeLog.d(TAG, "isAttachToWindow is false, should not refresh.");
                return;
            }
            switch (msg.what) {
                // The intent from the receiver is carried in msg.obj so refreshSpec can read the
                // device id.
                case MSG_UPDATE_SPEC:
                    if (mWR != null && mWR.get() != null) {
                        mWR.get().refreshSpec((Intent) msg.obj);
                    }
                    break;
                // Final step of both refreshAll and refreshSpec, which re-reads status for
                // whatever device this tile shows.
                case MSG_REFRESH_STATUS:
                    if (mWR != null && mWR.get() != null && mWR.get().operation != null) {
                        mWR.get().operation.refreshStatus();
                        SmartHomeLog.d(TAG, "onReceive: force update all");
                    }
                    break;
                // The refresh is skipped while an operation is in process or no activity is
                // counted, but the rescheduling below still runs, so the loop keeps going until
                // detach.
                case MSG_AUTO_UPDATE_SPEC:
                    if (mWR != null && mWR.get() != null && mWR.get().operation != null
                            && !mWR.get().mInProcess && App.mActivitiesCount >= 1) {
                        mWR.get().operation.refreshStatus();
                    }
                    // Schedule the next auto update; the delay grows with memory in use
                    ThreadUtil.getWorkHandler().post((new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the worker thread so the memory query stays off the main
                            // thread; the message it sends is still handled on the main looper. If
                            // the view is gone, the operation is null or its type is null, nothing
                            // is scheduled and the loop stops.
                            if (mWR != null && mWR.get() != null && mWR.get().operation != null) {
                                float memRate = 1f - MemUtils
                                        .getAvailMemRate(mWR.get().getContext());
                                // ram is uniform in [0.1, 1.1), so t runs from 0 up to just under
                                // 1.1 times memRate, spreading out ticks from many tiles.
                                float ram = mRandom.nextFloat() + .1f;
                                float t = memRate * ram;
                                DeviceOperation o = mWR.get().operation;
                                if (o != null && o.getType() != null) {
                                    if (DeviceConfig.isWalkingPad(o.getType().toString())) {
                                        // Walking pads use a shorter base: with memRate 0.6 and
                                        // ram 0.5, t is 0.3, and 0.3 × 27730 + 23300 gives 31619
                                        // ms.
                                        sendMessageDelayed(obtainMessage(
                                                MSG_AUTO_UPDATE_SPEC), (long) (t * 27730.0F) + 23300L);
                                    } else {
                                        // Other types wait longer: the same t of 0.3 gives 0.3 ×
                                        // 64000 + 46000, that is 65200 ms.
                                        sendMessageDelayed(obtainMessage(
                                                MSG_AUTO_UPDATE_SPEC), (long) (t * 64000.0F) + 46000L);
                                    }
                                }
                            }
                        }
                    }));
                    break;
                // Queued only when no MSG_UPDATE_SPEC is pending, which the receiver checks.
                case MSG_UPDATE_ALL:
                    if (mWR != null && mWR.get() != null) {
                        mWR.get().refreshAll();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does not refresh directly; it queues MSG_REFRESH_STATUS after 200 ms, and each call queues
     * another message because nothing merges duplicates.
     */
    private void refreshAll() {
        if (operation != null && isAttachToWindow) {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, 200);
        }
    }

    /**
     * A matching device id refreshes at once. Whether or not it matches, a full refresh follows
     * after MSG_UPDATE_SPEC_DELAY_TIME, so a broadcast for another device still refreshes this
     * tile one second later. A missing extra yields a null did, which never matches.
     */
    private void refreshSpec(Intent intent) {
        String did = intent.getStringExtra(EXTRA_DID);
        if ((operation != null) && isAttachToWindow) {
            String work = operation.getDevice().getDid();
            if (work != null && work.equals(did)) {
                operation.refreshStatus();
                SmartHomeLog.d(TAG, "onReceive: update" + operation.getDevice().getName());
            }
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, MSG_UPDATE_SPEC_DELAY_TIME);
        }
    }

    /**
     * The only place here that calls operation.clear(); setDevice replaces the reference without
     * it.
     */
    public void clear() {
        if (operation != null) {
            operation.clear();
            operation = null;
        }
    }

    /**
     * Clears stale messages and unregisters first, so a repeated attach neither duplicates the
     * receiver nor leaves an older timer running. unregisterReceiver throws
     * IllegalArgumentException when the receiver is not registered, which the empty catch absorbs.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (operation != null && operation.getDevice() != null) {
            SmartHomeLog.d(TAG, "onAttachedToWindow, " + operation.getDevice().getName());
        } else {
            SmartHomeLog.d(TAG, "onAttachedToWindow");
        }
        isAttachToWindow = true;
        initProp();
        mHandler.removeCallbacksAndMessages(null);
        try {
            getContext().unregisterReceiver(mRefreshReceiver);
        } catch (Exception e) {
        }
        if (operation != null) {
            if (mAutoUpdateDevTypes.contains(operation.getType())) {
                mHandler.removeMessages(MSG_AUTO_UPDATE_SPEC);
            }
        }
        IntentFilter it = new IntentFilter();
        it.addAction(DEVICE_STATUS_UPDATE);
        it.addAction(DEVICE_STATUS_UPDATE_ALL);
        getContext().registerReceiver(mRefreshReceiver, it);
        if (operation != null) {
            if (mAutoUpdateDevTypes.contains(operation.getType())) {
                // The first auto tick lands between 4300 and 11700 ms; a random float of 0.5 gives
                // 4300 + 0.5 × 7400 = 8000 ms. Auto updates start only here, so a device set after
                // attach gets none until the next attach.
                Random random = new Random();
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_AUTO_UPDATE_SPEC)
                        , (long) (4300 + random.nextFloat() * (11700 - 4300)));
            }
        }
    }

    private void initProp() {
    }

    /**
     * A null operation leaves Back unconsumed so the host can handle it.
     */
    @Override
    public boolean onBackPress() {
        return operation != null && operation.onBackPress();
    }

    /**
     * General operations bypass the online and in-process checks and always get the key.
     */
    @Override
    public boolean onDPadDownPress() {
        if (operation instanceof GeneralOperation) {
            StatHelper.recordDownPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onDPadDownPress();
        }
        // Otherwise a null operation or an offline device shows the offline toast, and mInProcess
        // shows the processing toast instead; both cases consume the key.
        if (operation != null && operation.getDevice().isOnline() && !mInProcess) {
            StatHelper.recordDownPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onDPadDownPress();
        } else if (!mInProcess) {
            ToastUtil.show(getResources().getString(R.string.error_offline));
        } else {
            ToastUtil.show(R.string.error_processing);
        }
        return true;
    }

    /**
     * Left and right go to the operation with no online or in-process check, and are left
     * unconsumed when there is none.
     */
    @Override
    public boolean onDPadLeftPress() {
        return operation != null && operation.onDPadLeftPress();
    }

    @Override
    public boolean onDPadRightPress() {
        return operation != null && operation.onDPadRightPress();
    }

    @Override
    public boolean onDPadUpPress() {
        if (operation instanceof GeneralOperation) {
            StatHelper.recordUpPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onDPadUpPress();
        }
        if (operation != null && operation.getDevice().isOnline() && !mInProcess) {
            StatHelper.recordUpPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onDPadUpPress();
        } else if (!mInProcess) {
            ToastUtil.show(getResources().getString(R.string.error_offline));
        } else {
            ToastUtil.show(R.string.error_processing);
        }
        return true;
    }

    /**
     * Mirrors attach: the flag goes false before the queue is cleared, so a tick posted later from
     * the worker thread is ignored by the handler.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (operation != null && operation.getDevice() != null) {
            SmartHomeLog.d(TAG, "onDetachedFromWindow, " + operation.getDevice().getName());
        } else {
            SmartHomeLog.d(TAG, "onDetachedFromWindow");
        }
        isAttachToWindow = false;
        mHandler.removeCallbacksAndMessages(null);
        try {
            getContext().unregisterReceiver(mRefreshReceiver);
        } catch (Exception e) {
        }

        if (operation != null) {
            if (mAutoUpdateDevTypes.contains(operation.getType())) {
                mHandler.removeMessages(MSG_AUTO_UPDATE_SPEC);
            }
        }

        // Only the camera group type holds a player binding, and it is released only when its
        // messenger exists.
        if (operation != null && "urn:miot-spec:device:camera:00000A16:generic_group".equals(operation.getType())) {
            CameraGenericBaseOperation op = (CameraGenericBaseOperation) operation;
            Log.d("unbind_camera", "unbind_camera in DeviceTabView. onDetachedFromWindow");
            if (op.mMessenger != null) {
                op.unBindPlayer();
            }
        }
    }

    /**
     * Unlike the other keys this skips the mInProcess check, and a null device or a null operation
     * also gets the offline toast.
     */
    @Override
    public boolean onEnterLongPress() {
        if (operation instanceof GeneralOperation) {
            StatHelper.recordEnterLongPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onEnterLongPress();
        }
        if (operation != null && operation.getDevice() != null && operation.getDevice().isOnline()) {
            StatHelper.recordEnterLongPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onEnterLongPress();
        } else {
            ToastUtil.show(getResources().getString(R.string.error_offline));
            return true;
        }
    }

    /**
     * The offline check comes first, so even a general operation gets the offline dialog;
     * suggested devices and camera groups skip it.
     */
    @Override
    public boolean onEnterPress() {
        if (operation != null && !operation.getDevice().isOnline && !operation.getDevice().isSuggestedDevice() && !(operation instanceof CameraGenericGroupOperation)) {
            new DeviceOfflineDialog(getContext(), operation.getDevice()).show();
            return true;
        }
        if (operation instanceof GeneralOperation) {
            StatHelper.recordEnterPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onEnterPress();
        }
        // Same gating as the up and down keys: delegate only when the device is online and nothing
        // is in process.
        if (operation != null && operation.getDevice().isOnline() && !mInProcess) {
            StatHelper.recordEnterPressEvent(operation.getDevice().getDid(), operation.getDevice().getModel());
            return operation.onEnterPress();
        } else if (!mInProcess) {
            ToastUtil.show(getResources().getString(R.string.error_offline));
        } else {
            ToastUtil.show(R.string.error_processing);
        }

        return true;
    }

    /**
     * The name's selected state follows focus. The scan light restarts from a cancelled state on
     * focus and stays stopped otherwise.
     */
    public void onFocus(boolean focus) {
        name.setSelected(focus);
        if (mLightV != null) {
            if (focus) {
                mLightV.setEnableAnim(true);
                mLightV.cancelAnim();
                mLightV.startAnim();
            } else {
                mLightV.setEnableAnim(true);
                mLightV.cancelAnim();
            }
        }
    }

    @Override
    public boolean onMenuPress() {
        return operation != null && operation.onMenuPress();
    }

    /**
     * Clears the operation first, so a device with no matching branch, a null device, a null URN
     * or a suggested device all end with a GeneralOperation.
     */
    public void setDevice(Device device) {
        operation = null;
        if (device != null && device.getSpecUrn() != null && !device.isSuggestedDevice()) {
            SmartHomeLog.d("zhgn", "setDevice type:" + device.getSpecUrn());
            // Each walking-pad or treadmill branch needs translateAbstractDevice to succeed; when
            // it returns null, operation stays null and falls through to GeneralOperation below.
            // Helper setup runs only when WalkingPadHelper.isShouldShow() is true.
            switch (device.getSpecUrn()) {
                case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
                    AbstractDevice ad1 = IotHelper.translateAbstractDevice(device);
                    if (ad1 != null) {
                        operation = new Walkingpadv2(this, device, ad1);
                        if (WalkingPadHelper.isShouldShow()) {
                            WalkingPadOp.initWalkingPad(ad1);
                        }
                    }
                    break;
                case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1": {
                    AbstractDevice ad = IotHelper.translateAbstractDevice(device);
                    Log.d("zhgn", "setDevice: m1 m1v1 :" + ad);
                    if (ad != null) {
                        operation = new WalkingpadM1V1(this, device, ad);
                        Log.d("zhgn", "setDevice: m1 m1v2 :" + operation + "   isShouldShow:" + WalkingPadHelper.isShouldShow());
                        if (WalkingPadHelper.isShouldShow()) {
                            WalkingPadOp.initWalkingPad(ad);
                        }
                    }
                }
                break;
                case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2": {
                    AbstractDevice ad = IotHelper.translateAbstractDevice(device);
                    Log.d("zhgn", "setDevice: m1 m1v1 :" + ad);
                    if (ad != null) {
                        operation = new WalkingpadM1(this, device, ad);
                        Log.d("zhgn", "setDevice: m1 m1v2 :" + operation + "   isShouldShow:" + WalkingPadHelper
                                .isShouldShow());
                        if (WalkingPadHelper.isShouldShow()) {
                            WalkingPadOp.initWalkingPad(ad);
                        }
                    }
                }
                break;
                case "urn:miot-spec:device:camera:00000A16:generic_group":
                    SmartHomeLog.d(TAG, "camera_generic_group");
                    operation = new CameraGenericGroupOperation(this, device);
                    break;

                case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
                    AbstractDevice ad = IotHelper.translateAbstractDevice(device);
                    if (ad != null) {
                        operation = new Walkingpad(this, device, ad);
                        SmartHomeLog.d("wpoop", "call initWalkingPad in DeviceTabView");
                        if (WalkingPadHelper.isShouldShow()) {
                            WalkingPadOp.initWalkingPad(ad);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        if (operation == null) {
            operation = new GeneralOperation(this, device);
        }
        initProp();
    }

    /**
     * Zoom and operation.setFocus both sit inside the guard, so with zoom disabled or on a
     * low-performance TV the operation is not told about selection.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (isZoomAnimEnable() && !CommonUtils.isLowPerformanceTv()) {
            if (selected) {
                zoomOut();
            } else {
                zoomIn();
            }
            SmartHomeLog.e("status", "setSelected:" + selected);
            if (operation != null) {
                operation.setFocus(selected);
            }
        }
    }

    /**
     * Unlike detach, this leaves isAttachToWindow true; the receiver comes back only on the next
     * onAttachedToWindow.
     */
    public void stopRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            getContext().unregisterReceiver(mRefreshReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Does nothing until setDevice has created an operation.
     */
    public void updateInfo() {
        if (operation != null) {
            operation.updateInfo();
        }
    }

    /**
     * Cancels both animators first so an unfinished zoom-out cannot keep scaling while this one
     * returns to 1.0 over 150 ms.
     */
    protected void zoomIn() {
        if (mScaleBack != null) {
            mScaleBack.cancel();
        }
        if (mScaleBigger != null) {
            mScaleBigger.cancel();
        }
        mScaleBack = animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(150)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    // At the end the scan light follows the inherited selected flag: restarted if
                    // selected, stopped otherwise.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mLightV != null) {
                            if (mSelected) {
                                mLightV.setEnableAnim(true);
                                mLightV.cancelAnim();
                                mLightV.startAnim();
                            } else {
                                mLightV.setEnableAnim(true);
                                mLightV.cancelAnim();
                            }
                        }
                    }
                });

        mScaleBack.start();
    }

    /**
     * Scales the tile to 1.1 over 150 ms after cancelling any running zoom, with the same
     * scan-light handling at the end.
     */
    protected void zoomOut() {
        if (mScaleBack != null) {
            mScaleBack.cancel();
        }
        if (mScaleBigger != null) {
            mScaleBigger.cancel();
        }

        mScaleBigger = animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mLightV != null) {
                            if (mSelected) {
                                mLightV.setEnableAnim(true);
                                mLightV.cancelAnim();
                                mLightV.startAnim();
                            } else {
                                mLightV.setEnableAnim(true);
                                mLightV.cancelAnim();
                            }
                        }
                    }
                });
        // When the inherited mIgnore flag is set, the scale jumps straight to 1.1 and the flag is
        // cleared, so only this one zoom skips the animated start.
        if (mIgnore) {
            setScaleX(1.1f);
            setScaleY(1.1f);
            mIgnore = false;
        } else {
            mScaleBigger.start();
        }
    }
}
