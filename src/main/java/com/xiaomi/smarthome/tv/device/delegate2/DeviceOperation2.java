/*
 * Base class for per-device TV control screens that turns D-pad key codes into debounced
 * callbacks. Subclasses push key codes into mKeyEventDelegate, and init, run from both
 * constructors, subscribes to that subject. A code reaches a hook only after no newer code has
 * arrived for getDebounceTimeMills() milliseconds; it is then handled on the main thread by
 * calling the matching onDelegateDPad*Press hook, which is empty here. The activity and device
 * passed in back the accessors and the isValid check, and destroy clears both and ends the
 * subscription. Status and result messages are posted to a view's queue so that callers can
 * request them from any thread.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView1;
import com.xiaomi.smarthome.tv.ui.view.listener.SpecialKeyPressListener;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class DeviceOperation2 extends SpecialKeyPressListener {

    /**
     * Key codes fed by subclasses. Only the last code of a burst reaches the hooks, and the switch
     * in init ignores any code other than the four D-pad directions.
     */
    protected PublishSubject<Integer> mKeyEventDelegate = PublishSubject.create();
    private Subscription        mSubscription;
    AppCompatActivity mActivity;
    Device            mDevice;
    protected AbstractDevice mAbstractDevice;

    public DeviceOperation2(AppCompatActivity activity, Device device) {
        mActivity = activity;
        mDevice = device;
        init();
    }

    public DeviceOperation2(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        mActivity = activity;
        mDevice = device;
        mAbstractDevice = abstractDevice;
        init();

    }

    /**
     * Quiet period for the debounce in init. With 160, three UP presses 50 ms apart give one
     * onDelegateDPadUpPress about 160 ms after the last press. Subclasses may override it, and it
     * is read once, when init subscribes.
     */
    protected int getDebounceTimeMills() {
        return 160;
    }

    private void updateStatusText(boolean isOpen, DetailItemView1 detailItemView1) {
        if (isOpen) {
            detailItemView1.setContent(getResources().getString(R.string.open_desc));
        } else {
            detailItemView1.setContent(getResources().getString(R.string.close_desc));
        }
    }

    /**
     * After this call, isValid is false and the accessors return null. The subscription is ended
     * only if init set it and it is still active.
     */
    public void destroy() {
        mActivity = null;
        mDevice = null;

        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public Device getDevice() {
        return mDevice;
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Falls back to an empty string when the device has no spec URN.
     */
    public String getType() {
        return mDevice.getSpecUrn() != null ? mDevice.getSpecUrn() : "";
    }

    protected void init() {
        ToastUtil.show(R.string.action_loading);
        mSubscription = mKeyEventDelegate
                .debounce(getDebounceTimeMills(), TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Drops the event when the activity is null, finishing or destroyed, as it
                        // is after destroy.
                        if (!isValid()) {
                            return;
                        }
                        switch (integer) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                onDelegateDPadUpPress();
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                onDelegateDPadDownPress();
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                onDelegateDPadLeftPress();
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                onDelegateDPadRightPress();
                                break;
                        }
                    }
                });
    }

    protected boolean isValid() {
        // Activity.isDestroyed exists only from API 17, so older versions check only for null,
        // resources and finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return mActivity != null && mActivity.getResources() != null &&
                    !mActivity.isFinishing() && !mActivity.isDestroyed();
        } else {
            return mActivity != null && mActivity.getResources() != null &&
                    !mActivity.isFinishing();
        }
    }

    /**
     * pause, resume, stop and refreshStatus are empty defaults; subclasses override the ones they
     * need.
     */
    public void pause() {
    }

    protected void onDelegateDPadUpPress() {
    }

    protected void onDelegateDPadDownPress() {
    }

    protected void onDelegateDPadLeftPress() {
    }

    protected void onDelegateDPadRightPress() {
    }

    /**
     * Posts the label change to the view's queue so that it runs on the UI thread, and a null view
     * is ignored. The label shows open_desc when isOpen is true and close_desc otherwise.
     */
    protected void setOnOffStatus(final DetailItemView1 detailItemView1, final boolean isOpen) {
        if (detailItemView1 != null) {
            detailItemView1.post(() -> updateStatusText(isOpen, detailItemView1));
        }
    }

    public void refreshStatus() {
    }

    public void resume() {
    }

    public void stop() {
    }

    /**
     * Posts the toast through the activity's decor view so that it shows on the UI thread; this
     * needs the activity reference, which destroy clears.
     */
    public void showActionResult(boolean success) {
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(success ? R.string.action_success : R.string.action_failed);
            }
        });
    }

    /**
     * Uses the same posting path as showActionResult, with the fixed action_useless message.
     */
    public void showActionUseless() {
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(R.string.action_useless);
            }
        });
    }

}
