/*
 * Shows a TV detail screen for one walking-pad model: a panel of four figures (distance, time,
 * calories, steps) and a one-row list whose only row toggles a floating window for the device.
 * Data arrives two ways. A property fetch through the device service hands its result to a handler
 * that posts update messages. A property subscription, started in resume, updates single figures
 * and keeps pushing back a fallback poll message. List changes go through invalidate(Runnable),
 * which posts onto mWPHandler and then rebinds the adapter, so they run in the order they were
 * posted. mDataHolder keeps the last fetched state; it is null until the first successful fetch,
 * and D-pad actions are ignored while it is null.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.exception.IotException;
import com.mi.iot.common.handler.CompletedHandler;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.DetailItemViewAdapter;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.KsmbM1V1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.WalkingPadM1V1Service;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.device.walkingpad.BaseWalkingPadDetailView;
import com.xiaomi.smarthome.tv.device.walkingpad.WPCommonDataHolder;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBase;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoM1V1;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadPropertiesUtil;
import com.xiaomi.smarthome.tv.ui.view.NoKeyEventListView;
import com.xiaomi.smarthome.tv.ui.view.WalkingpadTextView;
import com.xiaomi.smarthome.tv.ui.view.bean.ItemDetailV2Bean;
import com.xiaomi.smarthome.tv.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The click listener only reacts to the open text view; all other input comes through the D-pad
 * overrides.
 */
public class WalkingPadM1V1DetailView extends BaseWalkingPadDetailView implements
        View.OnClickListener {
    /**
     * Log tag used only for lines that trace where the pad status came from, the fetch or the
     * subscription.
     */
    private static final String TAG_STATUS = "TAG_STATUS";
    private static final String TAG = "wp_m1_detailV";

    /**
     * Local codes picked in handleOpStatus from the current floating-window flag: OPEN means the
     * window is enabled now and the press turns it off, CLOSE means the reverse.
     */
    private static final int OP_STATUS_OPEN = 1;    // 悬浮窗已打开
    private static final int OP_STATUS_CLOSE = 2;   // 悬浮窗已关闭
    /**
     * Serves two purposes: getAdjustmenStatus uses it as the idle threshold for a busy pad with no
     * step change, and resetGetDataFromNet uses it as the poll delay.
     */
    public static final int MAX_RUNNING_TIMEOUT = 10 * 1000;  // 获取走步机数据超时时间
    /**
     * Keyed by device did and static, so every instance shares them. getResultStatus writes the
     * last seen step count and the time it changed; getAdjustmenStatus reads both.
     */
    public static Map<String, Integer> sLastStepCountMap = new ConcurrentHashMap<>();
    public static Map<String, Long> sLastStepTimestampMap = new ConcurrentHashMap<>();

    /**
     * Index of the focused row. onDPadDownPress can move it one past MaxPos to 1, which means no
     * list row is highlighted; onDPadUpPress brings it back to 0.
     */
    private int curPos = 0;
    /**
     * Index of the last and only list row, the floating-window toggle; it is also the key into
     * titleRes.
     */
    private final static int MaxPos = 0;    // 只显示悬浮窗
    /**
     * These patterns are both the placeholder text and the DecimalFormat patterns, e.g. "00000"
     * formats 42 as "00042" and "0.00" formats 1234 / 1000 as "1.23".
     */
    private final static String STEP_PATTERN = "00000";
    private final static String TIME_PATTERN = "00:00";
    private final static String CAL_PATTERN = "0000";
    private final static String DISTANCE_PATTERN = "0.00";

    private LinearLayout mLLOpen;
    private LinearLayout mLLRunning;

    private TextView mTvOpen;
    private TextView mContent;
    private WalkingpadTextView mDistance;
    private WalkingpadTextView mTime;
    private WalkingpadTextView mCalories;
    private WalkingpadTextView mSteps;

    private DetailItemViewAdapter mAdapter;
    private NoKeyEventListView mListView;

    // data
    private WPInfoM1V1 mDataHolder = null;

    private DevicePropSubscriber mDevicePropSubscriber;
    private SubscribeCallBack mCallBack = null;

    /**
     * Speed limits and step for handleSpeed; the limit checks compare them with
     * mDataHolder.speedLevel before any request is sent.
     */
    private static final double MAX_SPEED = 15.;
    private static final double MIN_SPEED = 1.;
    private static final double SPEED_STEP = 0.1;

    /**
     * Maps row index to the title string resource; it has one entry, for MaxPos.
     */
    private final HashMap<Integer, Integer> titleRes = new HashMap<Integer, Integer>() {{
        put(MaxPos, R.string.walking_pad_detail_view_float);
    }};

    /**
     * The instance initializer runs right after the superclass constructor returns, so
     * getResources() must already work at that point. Title and initial content use the same
     * string; updateListViewInData later replaces the content with the open or closed text.
     */
    private final ArrayList<ItemDetailV2Bean> mData = new ArrayList<ItemDetailV2Bean>(1) {{
        add(new ItemDetailV2Bean(getResources().getString(titleRes.get(MaxPos)),
                getResources().getString(R.string.walking_pad_detail_view_float)));
    }};

    public WalkingPadM1V1DetailView(AppCompatActivity activity, Device device,
                                    AbstractDevice abstractDevice) {
        super(activity, device, abstractDevice);
    }

    /**
     * Static nested class that holds the view only through a WeakReference, so a pending fetch
     * does not keep a closed screen reachable; every callback first checks that the reference and
     * the activity are still live.
     */
    static class WalkingPadGetPropertiesCompletedHandler implements
            WalkingPadM1V1Service.GetPropertiesCompletedHandler {

        /**
         * Caps the number of delayed refetches scheduled by onFailed between successes.
         */
        private static final int MAX_RETRY_COUNT = 3;
        private WeakReference<WalkingPadM1V1DetailView> walkingPad2v2WeakReference;

        /**
         * Static, so one counter is shared by every handler instance and every view; any onSucceed
         * resets it to 0.
         */
        private static int mCurrentRetryCount = 0;

        public WalkingPadGetPropertiesCompletedHandler(WalkingPadM1V1DetailView walkingPad2v2) {
            walkingPad2v2WeakReference = new WeakReference<>(walkingPad2v2);
        }

        /**
         * Schedules a refetch one second later while the shared counter is below 3. With counts 0,
         * 1 and 2 a retry is posted, so three failures in a row give three retries; the fourth
         * failure posts nothing until a success resets the count.
         */
        @Override
        public void onFailed(IotError error) {
            if (walkingPad2v2WeakReference.get() == null
                    || walkingPad2v2WeakReference.get().getActivity() == null
                    || walkingPad2v2WeakReference.get().getActivity().isFinishing()) {
                return;
            }

            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }

            SmartHomeLog.e(TAG, Thread.currentThread()
                    + "  mCurrentRetryCount: " + mCurrentRetryCount
                    + "  error: " + error.getMessage());
            if (mCurrentRetryCount < MAX_RETRY_COUNT) {
                // Without a handler no retry is posted, but the counter still goes up, so these
                // failures use up retries as well.
                if (walkingPad2v2WeakReference.get().mWPHandler != null) {
                    // 一秒后重试
                    walkingPad2v2WeakReference.get().mWPHandler.removeMessages(MSG_POST_UPDATE_INFO);//防止重复
                    walkingPad2v2WeakReference.get().mWPHandler.sendMessageDelayed(
                            walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(MSG_POST_UPDATE_INFO), 1000);
                }
                mCurrentRetryCount++;
            }
        }

        @Override
        public void onSucceed(WalkingPadM1V1Service.KsmbM1V1Data ksmbM1Data) {

            // Reset happens before the reference checks, so a success for a screen that is already
            // gone still clears the shared counter.
            mCurrentRetryCount = 0;

            // check view reference
            if (walkingPad2v2WeakReference == null
                    || walkingPad2v2WeakReference.get() == null) {
                return;
            }

            if (!walkingPad2v2WeakReference.get().isValid()) {
                return;
            }

            SmartHomeLog.d(TAG, "All properties are " + (ksmbM1Data == null ? "null" : ksmbM1Data.toString()));
            // Builds a new snapshot each time instead of changing mDataHolder, so the update
            // messages and the later assignment all refer to the same complete object.
            WPInfoM1V1 info = new WPInfoM1V1();
            info.switchStatus = true;
            info.status = ksmbM1Data.mStatus;
            SmartHomeLog.d(TAG_STATUS, "TAG_STATUS :  from net " + info.status);
            info.speedLevel = ksmbM1Data.mSpeedLevel;
            // The step total goes into commonDataHolder.mStep; currentStepCount is always set to 0
            // here.
            info.currentStepCount = 0;
            info.commonDataHolder.mDistance = (double) ksmbM1Data.mCurrentDistance;
            info.commonDataHolder.mTime = (double) ksmbM1Data.mWorkingTime;
            info.commonDataHolder.mEnergy = (double) ksmbM1Data.mCurrentCalorieConsumption;
            info.commonDataHolder.mStep = ksmbM1Data.mStep;

            // If the activity is finishing or the handler is missing, the fetched data is dropped
            // and mDataHolder keeps its old value.
            if (walkingPad2v2WeakReference.get().getActivity() != null &&
                    !walkingPad2v2WeakReference.get().getActivity().isFinishing()
                    && walkingPad2v2WeakReference.get().mWPHandler != null) {
                SmartHomeLog.d("wp", "send MSG_UPDATE_INFO");
                // The left message carries the figure panel and the right message carries the list
                // data; both share the one info object.
                walkingPad2v2WeakReference.get().mWPHandler.sendMessage(
                        walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(M1_MSG_UPDATE_LEFT_INFO, info));

                SmartHomeLog.d("wp", "send MSG_UPDATE_Right_INFO");
                walkingPad2v2WeakReference.get().mWPHandler.sendMessage(
                        walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, info));

                // data
                walkingPad2v2WeakReference.get().runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // 保存数据
                        walkingPad2v2WeakReference.get().mDataHolder = info;
                    }
                });
            }
        }
    }

    /**
     * Requests one speed change; true means faster. The caller must have checked that mDataHolder
     * is non-null, because the limit checks read it. Loading is shown on the current row until the
     * device callback clears it.
     */
    private void handleSpeed(boolean increaseOrDecrease) {
        if (mAbstractDevice == null) {
            return;
        }

        if (increaseOrDecrease && mDataHolder.speedLevel >= MAX_SPEED) {
            // 最大速度拦截
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_max_speed_tip));
            return;
        } else if (!increaseOrDecrease && mDataHolder.speedLevel <= MIN_SPEED) {
            // 最小速度拦截
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_min_speed_tip));
            return;
        }
        // A decrease marks the row's left side and an increase marks its right side, which is why
        // the flag is negated.
        scheduleOnDPadPress(curPos, !increaseOrDecrease);
        showLoading(curPos);
        double wantSpeed;
        String type = getType();
        // Only this one device type string sends a request; any other type leaves the switch
        // without a call.
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
                KsmbM1V1WalkingPad smartBandDevice =
                        (KsmbM1V1WalkingPad) mAbstractDevice;

                // Both branches truncate to a whole number. Up from 3.4: (int)(4.4) = 4, so 4.0.
                // Down from 3.4: (int)(3.3) = 3, so 3.0. Down from 3.0: (int)(2.9) = 2, so 2.0.
                // The result is then clamped to 1..15.
                if (increaseOrDecrease) {
                    wantSpeed = Math.min(
                            (int) (mDataHolder.speedLevel + 1.0), MAX_SPEED);
                } else {
                    wantSpeed = Math.max(
                            (int) (mDataHolder.speedLevel - SPEED_STEP), MIN_SPEED);
                }
                SmartHomeLog.d(TAG, " wantSpeed = " + wantSpeed);
                try {
                    // wantSpeed is assigned exactly once on each path, so it is effectively final
                    // and the anonymous callback can capture it.
                    smartBandDevice.mWalkingPadM1Service.setSpeedLevel(wantSpeed, new CompletedHandler() {
                        @Override
                        public void onSucceed() {
                            if (!isValid()) {
                                return;
                            }
                            SmartHomeLog.d(TAG, " setSpeed success wantSpeed = " + wantSpeed);
                            // The speed update, the list refresh and the loading dismissal are
                            // posted to the handler instead of being run in the callback.
                            runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDataHolder.speedLevel = wantSpeed;
                                    if (mWPHandler != null) {
                                        // Pending right-info messages are removed first, so an
                                        // older queued snapshot cannot overwrite the new speed.
                                        mWPHandler.removeMessages(MSG_UPDATE_RIGHT_INFO);
                                        mWPHandler.sendMessage(mWPHandler.obtainMessage(
                                                MSG_UPDATE_RIGHT_INFO, mDataHolder));
                                    }
                                    dismissLoading(curPos);
                                }
                            });
                        }

                        @Override
                        public void onFailed(IotError iotError) {
                            if (!isValid()) {
                                return;
                            }
                            // On failure the row leaves loading and a failure result is shown;
                            // mDataHolder.speedLevel keeps its old value.
                            dismissLoading(curPos);
                            showActionResult(false);
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Accepts a value only if it is 0 (a reset) or not below the last shown distance, so the
     * figure never goes backwards between resets. The value is divided by 1000 before formatting,
     * e.g. 1234 shows "1.23". The accepted value is also mirrored into mDataHolder.
     */
    private void updateDistance(double distance) {
        if (distance == 0 || distance >= mCurrentDistance) {
            DecimalFormat df = new DecimalFormat(DISTANCE_PATTERN);
            mDistance.setContent(df.format(distance / 1000.0f));
            mCurrentDistance = distance;
            if (mDataHolder != null) {
                mDataHolder.commonDataHolder.mDistance = distance;
            }
        }
    }

    /**
     * Starts at -1 so that the first value, even 0, passes the >= check.
     */
    double mCurrentDistance = -1;

    /**
     * Same monotonic guard as updateDistance. The value is divided by 1000 and floored, e.g. 25600
     * gives 25.6, then 25, shown as "0025".
     */
    private void updateEnergy(double energy) {
        if (energy == 0 || energy >= mCurrentEnergy) {
            double d_energy = energy / 1000.0;
            DecimalFormat df = new DecimalFormat(CAL_PATTERN);
            mCalories.setContent(df.format(Math.floor(d_energy)));
            mCurrentEnergy = energy;
            if (mDataHolder != null) {
                mDataHolder.commonDataHolder.mEnergy = energy;
            }
        }
    }

    /**
     * -1 sentinel, so the first energy value always passes.
     */
    double mCurrentEnergy = -1;

    /**
     * Unlike the other three figures, any positive time is accepted even if it is smaller than the
     * current one. Zero passes only while mCurrentTime is still -1 (0 > -1), so after a real value
     * has been shown, a later 0 is skipped.
     */
    private void updateTime(double time) {
        if (time > 0 || time > mCurrentTime) {
            Log.d(TAG, "updateTime: time = " + time + "  && mCurrentTime = " + mCurrentTime);
            mTime.setContent(TimeUtils.getTimeString(time));
            mCurrentTime = time;
            if (mDataHolder != null) {
                mDataHolder.commonDataHolder.mTime = time;
            }
        }
    }

    /**
     * -1 sentinel; the first value passes the time check as long as it is above -1.
     */
    double mCurrentTime = -1;

    /**
     * Same monotonic guard as distance; 42 steps show as "00042".
     */
    private void updateStep(int step) {
        if (step == 0 || step >= mCurrentStep) {
            DecimalFormat df = new DecimalFormat(STEP_PATTERN);
            mSteps.setContent(df.format(step));
            mCurrentStep = step;
            if (mDataHolder != null) {
                mDataHolder.commonDataHolder.mStep = step;
            }
        }
    }

    /**
     * -1 sentinel, so the first step count, including 0, is accepted.
     */
    int mCurrentStep = -1;

    /**
     * Clears focus on every row and then sets it only on a row that exists; at curPos 1, past the
     * list, no row stays highlighted.
     */
    @Override
    protected void changeFocusInData() {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setFocus(false);
        }
        if (curPos <= MaxPos) {
            mData.get(curPos).setFocus(true);
        }
    }

    /**
     * Posted through invalidate(Runnable), so the focus change and the adapter rebind run together
     * on the handler.
     */
    private void changeFocus() {
        invalidate(new Runnable() {
            @Override
            public void run() {
                changeFocusInData();
            }
        });
    }

    private boolean dealLock() {
        return false;
    }

    /**
     * Returns false to let the key pass through when the list has no focus or curPos is past the
     * list; otherwise the press is consumed. A press is also ignored when the row is unsupported,
     * no data has been fetched yet, or the row is already in progress. Unlike the right press, no
     * press mark is scheduled before the toggle.
     */
    @Override
    public boolean onDPadLeftPress() {
        if (!mListView.hasFocus()) {
            return false;
        }
        if (curPos > MaxPos) {
            return false;
        }

        if (!mData.get(curPos).isSupport()) {
            return true;
        }

        if (mDataHolder == null) {
            SmartHomeLog.e(TAG, "why no data here?");
            return true;
        }

        if (curPos != MaxPos) {
            ToastUtil.show(R.string.open_device_first);
            return true;
        }

        SmartHomeLog.d(TAG, "onDPadLeftPress curPos = " + curPos);

        if (mData.get(curPos).isProcess()) {
            return true;
        }

        switch (curPos) {
            case MaxPos:
                handleOpStatus();
                break;
            case 2:
                handleSpeed(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onDPadLeftUnpressed() {
        return false;
    }

    /**
     * Same gates as onDPadLeftPress, so both directions toggle the same floating-window setting;
     * this one also marks the row's right side as pressed before the toggle.
     */
    @Override
    public boolean onDPadRightPress() {
        if (!mListView.hasFocus()) {
            return false;
        }
        if (curPos > MaxPos) {
            return false;
        }

        if (!mData.get(curPos).isSupport()) {
            return true;
        }

        if (mDataHolder == null) {
            SmartHomeLog.e(TAG, "why no data here?");
            return true;
        }

        if (curPos != MaxPos) {
            ToastUtil.show(R.string.open_device_first);
            return true;
        }

        if (mData.get(curPos).isProcess()) {
            return true;
        }
        SmartHomeLog.d(TAG, "onDPadRightPress curPos = " + curPos);
        switch (curPos) {
            case MaxPos:
                scheduleOnDPadPress(curPos, false);
                handleOpStatus();
                break;
            case 2:
                handleSpeed(true);
                break;
        }
        return true;
    }

    @Override
    public boolean onDPadRightUnpressed() {
        return false;
    }

    @Override
    public boolean onDPadUpPress() {
        // Up is consumed without moving at position 0. From past the only item it goes back to it.
        if (curPos <= MaxPos) {
            return true;
        }
        curPos--;
        changeFocus();
        return true;
    }

    /**
     * Moves from row 0 to 1 (past the list) and consumes the key. Once curPos is 1 the key is
     * returned unconsumed, so focus can leave the view.
     */
    @Override
    public boolean onDPadDownPress() {
        if (mListView.hasFocus()) {
            View last = mListView.getChildAt(mListView.getChildCount() - 1);
            last.hasFocus();
        }
        if (curPos > MaxPos) {
            return false;
        }
        curPos++;
        changeFocus();

        return true;
    }

    /**
     * Every posted UI step in this class goes through this handler; until it exists, runInUIThread
     * and the message sends do nothing.
     */
    @Override
    protected void initHandlerAndMessage() {
        mWPHandler = new WPHandler(this);
    }

    /**
     * Replaces the whole activity content with this layout and binds views by id. The four figures
     * start with their zero patterns and disabled; updateInfo enables them only while the status
     * is BUSY.
     */
    @Override
    protected void initView() {
        getActivity().setContentView(R.layout.view_device_walkingpad_m1v1);
        TextView name = getActivity().findViewById(R.id.name);
        TextView home = getActivity().findViewById(R.id.device_home);
        TextView room = getActivity().findViewById(R.id.device_room);
        mDistance = getActivity().findViewById(R.id.distance);
        mTime = getActivity().findViewById(R.id.time);
        mCalories = getActivity().findViewById(R.id.calories);
        mSteps = getActivity().findViewById(R.id.steps);

        mLLOpen = getActivity().findViewById(R.id.ll_open);
        mLLRunning = getActivity().findViewById(R.id.ll_running);
        mTvOpen = getActivity().findViewById(R.id.tv_open);
        mTvOpen.setOnClickListener(this);
        mContent = getActivity().findViewById(R.id.content);

        mListView = getActivity().findViewById(R.id.item_list);
        // The adapter is created here, so invalidate() does nothing if it runs before initView.
        mAdapter = new DetailItemViewAdapter(getContext(),true);
        mListView.setAdapter(mAdapter);

        name.setText(getDevice().getName());
        home.setText(IotHelper.getCurrentHomeName(getContext()));
        room.setText(RoomParser.parse(getDevice().getDid()));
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

        // Content is set to the zero patterns so the panel shows placeholders before any data
        // arrives.
        mSteps.setContent(STEP_PATTERN);
        mTime.setContent(TIME_PATTERN);
        mCalories.setContent(CAL_PATTERN);
        mDistance.setContent(DISTANCE_PATTERN);

        mSteps.disable();
        mTime.disable();
        mCalories.disable();
        mDistance.disable();
    }

    /**
     * Clears the progress flag on every row and then sets it on pos, so at most one row shows
     * progress. This runs later on the handler, so it checks validity again at run time.
     */
    public void showLoading(int pos) {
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

    /**
     * Clears progress only on the given rows; it checks validity again because the runnable runs
     * later on the handler.
     */
    private void dismissLoading(int... poss) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) {
                    return;
                }
                if (poss != null && poss.length > 0) {
                    for (int i = 0; i < poss.length; i++) {
                        mData.get(poss[i]).setProcess(false);
                    }
                }
            }
        });
    }

    /**
     * Rebinds the whole mData list and redraws it; every list mutation in this class ends here.
     */
    @Override
    protected void invalidate() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setDataSource(mData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fires an async property fetch for the one supported type; results come back through a new
     * WalkingPadGetPropertiesCompletedHandler each call, while the retry count is shared.
     */
    @Override
    protected void getInfo() {
        if (mAbstractDevice == null) {
            return;
        }

        KsmbM1V1WalkingPad device;
        String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
                device = (KsmbM1V1WalkingPad) mAbstractDevice;
                try {
                    device.mWalkingPadM1Service.getProperties(
                            new WalkingPadGetPropertiesCompletedHandler(this));
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Chooses the next fallback poll before fetching: 10 seconds while the last known status is
     * BUSY, 30 seconds otherwise. The pending poll is removed first, so only one is queued at a
     * time.
     */
    @Override
    protected void getInfoCircle() {
        super.getInfoCircle();
        if (mWPHandler == null) {
            return;
        }
        if (mDataHolder != null && mDataHolder.status == WalkingPadM1V1Service.Status.BUSY) {
            resetGetDataFromNet();
        } else {
            mWPHandler.removeMessages(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE);
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE), 30 * 1000);
        }
        getInfo();
    }

    /**
     * The data argument is not read. The method always switches to the running panel and rebuilds
     * the row content from the stored floating-window flag, then rebinds immediately rather than
     * posting.
     */
    @Override
    protected void updateListViewInData(WPInfoBase data) {
        SmartHomeLog.d(TAG, "updateListViewInData m1");

        updateSwitchStatusAndStatus(true, 0);

        mData.get(MaxPos).setContent(
                getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
        mData.get(MaxPos).setHasArrows(true);
        mData.get(MaxPos).setSupportToggle(true);

        invalidate();
    }

    /**
     * Both parameters are ignored: the open prompt is always hidden and the running panel shown.
     * It returns early once the view is no longer valid.
     */
    private void updateSwitchStatusAndStatus(boolean status, int run_status) {
        if (!isValid()) {
            return;
        }

        mLLOpen.setVisibility(View.GONE);
        mLLRunning.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * Turns BUSY into IDLE when the step count still equals the last stored count for this did and
     * that count was stored at least 10 seconds ago. Example: 500 steps stored at time T, and now
     * the count is 500 and the clock is T + 12000, so IDLE is returned. The parameter shadows the
     * field of the same name.
     */
    private int getAdjustmenStatus(int status, int mCurrentStep) {
        if (status == WalkingPadM1V1Service.Status.BUSY.getValue()) {
            Integer lastStepCount = sLastStepCountMap.get(getDevice().did);
            Long timestamp = sLastStepTimestampMap.get(getDevice().did);
            if (lastStepCount == null) {
                // 没有记录
                lastStepCount = -1;
                timestamp = -1l;
            }
            if (timestamp == null) {
                timestamp = -1l;
            }
            // lastStepCount is an Integer, so == against the int parameter unboxes it and compares
            // values.
            if (lastStepCount == mCurrentStep && System.currentTimeMillis() - timestamp
                    >= MAX_RUNNING_TIMEOUT) {
                // 最新步数没更新，超过10秒，状态为停止
                status = WalkingPadM1V1Service.Status.IDLE.getValue();
            }
        }
        return status;
    }

    /**
     * Maps BUSY to the running text, IDLE to the stop text, and any other status to an empty
     * string. Only when the step count differs from the stored one are the count and the current
     * time written for this did, which starts the 10-second window used by getAdjustmenStatus.
     */
    private String getResultStatus(int status, int mCurrentStep) {
        Integer lastStepCount = sLastStepCountMap.get(getDevice().did);
        Long timestamp = sLastStepTimestampMap.get(getDevice().did);
        if (lastStepCount == null) {
            // 没有记录
            lastStepCount = -1;
            timestamp = -1L;
        }
        String result = status == WalkingPadM1V1Service.Status.BUSY.getValue() ?
                getResources().getString(R.string.walking_pad_detail_view_content_status_running) :
                status == WalkingPadM1V1Service.Status.IDLE.getValue() ? getResources().getString(R.string.walking_pad_detail_view_content_status_stop) : "";
        if (lastStepCount != mCurrentStep) {
            // 更新一次
            sLastStepCountMap.put(getDevice().did, mCurrentStep);
            sLastStepTimestampMap.put(getDevice().did, System.currentTimeMillis());
        }
        return result;
    }

    private String getResultSwitchOrFloat(boolean result) {
        return result ?
                getResources().getString(R.string.walking_pad_detail_view_m1_content_open) :
                getResources().getString(R.string.walking_pad_detail_view_m1_content_close);
    }

    /**
     * Reads the floating-window flag for this device and flips it. The row text is refreshed by
     * reading the flag again inside the posted runnable, so it shows whatever value was stored.
     * showLoading and dismissLoading are both posted, so the progress flag is set and then cleared
     * in posted order.
     */
    private void handleOpStatus() {
        if (mAbstractDevice == null) {
            return;
        }
        showLoading(curPos);
        int opStatus = WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid()) ?
                OP_STATUS_OPEN : OP_STATUS_CLOSE;
        switch (opStatus) {
            case OP_STATUS_OPEN:
                // 关闭悬浮窗
                WalkingPadHelper.setFloatWindowDisableShow(mAbstractDevice.getDeviceId());
                invalidate(new Runnable() {
                    @Override
                    public void run() {
                        mData.get(MaxPos).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });
                // The statistics call records the new state: false after disabling, true after
                // enabling.
                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), false);
                break;
            case OP_STATUS_CLOSE:
                // 打开悬浮窗
                WalkingPadHelper.setFloatWindowEnableShow(mAbstractDevice.getDeviceId());
                invalidate(new Runnable() {
                    @Override
                    public void run() {
                        mData.get(MaxPos).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });
                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), true);
                break;
        }

        dismissLoading(curPos);
    }

    /**
     * Returns the subscription config for this model from the shared properties util;
     * initSubscribe passes it to the subscriber.
     */
    private JSONObject getPropertiesJsonObject(String did) {
        return WalkingPadPropertiesUtil.getPropertiesJsonStringForM1V1(did);
    }

    /**
     * Destroys any existing subscriber and detaches the old callback, so repeated resume calls
     * leave one live subscription. After the first block mCallBack is always null, so a new
     * callback is always created.
     */
    private void initSubscribe(final String did) {
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }

        if (mCallBack != null) {
            mCallBack.setListener(null);
            mCallBack = null;
        }
        if (mCallBack == null) {
            mCallBack = new SubscribeCallBack(new SubscribeCallBack.OnStateChangedListener() {
                @Override
                public void onStateChanged(final String did, String prop, final Object value) {

                    SmartHomeLog.e("onStateChanged", "  did: " + did + "  prop:" + prop + " value:" + value);
                    SmartHomeLog.e(TAG, "did: " + did + "  prop:" + prop + " value:" + value);
                    // These four branches cast the value to int, so they expect an Integer; any
                    // other type throws ClassCastException. Each figure then goes through its own
                    // update guard.
                    if (prop.equals("prop.2.8")) {
                        updateDistance((double) (int) value);
                    } else if (prop.equals("prop.2.14")) {
                        updateEnergy((double) (int) value);
                    } else if (prop.equals("prop.2.11")) {
                        updateTime((double) (int) value);
                    } else if (prop.equals("prop.2.17")) {
                        updateStep((int) value);
                    } else if (prop.equals("prop.2.1")) {
                        if (mDataHolder != null) {
                            mDataHolder.switchStatus = true;
                            updateListViewInData(mDataHolder);
                            updateInfo(mDataHolder);
                        }
                    } else if (prop.equals("prop.2.18")) {
                        if (mDataHolder != null) {
                            // The status arrives as an int and is turned into the enum with
                            // valueOf, the same type as the fetched status.
                            mDataHolder.status = WalkingPadM1V1Service.Status.valueOf((int) value);
                            SmartHomeLog.d(TAG_STATUS, "TAG_STATUS :  from subscribe " + mDataHolder.status);
                            updateListViewInData(mDataHolder);
                            updateInfo(mDataHolder);
                        }
                    } else if (prop.equals("prop.2.3")) {
                        if (mDataHolder != null) {
                            // Speed is parsed from the value's string form, so both integer and
                            // decimal values work here.
                            mDataHolder.speedLevel = Double.parseDouble(value.toString());
                            SmartHomeLog.e(TAG, "update speed " + mDataHolder.speedLevel);
                            updateListViewInData(mDataHolder);
                        }
                    }
                    // Any pushed property, handled or not, pushes the fallback poll back by
                    // TIME_M1_SUBSCRIBE_OVER_TIME, so polling runs only after pushes stop
                    // arriving.
                    if (mWPHandler != null) {
                        mWPHandler.removeMessages(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE);
                        mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE),
                                TIME_M1_SUBSCRIBE_OVER_TIME);
                    }
                }
            });
        }
        mDevicePropSubscriber = new DevicePropSubscriber();
        mDevicePropSubscriber.init(getPropertiesJsonObject(did), mCallBack);
    }

    /**
     * Tears down the subscription set up by resume and detaches its listener, so no callbacks
     * reach this view after it stops.
     */
    @Override
    public void stop() {
        super.stop();
        SmartHomeLog.e("onStateChanged", "cancel subscribe");
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }
        if (mCallBack != null) {
            mCallBack.setListener(null);
            mCallBack = null;
        }
    }

    /**
     * Subscribes and then queues an immediate poll, so the figures fill from a fetch without
     * waiting for the first pushed change.
     */
    @Override
    public void resume() {
        super.resume();
        initSubscribe(getDevice().did);
        if (mWPHandler != null) {
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE), 0);
        }
    }

    /**
     * Replaces any pending fallback poll with one due in MAX_RUNNING_TIMEOUT.
     */
    private void resetGetDataFromNet() {
        if (mWPHandler != null) {
            mWPHandler.removeMessages(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE);
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE),
                    MAX_RUNNING_TIMEOUT);
        }
    }

    /**
     * Only a WPInfoM1V1 is applied; anything else, including null, returns after a log line. The
     * last step total is stored through the helper before the figures change.
     */
    @Override
    protected void updateInfo(WPInfoBase data) {
        if (mAbstractDevice == null) {
            return;
        }
        WPInfoM1V1 m1Data = null;
        if (data != null && data instanceof WPInfoM1V1) {
            m1Data = (WPInfoM1V1) data;
        }

        if (m1Data == null) {
            SmartHomeLog.d(TAG, "m1 updateInfo, data is null");
            return;
        }
        SmartHomeLog.d(TAG, "updateInfo m1");
        WPCommonDataHolder wpCommonDataHolder = m1Data.commonDataHolder;
        WalkingPadHelper.putLastStp(wpCommonDataHolder.mStep,
                mAbstractDevice);

        Log.e(TAG, "m1Data.status:  " + m1Data.status);
        // Figures are enabled only while BUSY; the values below are still written when disabled,
        // each through its own guard.
        if (m1Data.status.getValue() == WalkingPadM1V1Service.Status.BUSY.getValue()) {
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
        updateDistance(wpCommonDataHolder.mDistance);
        updateEnergy(wpCommonDataHolder.mEnergy);
        updateTime(wpCommonDataHolder.mTime);
        updateStep(wpCommonDataHolder.mStep);
    }

    /**
     * Drops the runnable when the view is invalid or there is no handler. The check happens at
     * post time, which is why posted bodies check validity again.
     */
    private void runInUIThread(Runnable runnable) {
        if (!isValid()) {
            return;
        }
        if (mWPHandler != null && runnable != null) {
            mWPHandler.post(runnable);
        }
    }

    /**
     * Sets a press value of 1 on the left or right side of one row. The parameter shadows the
     * field, so the runnable uses the position passed in at call time.
     */
    private void scheduleOnDPadPress(final int curPos, boolean left) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (left) {
                    mData.get(curPos).setOnDPadLeftPress(1);
                } else {
                    mData.get(curPos).setOnDPadRightPress(1);
                }
            }
        });
    }

    /**
     * Runs the mutation and then the rebind in the same posted step, so the adapter never sees a
     * half-applied change.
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
    public void onClick(View view) {
        if (view == mTvOpen) {
            doOpenWalkingPad();
        }
    }

    /**
     * For the one supported type this sends no device command; it shows the running panel, resets
     * focus marks and rebinds the list.
     */
    private void doOpenWalkingPad() {
        if (mAbstractDevice == null) {
            return;
        }

        String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
                updateListViewInData(mDataHolder);
                changeFocusInData();
                invalidate();

                break;
        }
    }
}
