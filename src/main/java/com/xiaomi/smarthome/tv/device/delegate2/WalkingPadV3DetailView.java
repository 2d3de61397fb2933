/*
 * Drives a TV detail screen for one walking pad: a left panel of distance, time, calories and
 * steps, and a five-row list (power, run status, mode, speed, floating window) that the D-pad
 * moves through and changes. getInfo reads all device properties in one call. The static handler
 * class turns the reply into a WPInfoV3, queues it to mWPHandler for updateInfo and
 * updateListViewInData, and then stores it as mDataHolder, which the key handlers read. Key
 * presses on a row show a loading flag, send one setter through WalkingPadV3Service, and on
 * success write the new value into mDataHolder and push the next read back 3000 ms. Row edits from
 * keys and callbacks are posted to mWPHandler and followed by an adapter refresh. The two static
 * maps keep each device's last step count and when it changed, so a busy device with frozen steps
 * can be shown as stopped.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.exception.IotException;
import com.mi.iot.common.handler.CompletedHandler;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.DetailItemViewAdapter;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.KsmbV3WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.WalkingPadV3Service;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.device.walkingpad.BaseWalkingPadDetailView;
import com.xiaomi.smarthome.tv.device.walkingpad.WPCommonDataHolder;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBase;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoV3;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.ui.view.NoKeyEventListView;
import com.xiaomi.smarthome.tv.ui.view.WalkingpadTextView;
import com.xiaomi.smarthome.tv.ui.view.bean.ItemDetailV2Bean;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WalkingPadV3DetailView extends BaseWalkingPadDetailView {

    private static final String TAG = "wpo";

    /**
     * Speed bounds for the speed row. MIN_SPEED also serves as the step size in handleSpeed, so
     * speeds move in 0.5 steps between 0.5 and 6.
     */
    private static final double MAX_SPEED = 6;

    private static final double MIN_SPEED = 0.5;

    /**
     * Raw run-status values from the device: 1 is idle and 2 is busy. getAdjustmenStatus may turn
     * a busy 2 into 1.
     */
    private static final int STATUS_IDLE = 1;
    private static final int STATUS_BUSY = 2;

    /**
     * Floating-window states used by handleOpStatus. They describe a local setting and are never
     * sent to the device.
     */
    private static final int OP_STATUS_OPEN = 1;
    private static final int OP_STATUS_CLOSE = 2;

    /**
     * Milliseconds a busy device may keep the same step count before it is shown as stopped and
     * treated as idle.
     */
    public static final int MAX_RUNNING_TIMEOUT = 10000;
    /**
     * Device mode values: 1 gives the automatic label and 2 the hand-set label. handleMode flips
     * between them, and speed is only editable outside mode 1.
     */
    private static final int MODE_AUTO = 1;
    private static final int MODE_NONE = 2;

    /**
     * Last seen step count, and the time it last changed, for each device id. Both maps are
     * static, so every instance shares them. getResultStatus writes both maps, while
     * getAdjustmenStatus only reads them.
     */
    public static Map<String, Integer> sLastStepCountMap = new ConcurrentHashMap<>();
    public static Map<String, Long> sLastStepTimestampMap = new ConcurrentHashMap<>();

    /**
     * Index of the last list row. curPos stays in 0..MaxPos, one position for each entry in mData.
     */
    private static final int MaxPos = 4;
    private int curPos = 0;

    /**
     * Placeholder text for the left panel before any data arrives. CAL_PATTERN and STEP_PATTERN
     * are also the DecimalFormat patterns that zero-pad the live values.
     */
    private static final String STEP_PATTERN = "00000";
    private static final String TIME_PATTERN = "00:00";
    private static final String CAL_PATTERN = "0000";
    private static final String DISTANCE_PATTERN = "0.00";

    private DetailItemViewAdapter mAdapter;
    private WalkingpadTextView mDistance;
    private WalkingpadTextView mTime;
    private WalkingpadTextView mCalories;
    private WalkingpadTextView mSteps;

    /**
     * Latest device state from a successful read, assigned on the handler thread. It stays null
     * until the first read succeeds, and the key handlers ignore presses while it is null.
     */
    private WPInfoV3 mDataHolder = null;


    /**
     * Row index to title string. It is declared before mData because mData's initializer reads it,
     * and fields initialise in textual order.
     */
    private final HashMap<Integer, Integer> titleRes = new HashMap<Integer, Integer>() {
        {
            put(0, R.string.walking_pad_detail_view_switch);
            put(1, R.string.walking_pad_detail_view_status);
            put(2, R.string.walking_pad_detail_view_mode);
            put(3, R.string.walking_pad_detail_view_speed);
            put(4, R.string.walking_pad_detail_view_float);
        }
    };


    public WalkingPadV3DetailView(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        super(activity, device, abstractDevice);
    }

    /**
     * The five list rows by index: 0 power switch, 1 run status, 2 mode, 3 speed, 4 floating
     * window. These indexes match titleRes, curPos and the switch cases in the key handlers. The
     * contents set here are placeholders until updateListViewInData fills them.
     */
    private final ArrayList<ItemDetailV2Bean> mData = new ArrayList<ItemDetailV2Bean>(5) {
        {
            add(new ItemDetailV2Bean(getResources().getString(titleRes.get(0)), getResources().getString(R.string.walking_pad_detail_view_content_close)));
            add(new ItemDetailV2Bean(getResources().getString(titleRes.get(1)), getResources().getString(R.string.walking_pad_detail_view_content_status_stop)));
            add(new ItemDetailV2Bean(getResources().getString(titleRes.get(2)), getResources().getString(R.string.walking_pad_detail_view_content_mode_auto)));
            add(new ItemDetailV2Bean(getResources().getString(titleRes.get(3)), getResources().getString(R.string.walking_pad_detail_view_content_mode_auto)));
            add(new ItemDetailV2Bean(getResources().getString(titleRes.get(4)), getResources().getString(R.string.walking_pad_detail_view_content_close)));
        }
    };

    /**
     * Moves the focus highlight to curPos as a posted task, then redraws the list.
     */
    private void changeFocus() {
        invalidate(new Runnable() {
            @Override
            public void run() {
                changeFocusInData();
            }
        });

    }

    /**
     * Clears the loading flag on each given row. The task is posted, so it runs after any
     * showLoading queued earlier on the same handler.
     */
    private void dismissLoading(final int... pos) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }
                if (pos != null && pos.length > 0) {
                    for (int i = 0; i < pos.length; i++) {
                        mData.get(pos[i]).setProcess(false);
                    }
                }
            }
        });
    }

    /**
     * Returns the status to act on. A busy (2) device whose step count has not changed for
     * MAX_RUNNING_TIMEOUT ms is reported as idle (1). Example: the steps last changed to 120 at
     * time T. A read at T+12000 still showing 120 gives 1, while a read at T+5000 keeps 2. Any
     * other status passes through unchanged.
     */
    private int getAdjustmenStatus(int status, int currentSteps) {
        int adjustment = status;
        if (status == STATUS_BUSY) {// BUSY
            Integer lastCount = sLastStepCountMap.get(getDevice().did);
            Long timeStamp = sLastStepTimestampMap.get(getDevice().did);
            // With no record for the device, both values fall back to -1. The step comparison
            // below then only matches a count of -1.
            if (lastCount == null) {
                lastCount = -1;
                timeStamp = Long.valueOf(-1);
            }
            if (timeStamp == null) {
                timeStamp = Long.valueOf(-1);
            }
            // lastCount is an Integer and unboxes here, so this compares values rather than
            // references.
            if (lastCount == currentSteps) {//stop fail
                if ((System.currentTimeMillis() - timeStamp) >= MAX_RUNNING_TIMEOUT) {//switch busy to idle
                    adjustment = 1;
                }
            }
        }
        return adjustment;
    }

    /**
     * Mode 1 gives the automatic label and mode 2 the hand-set label. Any other value gives an
     * empty string.
     */
    private String getResultMode(int mode) {
        String result = "";
        if (mode == MODE_AUTO) {//auto
            result = getResources().getString(R.string.walking_pad_detail_view_content_mode_auto);
        } else if (mode == MODE_NONE) {//none
            result = getResources().getString(R.string.walking_pad_detail_view_content_mode_handSet);
        }
        return result;
    }

    /**
     * Builds the status text with the same stall rule as getAdjustmenStatus, then records the step
     * count and the current time if the count changed. Because of that write, a later
     * getAdjustmenStatus call in the same pass sees a fresh timestamp for a changed count and
     * keeps it busy.
     */
    private String getResultStatus(int status, int currentSteps) {
        Integer lastCount = sLastStepCountMap.get(getDevice().did);
        Long timeStamp = sLastStepTimestampMap.get(getDevice().did);
        if (lastCount == null) {
            lastCount = -1;
            timeStamp = Long.valueOf(-1);
        }
        if (timeStamp == null) {
            timeStamp = Long.valueOf(-1);
        }
        // Stays empty for a status other than 1 or 2.
        String result = "";
        if (status == STATUS_BUSY) {// BUSY
            if (lastCount == currentSteps) {
                if ((System.currentTimeMillis() - timeStamp) >= MAX_RUNNING_TIMEOUT) {//switch busy to idle
                    result = getResources().getString(R.string.walking_pad_detail_view_content_status_stop);
                } else {
                    result = getResources().getString(R.string.walking_pad_detail_view_content_status_running);
                }
            } else {
                result = getResources().getString(R.string.walking_pad_detail_view_content_status_running);
            }

        } else if (status == STATUS_IDLE) {// IDLE
            result = getResources().getString(R.string.walking_pad_detail_view_content_status_stop);
        }

        // Only a changed count resets the timestamp. An unchanged count keeps the old time, so the
        // stall can age past the timeout.
        if (lastCount != currentSteps) {
            //save
            sLastStepCountMap.put(getDevice().did, currentSteps);
            sLastStepTimestampMap.put(getDevice().did, Long.valueOf(System.currentTimeMillis()));
        }
        return result;
    }

    /**
     * Shared by the power row and the floating-window row: true gives the open label, false the
     * close label.
     */
    private String getResultSwitchOrFloat(boolean isOpen) {
        String result = isOpen ? getResources().getString(R.string.walking_pad_detail_view_content_open) : getResources().getString(R.string.walking_pad_detail_view_content_close);
        return result;
    }

    /**
     * Flips the device between mode 1 and mode 2 from the focused row. It sets the row's loading
     * flag first, then sends setMode. Both callbacks clear the flag, and only success changes
     * mDataHolder.
     */
    private void handleMode() {
        if (mAbstractDevice == null) {
            return;
        } else {
            showLoading(curPos);
        }
        // Only the ksmb-v3 type string has a case here. For any other type no request is sent.
        switch (getType()) {
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1": {
                KsmbV3WalkingPad v3Device = (KsmbV3WalkingPad) mAbstractDevice;
                // Captures the row now, because curPos can move before the callback arrives.
                final int pos = curPos;
                int nowMode = mDataHolder.mode.getValue();
                // Example: mode 1 gives wantMode 2, and any value other than 1 gives 1.
                final int wantMode = nowMode == 1 ? 2 : 1;
                SmartHomeLog.d(TAG, " nowMode = " + nowMode);
                SmartHomeLog.d(TAG, " wantMode = " + wantMode);
                try {
                    v3Device.mWalkingPadV3Service.setMode(WalkingPadV3Service.Mode.valueOf(wantMode), new CompletedHandler() {
                        @Override
                        public void onFailed(IotError iotError) {
                            // The callback can arrive after the view is no longer valid, and it
                            // then does nothing.
                            if (!isValid()) {
                                return;
                            }
                            SmartHomeLog.e(TAG, iotError.getMessage());
                            dismissLoading(pos);
                            showActionResult(false);
                        }

                        @Override
                        public void onSucceed() {
                            if (!isValid()) {
                                return;
                            }
                            SmartHomeLog.d(TAG, " setMode success wantMode = " + wantMode);
                            // The cached state and the handler messages are only touched inside
                            // this posted task.
                            runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Writes the requested mode into the cached state and pushes
                                    // it to the right panel at once. Pending read and update
                                    // messages are dropped first so they cannot overwrite it. The
                                    // next read is delayed 3000 ms, so the list keeps the new
                                    // value before the device is asked again.
                                    mDataHolder.mode = WalkingPadV3Service.Mode.valueOf(wantMode);
                                    if (mWPHandler != null) {
                                        mWPHandler.removeMessages(MSG_POST_UPDATE_INFO);
                                        mWPHandler.removeMessages(MSG_UPDATE_RIGHT_INFO);
                                        mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, mDataHolder));
                                        mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(MSG_POST_UPDATE_INFO), 3000);
                                        dismissLoading(pos);
                                    }
                                }
                            });
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Toggles whether the floating window is shown for this device. The value is a local setting
     * kept through WalkingPadHelper, not a device property, and each change is logged with
     * StatHelper. No request is sent, so the loading flag is cleared straight after.
     */
    private void handleOpStatus() {
        if (mAbstractDevice == null) {
            return;
        } else {
            showLoading(curPos);
        }
        int nowI = WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid()) ? OP_STATUS_OPEN : OP_STATUS_CLOSE;
        int whatWantI = nowI == OP_STATUS_OPEN ? OP_STATUS_CLOSE : OP_STATUS_OPEN;
        if (whatWantI == OP_STATUS_CLOSE) {
            WalkingPadHelper.setFloatWindowDisableShow(mAbstractDevice.getDeviceId());
            invalidate(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the setting rather than using whatWantI, so the row shows what
                    // WalkingPadHelper reports after the change.
                    mData.get(4).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                }
            });
            StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), false);
        } else {
            WalkingPadHelper.setFloatWindowEnableShow(mAbstractDevice.getDeviceId());
            invalidate(new Runnable() {
                @Override
                public void run() {
                    mData.get(4).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                }
            });
            StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), true);
        }
        dismissLoading(curPos);
    }

    /**
     * Raises or lowers the target speed by one 0.5 step, clamped to 0.5..6. At either bound it
     * only shows a toast and sends nothing, so no loading flag is set.
     */
    private void handleSpeed(final boolean action_plus/*true ++ / false --*/) {
        if (mAbstractDevice == null) {
            return;
        }
        if (action_plus && mDataHolder.speedLevel >= MAX_SPEED) {
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_max_speed_tip));
            return;
        } else if (!action_plus && mDataHolder.speedLevel <= MIN_SPEED) {
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_min_speed_tip));
            return;
        }
        // A decrease marks the row as a left press and an increase as a right press.
        scheduleOnDPadPress(curPos, !action_plus);
        showLoading(curPos);
        switch (getType()) {
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1": {
                KsmbV3WalkingPad v3Device = (KsmbV3WalkingPad) mAbstractDevice;
                final int pos = curPos;
                // Example: raising 5.8 gives min(6.3, 6) = 6, and lowering 1.0 gives max(0.5, 0.5)
                // = 0.5.
                final double wantSpeed = action_plus ? Math.min((mDataHolder.speedLevel + MIN_SPEED), MAX_SPEED) : Math.max((mDataHolder.speedLevel - MIN_SPEED), MIN_SPEED);
                SmartHomeLog.d(TAG, " wantSpeed = " + wantSpeed);
                try {
                    v3Device.mWalkingPadV3Service.setSpeedLevel(wantSpeed, new CompletedHandler() {
                        @Override
                        public void onFailed(IotError iotError) {
                            if (!isValid()) {
                                return;
                            }
                            dismissLoading(pos);
                            showActionResult(false);
                        }

                        @Override
                        public void onSucceed() {
                            if (!isValid()) {
                                return;
                            }
                            SmartHomeLog.d(TAG, " setSpeed success wantSpeed = " + wantSpeed);
                            runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same flow as in handleMode: store the new speed, push it to
                                    // the right panel, and delay the next read by 3000 ms.
                                    mDataHolder.speedLevel = wantSpeed;
                                    if (mWPHandler != null) {
                                        mWPHandler.removeMessages(MSG_POST_UPDATE_INFO);
                                        mWPHandler.removeMessages(MSG_UPDATE_RIGHT_INFO);
                                        mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, mDataHolder));
                                        mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(MSG_POST_UPDATE_INFO), 3000);
                                    }
                                    dismissLoading(pos);
                                }
                            });
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
            }
            break;
        }

    }

    /**
     * Does nothing, because the status row only shows what the device reports and has toggling
     * turned off.
     */
    private void handleStatus() {
    }

    /**
     * Turns the device power to the reverse of the cached switchStatus. It uses the same request,
     * callback and refresh flow as handleMode.
     */
    private void handleSwitchStatus() {
        if (mAbstractDevice == null) {
            return;
        } else {
            showLoading(curPos);
        }
        switch (getType()) {
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1": {
                KsmbV3WalkingPad v3Device = (KsmbV3WalkingPad) mAbstractDevice;
                SmartHomeLog.v(TAG, "now switch =" + mDataHolder.switchStatus);
                final int pos = curPos;
                final boolean wantSwitch = !mDataHolder.switchStatus;
                SmartHomeLog.v(TAG, "wantSwitch =" + wantSwitch);
                try {
                    v3Device.mWalkingPadV3Service.setSwitchStatus(wantSwitch, new CompletedHandler() {
                        @Override
                        public void onFailed(IotError iotError) {
                            if (!isValid()) {
                                return;
                            }
                            dismissLoading(pos);
                            showActionResult(false);
                        }

                        @Override
                        public void onSucceed() {
                            if (!isValid()) {
                                return;
                            }
                            SmartHomeLog.v(TAG, " success wantSwitch =" + wantSwitch);
                            runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDataHolder.switchStatus = wantSwitch;
                                    if (mWPHandler != null) {
                                        mWPHandler.removeMessages(MSG_POST_UPDATE_INFO);
                                        mWPHandler.removeMessages(MSG_UPDATE_RIGHT_INFO);
                                        mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, mDataHolder));
                                        mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(MSG_POST_UPDATE_INFO), 3000);
                                    }
                                    dismissLoading(pos);
                                }
                            });
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
            }
            break;
        }

    }

    /**
     * Posts to mWPHandler. The runnable is dropped when the view is not valid or the handler is
     * still null, so callers must not rely on it running.
     */
    private void runInUIThread(Runnable runnable) {
        if (!isValid()) { //不处理
            return;
        }
        if (mWPHandler != null) {
            if (runnable != null) {
                mWPHandler.post(runnable);
            }
        }
    }


    /**
     * Sets the row's left or right press marker to 1. The adapter receives it on the redraw that
     * follows in the same task.
     */
    private void scheduleOnDPadPress(final int pos, final boolean isLeft) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (isLeft) {
                    mData.get(pos).setOnDPadLeftPress(1);
                } else {
                    mData.get(pos).setOnDPadRightPress(1);
                }
            }
        });
    }

    @Override
    protected void changeFocusInData() {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setFocus(false);
        }
        mData.get(curPos).setFocus(true);
    }

    @Override
    protected void getInfo() {
        if (mAbstractDevice == null) {
            return;
        }
        if ("urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1".equals(getType())) {
            KsmbV3WalkingPad v3Device = (KsmbV3WalkingPad) mAbstractDevice;
            try {
                v3Device.mWalkingPadV3Service.getProperties(new WalkingPadGetPropertiesCompletedHandler(this));
            } catch (IotException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initHandlerAndMessage() {
        mWPHandler = new WPHandler(this);
        mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_POST_UPDATE_INFO, 1, 0));
    }

    @Override
    protected void initView() {
        getActivity().setContentView(R.layout.view_device_walkingpad_v2);
        TextView name = getActivity().findViewById(R.id.name);
        TextView home = getActivity().findViewById(R.id.device_home);
        TextView room = getActivity().findViewById(R.id.device_room);
        mDistance = getActivity().findViewById(R.id.distance);
        mTime = getActivity().findViewById(R.id.time);
        mCalories = getActivity().findViewById(R.id.calories);
        mSteps = getActivity().findViewById(R.id.steps);

        NoKeyEventListView listView = getActivity().findViewById(R.id.item_list);
        listView.setAdapter(mAdapter = new DetailItemViewAdapter(getContext()));


        name.setText(getDevice().getName());
        home.setText(IotHelper.getCurrentHomeName(getContext()));
        room.setText(RoomParser.parse(getDevice().getDid()));
        //textview 初始化
        name.setSelected(true);
        home.setSelected(true);
        room.setSelected(true);
        mDistance.setTitle(getResources().getString(R.string.walkingpad_title_distance));
        mTime.setTitle(getResources().getString(R.string.walkingpad_title_time));
        mCalories.setTitle(getResources().getString(R.string.walkingpad_title_cal));
        mSteps.setTitle(getResources().getString(R.string.walkingpad_title_step));


        mSteps.setDefaultContent(STEP_PATTERN);
        mTime.setDefaultContent(TIME_PATTERN);
        mCalories.setDefaultContent(CAL_PATTERN);
        mDistance.setDefaultContent(DISTANCE_PATTERN);

        mDistance.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent),
                getResources().getColor(R.color.white_20_transparent));
        mDistance.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_20_transparent));

        mTime.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent),
                getResources().getColor(R.color.white_20_transparent));
        mTime.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_20_transparent));

        mCalories.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent),
                getResources().getColor(R.color.white_20_transparent));
        mCalories.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_20_transparent));

        mSteps.setTitleSize((int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent),
                getResources().getColor(R.color.white_20_transparent));
        mSteps.setContentSize((int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_20_transparent));

        mSteps.setContent(STEP_PATTERN);
        mTime.setContent(TIME_PATTERN);
        mCalories.setContent(CAL_PATTERN);
        mDistance.setContent(DISTANCE_PATTERN);

        mSteps.disable();
        mTime.disable();
        mCalories.disable();
        mDistance.disable();
    }

    @Override
    protected void invalidate() {
        if (mAdapter == null) {
            return;
        }

        mAdapter.setDataSource(mData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the row change and then the redraw as one posted task, so each change is shown together
     * with its redraw.
     */
    private void invalidate(Runnable runnable) {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
                invalidate();
            }
        });

    }

    @Override
    public boolean onDPadDownPress() {
        if (curPos >= MaxPos) {
            return true;
        }
        curPos++;
        changeFocus();
        return true;
    }

    @Override
    public boolean onDPadLeftPress() {
        if (!mData.get(curPos).isSupport()) {
            return true;
        }
        if (mDataHolder == null) {
            SmartHomeLog.e(TAG, "why no data here?");
            return true;
        }
        if (curPos != 0 && !mDataHolder.switchStatus) {
            ToastUtil.show(R.string.open_device_first);
            return true;
        }
        SmartHomeLog.d(TAG, "onDPadLeftPress curPos = " + curPos);
        // isProcess is set by showLoading and cleared by the callbacks, so repeated presses do not
        // send overlapping requests for the same row.
        if(mData.get(curPos).isProcess()) {
            return true;
        }

        // Each row does the same action for left and right, except speed, where left lowers it and
        // right raises it.
        switch (curPos) {
            case 0: {
                scheduleOnDPadPress(curPos, false);
                handleSwitchStatus();
            }
            break;
            case 1: {
                handleStatus();
            }
            break;
            case 2: {
                scheduleOnDPadPress(curPos, false);
                handleMode();
            }
            break;
            case 3: {
                handleSpeed(false);
            }
            break;
            case 4: {
                handleOpStatus();
            }
            break;
        }
        return true;
    }

    @Override
    public boolean onDPadLeftUnpressed() {
        return false;
    }

    @Override
    public boolean onDPadRightUnpressed() {
        return false;
    }

    @Override
    public boolean onDPadRightPress() {
        // Same checks as onDPadLeftPress, in a slightly different order, before dispatching on
        // curPos.
        if (!mData.get(curPos).isSupport()) {
            return true;
        }
        if (mDataHolder == null) {
            SmartHomeLog.e(TAG, "why no data here?");
            return true;
        }

        if (curPos != 0 && !mDataHolder.switchStatus) {
            ToastUtil.show(R.string.open_device_first);
            return true;
        }

        if(mData.get(curPos).isProcess()) {
            return true;
        }
        SmartHomeLog.d(TAG, "onDPadRightPress curPos = " + curPos);
        switch (curPos) {
            case 0: {
                scheduleOnDPadPress(curPos, false);
                handleSwitchStatus();
            }
            break;
            case 1: {
                handleStatus();
            }
            break;
            case 2: {
                scheduleOnDPadPress(curPos, false);
                handleMode();
            }
            break;
            case 3: {
                handleSpeed(true);
            }
            break;
            case 4: {
                scheduleOnDPadPress(curPos, false);
                handleOpStatus();
            }
            break;
        }
        return true;
    }

    @Override
    public boolean onDPadUpPress() {
        if (curPos <= 0) {
            return true;
        }
        curPos--;
        changeFocus();
        return true;
    }


    /**
     * Marks only the given row as loading, after clearing every other row's flag. The key handlers
     * check this flag to ignore presses while a request is pending.
     */
    public void showLoading(final int pos) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setProcess(false);
                }
                mData.get(pos).setProcess(true);
            }
        });

    }

    @Override
    protected void updateInfo(WPInfoBase data) {
        if (mAbstractDevice == null) {
            return;
        }
        WPInfoV3 infoV3 = null;
        if (data != null && data instanceof WPInfoV3) {
            infoV3 = (WPInfoV3) data;
        }
        if (infoV3 == null) {
            SmartHomeLog.d(TAG, "v3 updateInfo, data is null");
            return;
        }
        SmartHomeLog.d(TAG, "updateInfo v3");

        WPCommonDataHolder info = infoV3.commonDataHolder;

        WalkingPadHelper.putLastStp(info.mStep, mAbstractDevice);

        int currentSteps = info.mStep;
        // The four figures are enabled only while the adjusted status is busy (2). A busy device
        // with stalled steps therefore shows them disabled.
        if (getAdjustmenStatus(infoV3.status.getValue(), infoV3.currentStepCount) == 2) {
            mSteps.enable();
            mDistance.enable();
            mTime.enable();
            mCalories.enable();
        } else {
            mSteps.disable();
            mDistance.disable();
            mTime.disable();
            mCalories.disable();
        }

        {//distance
            // Example: a raw 1234 becomes 1.234 and prints as 1.23.
            double d = info.mDistance;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String s = df.format(d / 1000);
            mDistance.setContent(s);
        }
        {//cal
            // Example: 56789 / 1000 = 56.789, which DecimalFormat rounds to 57 and pads to 0057.
            double c = (info.mEnergy / 1000);
            DecimalFormat df = new DecimalFormat(CAL_PATTERN);//格式化非小数
            String s = df.format((c));
            mCalories.setContent(s);
        }

        {//time
            // The rounded seconds are added to midnight and printed as hours and minutes. Example:
            // 3725 s is 01:02:05 and shows as 01:02. LocalTime wraps at 24 hours, so 90000 s also
            // shows 01:00.
            int timeSec = (int) (Math.round(info.mTime));

            LocalTime result = new LocalTime(0, 0).plusSeconds(timeSec);
            DateTimeFormatter format = DateTimeFormat.forPattern("HH:mm");
            String s = format.print(result);
            mTime.setContent(s);
        }

        {//steps
            // Pads to five digits, so 42 shows as 00042.
            DecimalFormat df = new DecimalFormat(STEP_PATTERN);
            String s = df.format((currentSteps));
            mSteps.setContent(s);
        }
    }

    @Override
    protected void updateListViewInData(WPInfoBase data) {
        SmartHomeLog.d(TAG, "updateListViewInData v3");
        WPInfoV3 infoV3 = null;
        if (data != null && data instanceof WPInfoV3) {
            infoV3 = (WPInfoV3) data;
        }
        if (infoV3 == null) {
            SmartHomeLog.d(TAG, "v3 updateListViewInData, data is null");
            return;
        }
        boolean os = infoV3.switchStatus;
        int status = infoV3.status.getValue();
        int mode = infoV3.mode.getValue();
        float speedLevel = (float) infoV3.speedLevel;

        mData.get(0).setContent(getResultSwitchOrFloat(os));
        mData.get(0).setHasArrows(true);
        mData.get(0).setSupportToggle(true);

        // This call also records the step count used by the stall check, so it runs before the
        // getAdjustmenStatus call below.
        mData.get(1).setContent(getResultStatus(status, infoV3.currentStepCount));
        mData.get(1).setHasArrows(false);
        mData.get(1).setSupportToggle(false);

        mData.get(2).setContent(getResultMode(mode));
        mData.get(2).setHasArrows(true);
        mData.get(2).setSupportToggle(true);

        mData.get(3).setContent(getResources().getString(R.string.walking_pad_detail_view_content_speed, speedLevel));
        mData.get(3).setHasArrows(true);
        // Extra numbers for the speed row: the current speed, the lower bound, the upper bound,
        // and 0.5, which is the same step handleSpeed uses.
        mData.get(3).setExtraFloat(new float[]{speedLevel, (float) MIN_SPEED, (float) MAX_SPEED, (float) MIN_SPEED});

        mData.get(4).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
        mData.get(4).setHasArrows(true);
        mData.get(4).setSupportToggle(true);

        // With power off, only the switch row is editable. With power on and the adjusted status
        // idle, mode and speed are locked. While busy, mode is editable, and speed is editable
        // only outside mode 1.
        if (os) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSupport(true);
            }
            //根据status 决定某一项是否支持更改
            if (getAdjustmenStatus(status, infoV3.currentStepCount) == STATUS_IDLE) {//IDLE
                mData.get(2).setSupport(false);
                mData.get(3).setSupport(false);
            } else {
                mData.get(2).setSupport(true);
                if (mode == 1) {
                    mData.get(3).setSupport(false);
                } else {
                    mData.get(3).setSupport(true);
                }
            }
        } else {
            mData.get(0).setSupport(true);
            for (int i = 1; i < mData.size(); i++) {
                mData.get(i).setSupport(false);
            }
        }
    }

    /**
     * Receives the getProperties reply. It holds the view only through a WeakReference, so a slow
     * reply does not keep the view reachable. It checks that the view, its activity and its
     * validity still hold before doing anything.
     */
    static class WalkingPadGetPropertiesCompletedHandler implements WalkingPadV3Service.GetPropertiesCompletedHandler {
        private WeakReference<WalkingPadV3DetailView> walkingPad2v2WeakReference;

        public WalkingPadGetPropertiesCompletedHandler(WalkingPadV3DetailView customSecondUi2V2) {
            walkingPad2v2WeakReference = new WeakReference<>(customSecondUi2V2);
        }

        @Override
        public void onFailed(IotError iotError) {
            if (walkingPad2v2WeakReference.get() == null) {
                return;
            }
            if (walkingPad2v2WeakReference.get().getActivity() == null) {
                return;
            }
            if (walkingPad2v2WeakReference.get().getActivity().isFinishing()) {
                return;
            }
            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }
            SmartHomeLog.e(TAG, "error: " + iotError.getMessage());
            if (walkingPad2v2WeakReference.get().mWPHandler == null) {
                return;
            }
            // On failure it drops any queued read and sends one at once, so reading is retried
            // immediately.
            walkingPad2v2WeakReference.get().mWPHandler.removeMessages(MSG_POST_UPDATE_INFO);
            walkingPad2v2WeakReference.get().mWPHandler.sendEmptyMessage(MSG_POST_UPDATE_INFO);
        }

        @Override
        public void onSucceed(Boolean switchStatus, WalkingPadV3Service.Status status,
                              Double speedLevel, WalkingPadV3Service.Mode mode, Integer currentDistance,
                              Integer workingTime, Integer currentStepCount,
                              Integer currentCalorieConsumption) {
            if (walkingPad2v2WeakReference == null || walkingPad2v2WeakReference.get() == null) {
                return;
            }
            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }
            SmartHomeLog.d(TAG, "onSucceed() called with: switchStatus = [" + switchStatus + "], status = [" + status + "], speedLevel = [" + speedLevel + "], mode = [" + mode + "], currentDistance = [" + currentDistance + "], workingTime = [" + workingTime + "], currentStepCount = [" + currentStepCount + "], currentCalorieConsumption = [" + currentCalorieConsumption + "]");
            // Copies the reply into a new WPInfoV3. The step count goes both into currentStepCount
            // for the status logic and into the common holder for the left panel.
            final WPInfoV3 info = new WPInfoV3();
            info.switchStatus = switchStatus;
            info.status = status;
            info.speedLevel = speedLevel;
            info.mode = mode;
            info.currentStepCount = currentStepCount;
            info.commonDataHolder.mDistance = (double) currentDistance;
            info.commonDataHolder.mTime = (double) workingTime;
            info.commonDataHolder.mEnergy = (double) currentCalorieConsumption;
            info.commonDataHolder.mStep = currentStepCount;
            if (walkingPad2v2WeakReference.get().getActivity() == null) {
                return;
            }
            if (walkingPad2v2WeakReference.get().getActivity().isFinishing()) {
                return;
            }
            // Queues the left-panel update, then the right-panel update, then the mDataHolder
            // assignment. The handler runs them in that order, so mDataHolder is replaced after
            // both updates have been queued with the same object.
            if (walkingPad2v2WeakReference.get().mWPHandler != null) {
                SmartHomeLog.d("wp", "send MSG_UPDATE_INFO");
                walkingPad2v2WeakReference.get().mWPHandler.sendMessage(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(MSG_UPDATE_LEFT_INFO, info));
                SmartHomeLog.d("wp", "send MSG_UPDATE_Right_INFO");
                walkingPad2v2WeakReference.get().mWPHandler.sendMessage(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, info));
                walkingPad2v2WeakReference.get().runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        walkingPad2v2WeakReference.get().mDataHolder = info;
                    }
                });
            }
        }
    }
}
