/*
 * Base for device tiles on a TV tab: it pairs a DeviceTabView with a Device, and optionally an
 * AbstractDevice, answers remote-control key callbacks from OnKeyPressListener, and keeps an
 * online status. Both constructors store their arguments and then call init, which subscribes to
 * mKeyEventDelegate with a debounce on the main thread and routes the last key code of each burst
 * to the onDelegate hooks. reportStatus stores the status and posts a selection change to the
 * view. onDestroy ends the key subscription, and clear detaches the device and the view.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyEvent;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class DeviceOperation implements OnKeyPressListener {

    private DeviceTabView mDeviceTabView;
    private Device mDevice;
    private Subscription mSubscription;
    /**
     * Last status given to reportStatus; for the four walking-pad and treadmill URNs it is
     * replaced by the device's isOnline field.
     */
    private boolean mStatus;

    /**
     * Key codes emitted on this subject are debounced in init, so only the last code of a burst
     * reaches the onDelegate hooks.
     */
    protected PublishSubject<Integer> mKeyEventDelegate = PublishSubject.create();

    protected AbstractDevice mAbstractDevice;


    public DeviceOperation(DeviceTabView deviceTabView, Device device) {
        mDeviceTabView = deviceTabView;
        mDevice = device;
        // init runs from the constructor, so subclass overrides of init run before the subclass
        // constructor body and before its field initialisers.
        init();
    }

    public DeviceOperation(DeviceTabView deviceTabView, Device device, AbstractDevice abstractDevice) {
        mDeviceTabView = deviceTabView;
        mDevice = device;
        mAbstractDevice = abstractDevice;
        init();
    }

    /**
     * For the four listed spec URNs only, mStatus is overwritten with the device's isOnline field,
     * so for those devices the value passed to reportStatus is not kept.
     */
    private void tryUpdateStatusForWalkingPad() {
        if (getDevice() != null) {
            if (getDevice().getSpecUrn() != null
                    &&
                    (getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1")
                            || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1")
                            || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2")
                            || getDevice().getSpecUrn().equals("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1")
                    )
            ) {
                mStatus = getDevice().isOnline;
            }
        }
    }

    /**
     * Read once in init, so overriding it changes the window and a later change has no effect.
     * Example: LEFT at 0 ms and again at 100 ms emits one LEFT, 160 ms after the second press.
     */
    protected int getDebounceTimeMills() {
        return 160;
    }


    protected void init() {
        // Key events are debounced before being dispatched to the onDelegate* handlers
        mSubscription = mKeyEventDelegate.debounce(getDebounceTimeMills(), TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Keys arriving after the context is gone or its Activity is finishing or
                        // destroyed are dropped; key codes outside the switch are ignored.
                        if (!isValid()) return;
                        switch (integer) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                onDelegateDPadLeftPress();
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                onDelegateDPadUpPress();
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                onDelegateDPadRightPress();
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                onDelegateDPadDownPress();
                                break;
                            case KeyEvent.KEYCODE_ENTER:
                                onDelegateDPadEnterPress();
                                break;
                        }
                    }
                });
    }


    protected void onDelegateDPadLeftPress() {

    }

    protected void onDelegateDPadUpPress() {

    }

    protected void onDelegateDPadRightPress() {

    }

    protected void onDelegateDPadDownPress() {

    }

    protected void onDelegateDPadEnterPress() {

    }


    /**
     * Falls back to the application context once clear has nulled the view.
     */
    public Context getContext() {
        if (mDeviceTabView != null) {
            return mDeviceTabView.getContext();
        }
        return CoreApi.getAppContext();
    }

    public DeviceTabView getView() {
        return mDeviceTabView;
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public Device getDevice() {
        return mDevice;
    }

    public void updateInfo() {

    }

    public boolean isValid() {
        boolean isValid = true;
        // On API 17 and later a destroyed Activity also counts as invalid; earlier versions only
        // check isFinishing, since isDestroyed needs API 17.
        if (getContext() == null || getResources() == null) {
            isValid = false;
        }
        if (getContext() instanceof Activity) {
            Activity ac = (Activity) getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isValid || ac == null || ac.isFinishing() || ac.isDestroyed()) {
                    isValid = false;
                }
            } else {
                if (!isValid || ac == null || ac.isFinishing()) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * After this, getDevice returns null and getContext uses the application context; the key
     * subscription stays active until onDestroy.
     */
    public void clear() {
        mDevice = null;
        mDeviceTabView = null;
    }

    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * The status is stored before the walking-pad override runs, and the view change is posted so
     * it runs on the view's thread.
     */
    protected void reportStatus(boolean status) {
        mStatus = status;
        tryUpdateStatusForWalkingPad();
        final boolean devStatus = status;
        if (mDeviceTabView != null) {
            mDeviceTabView.post(new Runnable() {
                @Override
                public void run() {
                    // The view is read again inside the Runnable because clear may have nulled it
                    // between post and run.
                    DeviceTabView view = getView();
                    if (view == null) return;
                    view.icon.setSelected(devStatus);
                    view.position.setSelected(devStatus);
                }
            });
        }
    }

    @Override
    public String toString() {
        return getDevice().getName();
    }

    @Override
    public boolean onEnterLongPress() {
        return true;
    }

    @Override
    public boolean onEnterPress() {
        return true;
    }

    /**
     * By default left, right, menu and back return false while up, down and both Enter variants
     * return true; subclasses override the ones a tile handles.
     */
    @Override
    public boolean onDPadLeftPress() {
        return false;
    }

    @Override
    public boolean onDPadRightPress() {
        return false;
    }

    @Override
    public boolean onDPadUpPress() {
        return true;
    }

    @Override
    public boolean onDPadDownPress() {
        return true;
    }

    @Override
    public boolean onMenuPress() {
        return false;
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    public abstract void refreshStatus();

    /**
     * The focus flag is not read; the call only refreshes mStatus for walking pads and logs it.
     */
    public void setFocus(boolean isGainFocus) {
        tryUpdateStatusForWalkingPad();
        SmartHomeLog.e("status", "mStatus:" + mStatus);
    }

    /**
     * Never returns null, so callers can switch on the result; a missing device or spec URN gives
     * an empty string.
     */
    public String getType() {
        if (mDevice == null) {
            return "";
        } else {
            if (mDevice.getSpecUrn() != null)
                return mDevice.getSpecUrn();
            else
                return "";
        }
    }

}
