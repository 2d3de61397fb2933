/*
 * Full-screen page for one walking pad, passed in the "device" intent extra. For the ksmb-v1 type,
 * getInfo requests properties and the callback posts MSG_UPDATE_INFO with a WPInfo. WPHandler then
 * formats the WPInfo into the TextViews and posts MSG_POST_UPDATE_INFO 3000 ms later, which calls
 * getInfo again. onDestroy clears that queue and hands the device to WalkingPadOp. The left and
 * right keys turn the floating window off or on for this device and update the power label.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.KsmbV1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.WalkingPadV1Service;
import com.xiaomi.smarthome.tv.ui.TVBaseActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WalkingPadActivity extends TVBaseActivity {

    private static final String TAG = "WalkingPadActivity";

    public static String TYPE_SENSITIVITY = "urn:miot-spec:property:walkingpad-sensitivity:00000040";
    public static String TYPE_TIME        = "urn:miot-spec:property:time:0000003C";                     // s 秒
    public static String TYPE_DISTANCE    = "urn:miot-spec:property:distance:00000043";                 // meters 米
    public static String TYPE_ENERGY      = "urn:miot-spec:property:energy:0000003E";                   // kilocalories 千卡
    public static String TYPE_STEP        = "urn:miot-spec:property:step:0000003F";                     // 步数
    public static String TYPE_MODE        = "urn:miot-spec:property:walkingpad-mode:00000041";
    public static String TYPE_MAX_SPEED   = "urn:miot-spec:property:speed:00000042:ksmb";               // 单位1/100m/s
    public static String TYPE_SPEED       = "urn:miot-spec:property:speed:00000042:ksmb";               // 单位1/100m/s

    /**
     * Codes of this page's poll loop; they equal the base class's V1 codes in value but are
     * handled only by this class's own WPHandler.
     */
    public static final int MSG_UPDATE_INFO = 1;
    public static final int MSG_POST_UPDATE_INFO = 2;

    /**
     * The field name shadows the nested class name, so calls such as WPHandler.obtainMessage go
     * through this instance; it is created in onCreate and nulled in onDestroy.
     */
    private WPHandler WPHandler;
    AbstractDevice mDevice;


    @BindView(R.id.distance)
    TextView distance;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.step)
    TextView step;

    @BindView(R.id.calories)
    TextView calories;

    @BindView(R.id.mode)
    TextView mode;

    @BindView(R.id.power)
    TextView power;

    /**
     * Maps a device mode value to its label string; only NONE and AUTO have entries, and
     * updateInfo falls back to the entry keyed 1 for any other value.
     */
    static Map<Integer, Integer> modeRes = new HashMap<Integer, Integer>(3) {
        {
            put(WalkingPadV1Service.Mode.NONE.getValue(), R.string.walkingpad_mode_3);
            put(WalkingPadV1Service.Mode.AUTO.getValue(), R.string.walkingpad_mode_1);
        }
    };

    /**
     * KSMB_V1 only: mDevice is cast without a check, so onCreate calls this just for the ksmb-v1
     * type. A failure is logged and the next poll is still scheduled through MSG_UPDATE_INFO.
     */
    private void getInfo() {
        // WalkingPad类型：KSMB_V1
        ((KsmbV1WalkingPad)mDevice).mWalkingPadV1Service.getProperties(new WalkingPadV1Service.GetPropertiesCompletedHandler() {
            @Override
            public void onFailed(IotError iotError) {
                SmartHomeLog.e(TAG, "error: " + iotError.getMessage());
                if (!WalkingPadActivity.this.isFinishing()) {
                    // An update without a WPInfo still schedules the next poll.
                    WPHandler.removeMessages(MSG_UPDATE_INFO);
                    WPHandler.sendMessage(WPHandler.obtainMessage(MSG_UPDATE_INFO));
                }
            }

            @Override
            public void onSucceed(Boolean running, WalkingPadV1Service.Mode modeParam, WalkingPadV1Service.Status status, Double speed, Integer distanceParam, Integer timeParam, Integer stepParam, Integer energy) {
                SmartHomeLog.d("wp", "mode is " + modeParam +
                        "\nspeed is " + speed +
                        "\ndistance is " + distanceParam +
                        "\nenergy is " + energy +
                        "\nstep is " + stepParam +
                        "\ntime is " + timeParam);
                // The integer distance, time and energy become Doubles to fit WPInfo; the mode is
                // stored by its numeric value, which modeRes is keyed on.
                WPInfo info = new WPInfo(modeParam.getValue(), speed, distanceParam.doubleValue(), energy.doubleValue(), stepParam, timeParam.doubleValue());
                if (WalkingPadActivity.this != null && !WalkingPadActivity.this.isFinishing()) {
                    SmartHomeLog.d("wp", "send MSG_UPDATE_INFO");
                    // Removing first keeps at most one MSG_UPDATE_INFO queued, so only one poll
                    // loop runs.
                    WPHandler.removeMessages(MSG_UPDATE_INFO);
                    WPHandler.sendMessage(WPHandler.obtainMessage(MSG_UPDATE_INFO, info));
                }
            }
        });
    }

    private void updateInfo(WPInfo info) {
        SmartHomeLog.d("wp", "updateInfo");
        if (modeRes.containsKey(info.mWalkingpadMode)) {
            mode.setText(modeRes.get(info.mWalkingpadMode));
        } else {
            mode.setText(modeRes.get(1));
        }
        // Meters to kilometers with two decimals: 1234 m becomes 1.234 and prints as 1.23.
        double distanceD = info.mDistance;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        distance.setText(decimalFormat.format(distanceD / 1000));

        // Same scaling for energy: 2500 prints as 2.50.
        double calori = info.mEnergy / 1000;
        calories.setText(decimalFormat.format(calori));

        // Seconds are added to midnight and printed as HH:mm:ss, so 3725 s shows 01:02:05;
        // LocalTime wraps at a day, so 90000 s shows 01:00:00.
        int elapsedSeconds = (int) info.mTime.doubleValue();
        LocalTime middleOfTheDay = new LocalTime(0, 0);
        LocalTime x = middleOfTheDay.plusSeconds(elapsedSeconds);
        DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss");//HH代表24小时
        String formatTime = fmt.print(x);
        time.setText(formatTime);

        int stepD = info.mStep;
        // Pads to at least three digits: 7 prints as 007 and 1234 as 1234.
        DecimalFormat df = new DecimalFormat("000");
        step.setText(df.format(stepD));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walking_pad);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mDevice = intent.getParcelableExtra("device");
        // The power label mirrors the per-device floating window flag that the left and right keys
        // change.
        if (WalkingPadHelper.isFloatWindowEnableShow(mDevice.getDeviceId())) {
            power.setText(R.string.walking_pad_page_power_on);
        } else {
            power.setText(R.string.walking_pad_page_power_off);
        }

        WPHandler = new WPHandler(this);
        // Only the ksmb-v1 type closes the floating window and starts polling; for any other type,
        // or a null one, no poll runs.
        if(mDevice.getDevice().getDeviceType() != null) {
            switch (mDevice.getDevice().getDeviceType().toString()) {
                case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
                    WalkingPadHelper.closeWalkingPadFloatWindow();
                    getInfo();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the queue first stops the poll loop, so no delayed MSG_POST_UPDATE_INFO reaches
        // getInfo afterwards.
        WPHandler.removeCallbacksAndMessages(null);
        WPHandler = null;
        if(mDevice.getDevice().getDeviceType() != null) {
            switch (mDevice.getDevice().getDeviceType().toString()) {
                case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
                    SmartHomeLog.d("wpoop", "call initWalkingPad in WalkingPadActivity");
                    // Runs before mDevice is nulled below, since it needs the device.
                    WalkingPadOp.initWalkingPad(mDevice);
                    break;
            }
        }
        mDevice = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 66 is KEYCODE_ENTER; startTracking lets Android deliver onKeyLongPress for this key, and
        // returning true consumes the press.
        if (keyCode == 66) {
            // 开始跟踪按键，以便触发onKeyLongPress
            event.startTracking();
            return true;
        } else if (keyCode == 21) {
            //点击左键
            WalkingPadHelper.setFloatWindowDisableShow(mDevice.getDeviceId());
            // Left turns the floating window off and right turns it on for this device id; the
            // label is updated so it matches what onCreate would show on the next visit.
            power.setText(R.string.walking_pad_page_power_off);
            return true;
        } else if (keyCode == 22) {
            //点击右键
            WalkingPadHelper.setFloatWindowEnableShow(mDevice.getDeviceId());
            power.setText(R.string.walking_pad_page_power_on);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Consumes a long Enter press, which is delivered only because onKeyDown called startTracking.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == 66) {
            LogUtil.d(TAG, "enter long press");
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // FLAG_CANCELED_LONG_PRESS marks the release after a long press fired, so only a short
        // Enter press is consumed here; that later release goes to the superclass.
        boolean longpress = ((event.getFlags() & event.FLAG_CANCELED_LONG_PRESS) != 0);
        if (!longpress && keyCode == 66) {
            LogUtil.d(TAG, "enter short press");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Static with a weak activity reference, so messages delayed by up to 3000 ms do not keep a
     * destroyed activity reachable.
     */
    private static class WPHandler extends Handler {
        private WeakReference<WalkingPadActivity> mActivity = null;

        public WPHandler(WalkingPadActivity activity) {
            mActivity = new WeakReference<WalkingPadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SmartHomeLog.d("wp", "handleMessage");
            if (msg == null) {
                return;
            }

            if (mActivity == null || mActivity.get() == null || mActivity.get().isFinishing()) {
                return;
            }
            WalkingPadActivity activity = mActivity.get();
            WPInfo info;
            switch (msg.what) {
                // A missing or non-WPInfo obj, as sent by onFailed, skips the UI update but still
                // schedules the next poll.
                case MSG_UPDATE_INFO:
                    //更新运动状态
                    info = null;
                    if (msg.obj instanceof WPInfo) {
                        info = (WPInfo) msg.obj;
                    }

                    if (info != null) {
                        SmartHomeLog.d(TAG, "Update walkingpad info");
                        activity.updateInfo(info);
                    }
                    SmartHomeLog.d("wp",  "Send MSG_POST_UPDATE_INFO" + "\n\n");
                    // Removing first keeps one pending poll, so several updates within 3000 ms do
                    // not multiply requests.
                    removeMessages(MSG_POST_UPDATE_INFO);
                    sendMessageDelayed(obtainMessage(MSG_POST_UPDATE_INFO), 3000);
                    break;

                case MSG_POST_UPDATE_INFO:
                    SmartHomeLog.d("wp", "Handle MSG_POST_UPDATE_INFO");
                    activity.getInfo();
                    break;

            }
        }
    }
}
