/*
 * Drives a TV detail screen for one treadmill model. It shows four workout metric tiles, a
 * three-row settings list and open/start/pause/stop buttons, and it turns clicks and D-pad presses
 * into calls on the device's service. Device state arrives in two ways: polled property reads
 * handled by WalkingPadGetPropertiesCompletedHandler, and pushed changes from a
 * DevicePropSubscriber that resume creates and stop destroys. Both paths write into the shared
 * mDataHolder snapshot and refresh the views through mWPHandler messages or posted runnables. The
 * delayed M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE message is rescheduled after each poll,
 * push and successful command. curPos tracks the selected list row, and any value above MaxPos
 * means focus sits in the button area.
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
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.KsmbM1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.WalkingPadM1ExtraService;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.WalkingPadM1Service;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.device.walkingpad.BaseWalkingPadDetailView;
import com.xiaomi.smarthome.tv.device.walkingpad.WPCommonDataHolder;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBase;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoM1;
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

public class WalkingPadM1DetailView extends BaseWalkingPadDetailView implements View.OnClickListener {

    private static final String TAG = "wp_m1_detailV";
    private static final String TAG_STATUS = "TAG_STATUS";
    /**
     * Local codes used only inside handleOpStatus. They describe the float-window state found
     * before the toggle, not a device property.
     */
    private static final int OP_STATUS_OPEN = 1;
    private static final int OP_STATUS_CLOSE = 2;
    /**
     * Speed bounds. handleSpeed refuses to go up at or above 15 and down at or below 1. Row 2 also
     * receives both bounds in its extra float array.
     */
    private static final double MIN_SPEED = 1;
    private static final double MAX_SPEED = 15;

    /**
     * Sent to row 2 as its slider step. handleSpeed subtracts it before truncating on the way
     * down.
     */
    private static final double SPEED_STEP = 0.1;
    /**
     * These DecimalFormat patterns double as the placeholder text the tiles show before any data
     * arrives.
     */
    private static final String DISTANCE_PATTERN = "0.00";
    private static final String CAL_PATTERN = "0000";
    private static final String STEP_PATTERN = "00000";
    private static final String TIME_PATTERN = "00:00";

    /**
     * Milliseconds. resetGetDataFromNet and getInfoCircle use it as the reschedule delay while the
     * pad is switched on and BUSY.
     */
    public static final int MAX_RUNNING_TIMEOUT = 10000;

    /**
     * Static ConcurrentHashMaps keyed by device did, so every instance of this view in the process
     * shares them.
     */
    public static Map<String, Integer> sLastStepCountMap = new ConcurrentHashMap<>();
    public static Map<String, Long> sLastStepTimestampMap = new ConcurrentHashMap<>();

    /**
     * Replaced on each initSubscribe and destroyed in stop, so at most one subscriber from this
     * view stays live at a time.
     */
    private DevicePropSubscriber mDevicePropSubscriber;

    /**
     * mLLOpen is shown only while the switch is off, and mLLRunning only while it is on;
     * updateSwitchStatusAndStatus toggles them.
     */
    private LinearLayout mLLOpen;
    private LinearLayout mLLRunning;
    private TextView mTvOpen;
    private TextView mTvStart;
    private TextView mTvPause;
    private TextView mTvStop;

    /**
     * top
     */
    private WalkingpadTextView mSteps;
    private WalkingpadTextView mTime;
    private WalkingpadTextView mCalories;
    private WalkingpadTextView mDistance;

    private DetailItemViewAdapter mAdapter;
    private NoKeyEventListView mListView;
    /**
     * Holds the pause and stop buttons. It is visible when the pad is switched on and its status
     * is anything but IDLE.
     */
    private LinearLayout mllRunningRunning;

    /**
     * Index of the last list row. curPos values 0 to 2 select rows, and 3 means focus is below the
     * list.
     */
    private static final int MaxPos = 2;

    /**
     * Starts at 3, so no row is highlighted at first. The up key moves it to row 2.
     */
    private int curPos = 3;


    /**
     * Latest device snapshot. It stays null until the first successful property read is applied,
     * and polls, pushes and command callbacks all write to it. dealLock and handleSpeed read it
     * directly, so they assume a read has already succeeded.
     */
    private WPInfoM1 mDataHolder = null;

    /**
     * Receives subscription pushes. Its listener is cleared before it is dropped so that a stale
     * callback cannot reach this view.
     */
    private SubscribeCallBack mCallBack = null;

    /**
     * Row titles keyed by row index. Keys 0, 1 and 2 match the positions in mData and the values
     * of curPos.
     */
    private final HashMap<Integer, Integer> titleRes = new HashMap<Integer, Integer>() {{
        put(0, R.string.walking_pad_detail_view_m1_mode);
        put(1, R.string.walking_pad_detail_view_float);
        put(2, R.string.walking_pad_detail_view_m1_speed);
    }};

    /**
     * The three list rows: 0 is mode, 1 is float window and 2 is speed. This initializer runs
     * during instance construction, after the super constructor, so getResources must already work
     * at that point. Each row's content starts equal to its title until updateListViewInData fills
     * it in.
     */
    private final ArrayList<ItemDetailV2Bean> mData = new ArrayList<ItemDetailV2Bean>(3) {{
        add(new ItemDetailV2Bean(getResources().getString(titleRes.get(0)), getResources().getString(R.string.walking_pad_detail_view_m1_mode)));
        add(new ItemDetailV2Bean(getResources().getString(titleRes.get(1)), getResources().getString(R.string.walking_pad_detail_view_float)));
        add(new ItemDetailV2Bean(getResources().getString(titleRes.get(2)), getResources().getString(R.string.walking_pad_detail_view_m1_speed)));
    }};

    /**
     * The -1 sentinels make the first real value pass the "never go backwards" guard in the update
     * methods.
     */
    double mCurrentDistance = -1.0;
    double mCurrentEnergy = -1.0;
    double mCurrentTime = -1.0;
    int mCurrentStep = -1;

    public WalkingPadM1DetailView(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        super(activity, device, abstractDevice);
    }

    /**
     * Queues the row-focus change and the adapter refresh together, so both run on mWPHandler in
     * that order.
     */
    private void changeFocus() {
        invalidate(new Runnable() {
            @Override
            public void run() {
                changeFocusInData();
            }
        });
    }

    @Override
    protected void changeFocusInData() {
        // Clears every row and then highlights curPos only if it is a real row. With curPos at 3,
        // nothing is highlighted.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setFocus(false);
        }
        if (curPos <= MaxPos) {
            mData.get(curPos).setFocus(true);
        }
    }

    @Override
    protected void getInfo() {
        // Fires both property reads asynchronously, and only for the one device type string
        // handled throughout this class. Results come back through weak-reference handlers, so a
        // pending read does not keep the view alive.
        if (mAbstractDevice == null) return;
        if ("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2".equals(getType())) {
            KsmbM1WalkingPad device = (KsmbM1WalkingPad) mAbstractDevice;
            try {
                device.mWalkingPadM1Service.getProperties(new WalkingPadGetPropertiesCompletedHandler(this));
                device.mWalkingPadM1ExtraService.getProperties(new WalkingPadGetExtraPropertiesCompletedHandler(this));
            } catch (IotException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void getInfoCircle() {
        // The base cycle runs first. The M1 message is then rescheduled before the new read is
        // issued.
        super.getInfoCircle();
        if (mWPHandler == null) return;
        // While the pad is switched on and BUSY, the next message comes in 10000 ms. Otherwise it
        // comes in 30000 ms (3 × 10000).
        if (mDataHolder != null && mDataHolder.switchStatus && mDataHolder.status == WalkingPadM1Service.Status.BUSY) {
            resetGetDataFromNet();
        } else {
            mWPHandler.removeMessages(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE);
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE), 3L * 10000L);
        }
        getInfo();
    }

    /**
     * Removes any pending copy first so that only one M1 message is ever queued, then schedules it
     * 10 s out.
     */
    private void resetGetDataFromNet() {
        if (mWPHandler == null) return;
        mWPHandler.removeMessages(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE);
        mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE), (long) MAX_RUNNING_TIMEOUT);
    }

    @Override
    protected void initHandlerAndMessage() {
        // runInUIThread, invalidate(Runnable) and every message send depend on this handler being
        // non-null; without it they quietly do nothing.
        mWPHandler = new WPHandler(this);
    }

    @Override
    protected void initView() {
        // Inflates the layout into the activity and binds every view. This must run before any
        // update method touches the tiles or buttons.
        getActivity().setContentView(R.layout.view_device_walkingpad_m1);
        TextView name = getActivity().findViewById(R.id.name);
        TextView deviceHome = getActivity().findViewById(R.id.device_home);
        TextView deviceRoom = getActivity().findViewById(R.id.device_room);

        mDistance = getActivity().findViewById(R.id.distance);
        mTime = getActivity().findViewById(R.id.time);
        mCalories = getActivity().findViewById(R.id.calories);
        mSteps = getActivity().findViewById(R.id.steps);

        mLLOpen = getActivity().findViewById(R.id.ll_open);
        mLLRunning = getActivity().findViewById(R.id.ll_running);

        mTvOpen = getActivity().findViewById(R.id.tv_open);
        // All four buttons route through onClick, which matches the clicked view by identity.
        mTvOpen.setOnClickListener(this);
        mTvStart = getActivity().findViewById(R.id.tv_start);
        mTvStart.setOnClickListener(this);

        mllRunningRunning = getActivity().findViewById(R.id.ll_running_running);
        mTvPause = getActivity().findViewById(R.id.tv_pause);
        mTvPause.setOnClickListener(this);
        mTvStop = getActivity().findViewById(R.id.tv_stop);
        mTvStop.setOnClickListener(this);

        mListView = getActivity().findViewById(R.id.item_list);
        // The adapter gets its data later. invalidate() hands it the whole mData list on every
        // refresh.
        mAdapter = new DetailItemViewAdapter(getContext(), true);
        mListView.setAdapter(mAdapter);

        // Header text. Setting the views selected lets TextViews configured for marquee scroll
        // long names.
        name.setText(getDevice().getName());
        deviceHome.setText(IotHelper.getCurrentHomeName(getContext()));
        deviceRoom.setText(RoomParser.parse(getDevice().getDid()));
        name.setSelected(true);
        deviceHome.setSelected(true);
        deviceRoom.setSelected(true);

        mDistance.setTitle(getResources().getString(R.string.walkingpad_title_distance));
        mTime.setTitle(getResources().getString(R.string.walkingpad_title_time));
        mCalories.setTitle(getResources().getString(R.string.walkingpad_title_cal));
        mSteps.setTitle(getResources().getString(R.string.walkingpad_title_step));

        // Default content is the placeholder pattern, for example "00000" steps or "00:00" time.
        mSteps.setDefaultContent(STEP_PATTERN);
        mTime.setDefaultContent(TIME_PATTERN);
        mCalories.setDefaultContent(CAL_PATTERN);
        mDistance.setDefaultContent(DISTANCE_PATTERN);

        // All four tiles get the same title size plus two colors, and the same content size plus
        // two colors. Each call takes a size followed by two colors.
        mDistance.setTitleSize(
                (int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent),
                getResources().getColor(R.color.white_20_transparent)
        );
        mDistance.setContentSize(
                (int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_20_transparent)
        );

        mTime.setTitleSize(
                (int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent),
                getResources().getColor(R.color.white_20_transparent)
        );
        mTime.setContentSize(
                (int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_20_transparent)
        );

        mCalories.setTitleSize(
                (int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent),
                getResources().getColor(R.color.white_20_transparent)
        );
        mCalories.setContentSize(
                (int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_20_transparent)
        );

        mSteps.setTitleSize(
                (int) getResources().getDimension(R.dimen.walking_pad_detail_text_size_title),
                getResources().getColor(R.color.white_60_transparent),
                getResources().getColor(R.color.white_20_transparent)
        );
        mSteps.setContentSize(
                (int) getResources().getDimension(R.dimen.walking_pad_frame_text_size_content),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_20_transparent)
        );

        // Tiles start showing placeholders and disabled. updateInfo enables them only when the
        // status is BUSY.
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
        // Does nothing before initView has created the adapter. After that, it republishes the
        // whole row list on each call.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setDataSource(mData);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (v == mTvOpen) {
            doOpenWalkingPad();
        } else if (v == mTvStart) {
            doStartWalkingPad();
        } else if (v == mTvPause) {
            doPauseWalkingPad();
        } else if (v == mTvStop) {
            doStopWalkingPad();
        }
    }

    private void doOpenWalkingPad() {
        // This path only switches the pad on; no switch-off command is sent from this screen. An
        // unmatched type does nothing.
        if (mAbstractDevice == null) return;
        final String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                KsmbM1WalkingPad device = (KsmbM1WalkingPad) mAbstractDevice;
                SmartHomeLog.v(TAG, "wantSwitch =" + true);
                try {
                    // On success, the switch state is set locally instead of waiting for a push.
                    // Any pending right-side refresh is removed so that only the newest one is
                    // queued.
                    device.mWalkingPadM1Service.setSwitchStatus(true, new CompletedHandler() {
                        @Override
                        public void onSucceed() {
                            if (!isValid()) return;
                            SmartHomeLog.v(TAG, " success wantSwitch =" + true);
                            runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDataHolder.switchStatus = true;
                                    if (mWPHandler == null) return;
                                    mWPHandler.removeMessages(MSG_UPDATE_RIGHT_INFO);
                                    mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, mDataHolder));
                                }
                            });

                        }

                        @Override
                        public void onFailed(IotError error) {
                            if (!isValid()) return;
                            // Failure only shows a failed-action result; mDataHolder stays
                            // unchanged.
                            showActionResult(false);
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void doStartWalkingPad() {
        if (mAbstractDevice == null) return;
        // Start, pause and stop are all blocked, with a toast, while the device reports LOCK mode.
        if (dealLock()) return;
        final String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                KsmbM1WalkingPad device = (KsmbM1WalkingPad) mAbstractDevice;
                try {
                    // MyCompletedHandler logs the status, refreshes both halves of the screen and
                    // restarts the 10 s reschedule on success.
                    device.mWalkingPadM1Service.startWork(new MyCompletedHandler(new Runnable() {
                        @Override
                        public void run() {
                            SmartHomeLog.d(TAG_STATUS, "TAG_STATUS :  from start " + mDataHolder.status);
                        }
                    }));
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void doPauseWalkingPad() {
        if (mAbstractDevice == null) return;
        if (dealLock()) return;
        final String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                KsmbM1WalkingPad device = (KsmbM1WalkingPad) mAbstractDevice;
                // The single pause button toggles. In PAUSE it resumes through doStartWalkingPad,
                // in BUSY it pauses, and any other status does nothing.
                if (mDataHolder != null) {
                    if (mDataHolder.status == WalkingPadM1Service.Status.PAUSE) {
                        doStartWalkingPad();
                    } else if (mDataHolder.status == WalkingPadM1Service.Status.BUSY) {
                        try {
                            device.mWalkingPadM1Service.pause(new MyCompletedHandler(new Runnable() {
                                @Override
                                public void run() {
                                    SmartHomeLog.d(TAG_STATUS, "TAG_STATUS :  from pause " + mDataHolder.status);
                                }
                            }));
                        } catch (IotException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void doStopWalkingPad() {
        if (mAbstractDevice == null) return;
        if (dealLock()) return;
        final String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                KsmbM1WalkingPad device = (KsmbM1WalkingPad) mAbstractDevice;
                try {
                    // Unlike pause, stop is sent whatever the current status is.
                    device.mWalkingPadM1Service.stopWorking(new MyCompletedHandler(new Runnable() {
                        @Override
                        public void run() {
                            SmartHomeLog.d(TAG_STATUS, "TAG_STATUS :  from stop " + mDataHolder.status);

                        }
                    }));
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onDPadDownPress() {
        // When focus is on the last visible row of the list, the down key hands focus to whichever
        // button is showing: start, or pause if start is hidden.
        if (mListView.hasFocus()) {
            View lastChild = mListView.getChildAt(mListView.getChildCount() - 1);
            if (lastChild.hasFocus()) {
                if (mTvStart.getVisibility() == View.VISIBLE) {
                    mTvStart.requestFocus();
                } else {
                    mTvPause.requestFocus();
                }
            }
        }
        // At curPos 3, returning false lets the framework handle the key. Otherwise the index
        // advances, for example from 2 to 3, and changeFocus then clears every row highlight.
        if (curPos > MaxPos) {
            return false;
        }
        curPos++;

        changeFocus();

        return true;
    }

    @Override
    public boolean onDPadLeftUnpressed() {
        return false;
    }

    @Override
    public boolean onDPadLeftPress() {
        // Left/right handling runs a chain of guards. Outside the list, or without list focus, the
        // key goes unhandled. Every later guard consumes the key without acting.
        if (curPos > MaxPos) {
            return false;
        }
        if (!mListView.hasFocus()) {
            return false;
        }

        if (!mData.get(curPos).isSupport()) {
            return true;
        }

        if (mDataHolder == null) {
            SmartHomeLog.e(TAG, "why no data here?");
            return true;
        }

        // Only row 0 may be used while the pad is switched off. Rows 1 and 2 show a toast asking
        // to switch the device on first.
        if (curPos != 0 && !mDataHolder.switchStatus) {
            ToastUtil.show(R.string.open_device_first);
            return true;
        }

        SmartHomeLog.d(TAG, "onDPadLeftPress curPos = " + curPos);
        // isProcess is set by showLoading while a request for that row is in flight. Dropping the
        // key then prevents overlapping requests for the same row.
        if (mData.get(curPos).isProcess()) {
            return true;
        }
        // Row 1 toggles whichever way the key points. Row 2 lowers the speed on left. Row 0 has no
        // action.
        switch (curPos) {
            case 1:
                handleOpStatus();
                break;
            case 2:
                handleSpeed(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onDPadRightUnpressed() {
        return false;
    }

    @Override
    public boolean onDPadRightPress() {
        if (curPos > MaxPos) {
            return false;
        }
        if (!mListView.hasFocus()) {
            return false;
        }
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

        // Same guard order as the left key, so both directions refuse the same states.
        if (mData.get(curPos).isProcess()) {
            return true;
        }
        SmartHomeLog.d(TAG, "onDPadRightPress curPos = " + curPos);
        switch (curPos) {
            case 1:
                // 右键方向残影延时
                scheduleOnDPadPress(curPos, false);
                handleOpStatus();
                break;
            case 2:
                // Right raises the speed, and handleSpeed marks the right arrow itself.
                handleSpeed(true);
                break;
        }
        return true;
    }

    /**
     * Sets the row's left or right press flag to 1 inside a queued runnable that is followed by an
     * adapter refresh.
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

    /**
     * Flips a local float-window flag through WalkingPadHelper without any device call.
     * showLoading, the row update and dismissLoading are all queued on the same handler, so they
     * run in that order and the loading mark is brief.
     */
    private void handleOpStatus() {
        if (mAbstractDevice == null) return;
        showLoading(curPos);

        int opStatus = 0;
        // Example: if the float window is currently shown, opStatus is OPEN, the branch disables
        // it, row 1 then reads the refreshed flag, and the statistic records false.
        if (WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())) {
            opStatus = OP_STATUS_OPEN;
        } else {
            opStatus = OP_STATUS_CLOSE;
        }
        switch (opStatus) {
            case OP_STATUS_OPEN:
                WalkingPadHelper.setFloatWindowDisableShow(mAbstractDevice.getDeviceId());
                invalidate(new Runnable() {
                    @Override
                    public void run() {
                        mData.get(1).setContent(getResultSwitchOrFloat(
                                WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });
                // The statistic records the new state, which is false because the window was just
                // turned off.
                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), false);
                break;
            case OP_STATUS_CLOSE:
                WalkingPadHelper.setFloatWindowEnableShow(mAbstractDevice.getDeviceId());
                invalidate(new Runnable() {
                    @Override
                    public void run() {
                        mData.get(1).setContent(getResultSwitchOrFloat(
                                WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
                    }
                });
                // Records true because the window was just turned on.
                StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), true);
                break;
            default:
                break;
        }
        // dismissLoading is queued after the row-update runnable above, so it clears the loading
        // mark only after row 1 has been updated.
        dismissLoading(curPos);
    }

    private void handleMode(boolean isPrevious) {
        if (mAbstractDevice == null) return;
        showLoading(curPos);
        final String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                KsmbM1WalkingPad device = (KsmbM1WalkingPad) mAbstractDevice;
                final int pos = curPos;
                final int nowMode = mDataHolder.mode.getValue();
                int preMode;
                if (isPrevious) {
                    preMode = WalkingPadM1Service.Mode.preValue(nowMode);
                } else {
                    preMode = WalkingPadM1Service.Mode.nextValue(nowMode);
                }
                SmartHomeLog.d(TAG, " nowMode = " + nowMode);
                SmartHomeLog.d(TAG, " wantMode = " + preMode);
                try {
                    final int wantMode = preMode;
                    device.mWalkingPadM1Service.setMode(WalkingPadM1Service.Mode.valueOf(preMode), new CompletedHandler() {
                        @Override
                        public void onSucceed() {
                            if (!isValid()) return;
                            SmartHomeLog.d(TAG, " setMode success wantMode = " + wantMode);
                            runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDataHolder.mode = WalkingPadM1Service.Mode.valueOf(wantMode);
                                    if (mWPHandler == null) return;
                                    mWPHandler.removeMessages(MSG_UPDATE_RIGHT_INFO);
                                    mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, mDataHolder));
                                    dismissLoading(pos);
                                }
                            });
                        }

                        @Override
                        public void onFailed(IotError error) {
                            if (!isValid()) return;
                            SmartHomeLog.e(TAG, error.getMessage());
                            dismissLoading(pos);
                            showActionResult(false);
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void handleStatus() {

    }

    /**
     * Bounds are checked against the cached speed before any request goes out. A request that
     * would pass the limit shows a toast, and no loading mark or command is issued.
     */
    private void handleSpeed(boolean isUp) {
        if (mAbstractDevice == null) return;
        if (isUp && (mDataHolder.speedLevel >= MAX_SPEED)) {
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_max_speed_tip));
            return;
        }
        if (!isUp && (mDataHolder.speedLevel <= MIN_SPEED)) {
            ToastUtil.show(getResources().getString(R.string.walkingpad_v2_min_speed_tip));
            return;
        }
        // The arrow flag is set for the direction pressed; isLeft is simply the opposite of isUp.
        scheduleOnDPadPress(curPos, !isUp);
        showLoading(curPos);
        final String type = getType();
        switch (type) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                KsmbM1WalkingPad device = (KsmbM1WalkingPad) mAbstractDevice;
                final int pos = curPos;
                double temp;
                // Up adds 1 and truncates: 3.4 → 4.4 → 4, and 14.5 → 15.5 → 15 → capped at 15.
                // Down subtracts 0.1 and truncates: 3.4 → 3.3 → 3, 3.0 → 2.9 → 2, and 1.05 → 0.95
                // → 0 → raised to 1.
                if (isUp) {
                    // 向上取整
                    temp = (int) (mDataHolder.speedLevel + 1f);
                    temp = Math.min(temp, MAX_SPEED);
                } else {
                    temp = mDataHolder.speedLevel - SPEED_STEP;
                    temp = Math.max((int) temp, 1);
                }
                SmartHomeLog.d(TAG, " wantSpeed = " + temp);
                try {
                    final double wantSpeed = temp;
                    // On success, the requested speed is written into mDataHolder right away, the
                    // right side is refreshed and the row's loading mark is cleared. On failure,
                    // the mark is cleared and a failed result is shown.
                    device.mWalkingPadM1Service.setSpeedLevel(temp, new CompletedHandler() {
                        @Override
                        public void onSucceed() {
                            if (!isValid()) return;
                            SmartHomeLog.d(TAG, " setSpeed success wantSpeed = " + wantSpeed);
                            runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDataHolder.speedLevel = wantSpeed;
                                    if (mWPHandler != null) {
                                        mWPHandler.removeMessages(MSG_UPDATE_RIGHT_INFO);
                                        mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, mDataHolder));
                                    }
                                    dismissLoading(pos);
                                }
                            });
                        }

                        @Override
                        public void onFailed(IotError error) {
                            if (!isValid()) return;
                            dismissLoading(pos);
                            showActionResult(false);
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the loading mark only for the given row indexes, queued behind any earlier row
     * updates.
     */
    private void dismissLoading(int... args) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) return;
                if (args != null && args.length > 0) {
                    for (int i = 0; i < args.length; i++) {
                        mData.get(args[i]).setProcess(false);
                    }
                }
            }
        });
    }

    /**
     * Loading is exclusive: every row's mark is cleared before pos is marked, so at most one row
     * shows progress.
     */
    public void showLoading(final int pos) {
        invalidate(new Runnable() {
            @Override
            public void run() {
                if (!isValid()) return;
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setProcess(false);
                }
                mData.get(pos).setProcess(true);
            }
        });
    }

    /**
     * 判断是否是儿童锁状态， 根据情况弹出Toast
     */
    private boolean dealLock() {
        // Reads mDataHolder.mode directly, so it needs a snapshot to be present.
        if (mDataHolder.mode == WalkingPadM1Service.Mode.LOCK) {
            ToastUtil.show(R.string.not_available_on_lock);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDPadUpPress() {
        // At row 0 the key goes unhandled. At row 1 it is consumed without moving, so the up key
        // never reaches row 0. From 2 or 3 it moves up one row.
        if (curPos <= 0) {
            return false;
        }
        if (curPos == 1) {
            return true;
        }
        curPos--;
        changeFocus();
        return true;
    }

    @Override
    public void resume() {
        super.resume();
        // Subscribes again on each resume, using the device did. The zero-delay message right
        // after makes the M1 message fire as soon as the handler gets to it.
        initSubscribe(getDevice().did);
        if (mWPHandler != null) {
            mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE), 0L);
        }
    }

    /**
     * The parameter is the device did, and WalkingPadPropertiesUtil turns it into the subscription
     * JSON. The old subscriber and listener are torn down first, so pushes from an earlier
     * subscription cannot reach the new state.
     */
    private void initSubscribe(String properties) {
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
                public void onStateChanged(String did, String prop, Object value) {
                    SmartHomeLog.e("onStateChanged", "  did: " + did + "  prop:" + prop + " value:" + value);
                    SmartHomeLog.e(TAG, "did: " + did + "  prop:" + prop + " value:" + value);

                    // Distance, energy, time and step pushes go straight to the tile updaters.
                    // Switch and status pushes also rebuild the list and metrics from mDataHolder.
                    // Mode and speed pushes rebuild only the list. All of them except the four
                    // tile updates are ignored until a snapshot exists.
                    if (prop.equals("prop.2.5")) {
                        updateDistance((Integer) value);
                    } else if (prop.equals("prop.2.6")) {
                        updateEnergy((Integer) value);
                    } else if (prop.equals("prop.2.8")) {
                        updateTime((Integer) value);
                    } else if (prop.equals("prop.2.13")) {
                        updateStep((Integer) value);
                    } else if (prop.equals("prop.2.1")) {
                        if (mDataHolder != null) {
                            mDataHolder.switchStatus = (Boolean) value;
                            updateListViewInData(mDataHolder);
                            updateInfo(mDataHolder);
                        }
                    } else if (prop.equals("prop.2.7")) {
                        if (mDataHolder != null) {
                            mDataHolder.status = WalkingPadM1Service.Status.valueOf((Integer) value);
                            SmartHomeLog.d(TAG_STATUS, "TAG_STATUS :  from subscribe " + mDataHolder.status);
                            updateListViewInData(mDataHolder);
                            updateInfo(mDataHolder);
                        }
                    } else if (prop.equals("prop.2.4")) {
                        if (mDataHolder != null) {
                            mDataHolder.mode = WalkingPadM1Service.Mode.valueOf((Integer) value);
                            updateListViewInData(mDataHolder);
                        }
                    } else if (prop.equals("prop.2.3")) {
                        if (mDataHolder != null) {
                            // Parsed through toString, so any numeric push type becomes a double,
                            // for example 3 → 3.0.
                            mDataHolder.speedLevel = Double.parseDouble(value.toString());
                            SmartHomeLog.e(TAG, "update speed " + mDataHolder.speedLevel);
                            updateListViewInData(mDataHolder);
                        }
                    }
                    // Every push, including keys not matched above, moves the M1 message back by
                    // TIME_M1_SUBSCRIBE_OVER_TIME. A steady push stream therefore keeps deferring
                    // it.
                    if (null != mWPHandler) {
                        mWPHandler.removeMessages(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE);
                        mWPHandler.sendMessageDelayed(mWPHandler.obtainMessage(M1_POST_UPDATE_INFO_CIRCLE_ON_SUBSCRIBE_OFFLINE), TIME_M1_SUBSCRIBE_OVER_TIME);
                    }
                }
            });
        }
        mDevicePropSubscriber = new DevicePropSubscriber();
        mDevicePropSubscriber.init(getPropertiesJsonObject(properties), mCallBack);
    }

    private JSONObject getPropertiesJsonObject(String properties) {
        return WalkingPadPropertiesUtil.getPropertiesJsonString(properties);
    }

    @Override
    public void stop() {
        // Mirrors the teardown in initSubscribe, so no pushes arrive after the screen stops.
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
     * Holds the view weakly so that a slow read does not keep a finished screen in memory. Each
     * callback bails out when the view is gone or no longer valid.
     */
    static class WalkingPadGetPropertiesCompletedHandler implements WalkingPadM1Service.GetPropertiesCompletedHandler {
        private WeakReference<WalkingPadM1DetailView> walkingPad2v2WeakReference;

        public WalkingPadGetPropertiesCompletedHandler(WalkingPadM1DetailView walkingpad2v2View) {
            this.walkingPad2v2WeakReference = new WeakReference<>(walkingpad2v2View);
        }

        /**
         * Static, so one retry budget is shared across every read and every instance of this view.
         */
        private static int mCurrentRetryCount = 0;
        private static final int MAX_RETRY_COUNT = 3;

        @Override
        public void onSucceed(WalkingPadM1Service.KsmbM1Data data) {
            // The retry budget is reset before the validity check, so any success restores it,
            // even one for a finished screen.
            mCurrentRetryCount = 0;
            if (walkingPad2v2WeakReference == null || walkingPad2v2WeakReference.get() == null || !walkingPad2v2WeakReference.get().isValid()) {
                return;
            }
            SmartHomeLog.d(TAG, "All properties are " + (data == null ? "null" : data.toString()));

            // Builds a fresh snapshot from the read rather than patching the old one. Metric
            // values are widened to double for the common holder.
            WPInfoM1 info = new WPInfoM1();
            info.switchStatus = data.mSwitchStatus;
            info.status = data.mStatus;
            SmartHomeLog.d(TAG_STATUS, "TAG_STATUS :  from net " + info.status);
            info.speedLevel = data.mSpeedLevel;
            info.mode = data.mMode;
            info.currentStepCount = 0;
            info.commonDataHolder.mDistance = (double) data.mCurrentDistance;
            info.commonDataHolder.mTime = (double) data.mWorkingTime;
            info.commonDataHolder.mEnergy = (double) data.mCurrentCalorieConsumption;
            info.commonDataHolder.mStep = data.mStep;

            // No updates are sent once the activity is finishing or the handler has been released.
            if (walkingPad2v2WeakReference.get().getActivity() == null
                    || walkingPad2v2WeakReference.get().getActivity().isFinishing() || walkingPad2v2WeakReference.get().mWPHandler == null)
                return;
            SmartHomeLog.d("wp", "send MSG_UPDATE_INFO");
            // Both update messages carry info as their object. The assignment to mDataHolder is
            // posted after them on the same handler, so they use the new data directly and the
            // snapshot is replaced only afterwards.
            walkingPad2v2WeakReference.get().mWPHandler.sendMessage(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(M1_MSG_UPDATE_LEFT_INFO, info));
            SmartHomeLog.d("wp", "send MSG_UPDATE_Right_INFO");
            walkingPad2v2WeakReference.get().mWPHandler.sendMessage(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, info));

            walkingPad2v2WeakReference.get().runInUIThread(new Runnable() {
                @Override
                public void run() {
                    walkingPad2v2WeakReference.get().mDataHolder = info;
                }
            });
        }

        @Override
        public void onFailed(IotError error) {
            // Failures are ignored once the screen is gone, so a dead view starts no retries.
            if (walkingPad2v2WeakReference.get() == null
                    || walkingPad2v2WeakReference.get().getActivity() == null || walkingPad2v2WeakReference.get().getActivity().isFinishing() || !walkingPad2v2WeakReference.get().isValid()) {
                return;
            }
            SmartHomeLog.e(TAG, Thread.currentThread() + "  mCurrentRetryCount: " + mCurrentRetryCount + "  error: " + error.getMessage());
            // Each failure retries the base MSG_POST_UPDATE_INFO after 1 s, with any pending one
            // removed first. After three straight failures the count sits at 3 and retries stop
            // until a success resets it.
            if (mCurrentRetryCount < MAX_RETRY_COUNT) {
                if (walkingPad2v2WeakReference.get().mWPHandler != null) {
                    walkingPad2v2WeakReference.get().mWPHandler.removeMessages(MSG_POST_UPDATE_INFO);
                    walkingPad2v2WeakReference.get().mWPHandler.sendMessageDelayed(walkingPad2v2WeakReference.get().mWPHandler.obtainMessage(MSG_POST_UPDATE_INFO), 1L * 1000L);
                }
                mCurrentRetryCount++;
            }
        }
    }

    @Override
    protected void updateInfo(WPInfoBase data) {
        // Accepts only WPInfoM1; other types and null are logged and ignored.
        if (mAbstractDevice == null) return;
        WPInfoM1 m1Data = null;
        if (data != null && data instanceof WPInfoM1) {
            m1Data = (WPInfoM1) data;
        }
        if (m1Data == null) {
            SmartHomeLog.d(TAG, "m1 updateInfo, data is null");
            return;
        }
        SmartHomeLog.d(TAG, "updateInfo m1");
        WPCommonDataHolder commonDataHolder = m1Data.commonDataHolder;

        // Stores the latest step count through WalkingPadHelper, keyed by the abstract device,
        // before the tiles are redrawn.
        WalkingPadHelper.putLastStp(commonDataHolder.mStep, mAbstractDevice);

        Log.e(TAG, "m1Data.status:  " + m1Data.status);
        // Compared by value. Tiles are enabled only when the status is BUSY, and paused or idle
        // states show them dimmed.
        if (m1Data.status.getValue() == WalkingPadM1Service.Status.BUSY.getValue()) {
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

        // Each updater also writes its value back into mDataHolder and applies the "never go
        // backwards" rule.
        updateDistance(commonDataHolder.mDistance);
        updateEnergy(commonDataHolder.mEnergy);
        updateTime(commonDataHolder.mTime);
        updateStep(commonDataHolder.mStep);
    }

    private void updateDistance(double integer) {
        // Values below the last shown one are dropped, but zero always passes as a reset. Example:
        // after 1500, an incoming 1200 is ignored, while an incoming 0 is shown and becomes the
        // new baseline.
        if (integer != 0 && integer < mCurrentDistance) {
            return;
        }
        DecimalFormat df = new DecimalFormat(DISTANCE_PATTERN);
        // Divided by 1000 before formatting, so 1234 shows as "1.23" with the "0.00" pattern.
        mDistance.setContent(df.format(integer / 1000));
        mCurrentDistance = integer;

        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mDistance = integer;
        }
    }

    private void updateEnergy(double integer) {
        if (integer != 0 && integer < mCurrentEnergy) {
            return;
        }
        // Example: 45600 / 1000 = 45.6, which the "0000" pattern renders as "0046" using
        // DecimalFormat's default half-even rounding.
        double kilo = integer / 1000;

        DecimalFormat df = new DecimalFormat(CAL_PATTERN);
        mCalories.setContent(df.format(kilo));
        mCurrentEnergy = integer;

        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mEnergy = integer;
        }
    }

    private void updateStep(int integer) {
        if (integer != 0 && integer < mCurrentStep) {
            return;
        }
        DecimalFormat df = new DecimalFormat(STEP_PATTERN);
        // Zero-padded to five digits, so 123 shows as "00123".
        mSteps.setContent(df.format(integer));
        mCurrentStep = integer;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mStep = integer;
        }
    }

    private void updateTime(double integer) {
        if (integer != 0 && integer < mCurrentTime) {
            return;
        }
        // TimeUtils turns the raw value into display text. The result replaces the "00:00"
        // placeholder.
        String formatTime = TimeUtils.getTimeString(integer);
        mTime.setContent(formatTime);
        mCurrentTime = integer;
        if (mDataHolder != null) {
            mDataHolder.commonDataHolder.mTime = integer;
        }
    }

    @Override
    protected void updateListViewInData(WPInfoBase data) {
        // Rebuilds all three rows from one snapshot and then refreshes the adapter once at the
        // end. Anything other than WPInfoM1, including null, is ignored.
        SmartHomeLog.d(TAG, "updateListViewInData m1");
        WPInfoM1 m1Data = null;
        if (data != null && data instanceof WPInfoM1) {
            m1Data = (WPInfoM1) data;
        }
        if (m1Data == null) {
            SmartHomeLog.d(TAG, "m1 updateListViewInData, data is null");
            return;
        }

        boolean switchStatus = m1Data.switchStatus;
        int curStatus = m1Data.status.getValue();
        int mode = m1Data.mode.getValue();
        float speedLevel = (float) m1Data.speedLevel;

        // 分流
        updateSwitchStatusAndStatus(switchStatus, curStatus);

        // 模式
        mData.get(0).setContent(getResultMode(mode));
        // The mode row is display-only, with no arrows and no toggle.
        mData.get(0).setHasArrows(false);
        mData.get(0).setSupportToggle(false);

        // 悬浮窗
        mData.get(1).setContent(getResultSwitchOrFloat(WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())));
        // The float-window row reads the local helper flag rather than the snapshot, and it takes
        // left/right as a toggle.
        mData.get(1).setHasArrows(true);
        mData.get(1).setSupportToggle(true);

        // 速度
        SmartHomeLog.d(TAG, "m1 updateListViewInData  m1Data.speedLevel: " + m1Data.speedLevel);
        // The speed is passed as a float into a format resource. The same value heads the extra
        // float array.
        mData.get(2).setContent(getResources().getString(R.string.walking_pad_detail_view_m1_content_speed, speedLevel));
        mData.get(2).setHasArrows(true);
        // Array order is current, min, max, step. With a speed of 3.5, for example, it is {3.5, 1,
        // 15, 0.1}.
        mData.get(2).setExtraFloat(new float[]{speedLevel, (float) MIN_SPEED, (float) MAX_SPEED, (float) SPEED_STEP});
        // The speed row is adjustable only in MANUAL mode while BUSY. In every other state the
        // isSupport guard makes left/right no-ops.
        if (mode == WalkingPadM1Service.Mode.MANUAL.getValue() && curStatus == WalkingPadM1Service.Status.BUSY.getValue()) {
            mData.get(2).setSupport(true);
        } else {
            mData.get(2).setSupport(false);
        }
        invalidate();
    }

    private void updateSwitchStatusAndStatus(boolean switchOn, int status) {
        // When the pad is off, only the open button shows and it takes focus.
        if (!isValid()) return;
        if (!switchOn) {
            mLLOpen.setVisibility(View.VISIBLE);
            mLLRunning.setVisibility(View.GONE);
            mTvOpen.requestFocus();
        } else {
            mLLOpen.setVisibility(View.GONE);
            mLLRunning.setVisibility(View.VISIBLE);
            // IDLE shows the start button. Every other status shows the pause/stop group, with the
            // pause label reading pause when BUSY and continue when PAUSE. Any other status leaves
            // the label unchanged.
            if (status == WalkingPadM1Service.Status.IDLE.getValue()) {
                mTvStart.setVisibility(View.VISIBLE);
                mllRunningRunning.setVisibility(View.GONE);
            } else {
                mTvStart.setVisibility(View.GONE);
                mllRunningRunning.setVisibility(View.VISIBLE);
                if (status == WalkingPadM1Service.Status.BUSY.getValue()) {
                    mTvPause.setText(getResources().getString(R.string.walking_pad_detail_view_m1_pause));
                } else if (status == WalkingPadM1Service.Status.PAUSE.getValue()) {
                    mTvPause.setText(getResources().getString(R.string.walking_pad_detail_view_m1_continue));
                }
            }
            // Posted so that the focus request runs after the visibility changes above. It moves
            // focus only when curPos is in the button area, and it does not pull focus away from
            // stop.
            mTvStart.post(new Runnable() {
                @Override
                public void run() {
                    if (curPos > MaxPos) {
                        if (mTvStart.getVisibility() == View.VISIBLE) {
                            mTvStart.requestFocus();
                        } else {
                            if (!mTvStop.hasFocus()) {
                                mTvPause.requestFocus();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Runs the mutation and then refreshes the adapter, both inside one runnable queued on
     * mWPHandler. Row edits therefore always land before the refresh that shows them.
     */
    private void invalidate(final Runnable runnable) {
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

    private void runInUIThread(Runnable runnable) {
        // Drops the work without any error when the view is invalid or the handler or runnable is
        // null. Otherwise it posts the runnable to mWPHandler.
        if (!isValid()) return;
        if (mWPHandler != null && runnable != null) {
            mWPHandler.post(runnable);
        }
    }

    /**
     * Maps a mode value to its label. Values not listed return an empty string, so the mode row
     * shows blank text for them.
     */
    private String getResultMode(int mode) {
        if (mode == WalkingPadM1Service.Mode.STANDBY.getValue()) {
            return getResources().getString(R.string.treadmill_mode_standby);
        } else if (mode == WalkingPadM1Service.Mode.MANUAL.getValue()) {
            return getResources().getString(R.string.treadmill_mode_manual);
        } else if (mode == WalkingPadM1Service.Mode.WALK.getValue()) {
            return getResources().getString(R.string.treadmill_mode_walk);
        } else if (mode == WalkingPadM1Service.Mode.BURN.getValue()) {
            return getResources().getString(R.string.treadmill_mode_burn);
        } else if (mode == WalkingPadM1Service.Mode.HIIT.getValue()) {
            return getResources().getString(R.string.treadmill_mode_hiit);
        } else if (mode == WalkingPadM1Service.Mode.PROGRAM.getValue()) {
            return getResources().getString(R.string.treadmill_mode_program);
        } else if (mode == WalkingPadM1Service.Mode.LOCK.getValue()) {
            return getResources().getString(R.string.treadmill_mode_lock);
        }
        return "";
    }

    /**
     * Shared by the float-window row for both its open and closed labels.
     */
    private String getResultSwitchOrFloat(boolean contentBoolean) {
        if (contentBoolean) {
            return getResources().getString(R.string.walking_pad_detail_view_m1_content_open);
        } else {
            return getResources().getString(R.string.walking_pad_detail_view_m1_content_close);
        }
    }

    private String getResultStatus(int currentStatus, int stepCount) {
        String content = "";
        Integer lastStepCount = sLastStepCountMap.get(getDevice().did);
        Long lastStepTimeStamp = sLastStepTimestampMap.get(getDevice().did);
        if (lastStepCount == null) {
            lastStepCount = -1;
            lastStepTimeStamp = -1L;
        }
        if (currentStatus == WalkingPadM1Service.Status.BUSY.getValue()) {
            content = getResources().getString(R.string.walking_pad_detail_view_content_status_running);
        } else if (currentStatus == WalkingPadM1Service.Status.IDLE.getValue()) {
            content = getResources().getString(R.string.walking_pad_detail_view_content_status_stop);
        }
        // remember when the step count last changed
        if (lastStepCount != stepCount) {
            sLastStepCountMap.put(getDevice().did, Integer.valueOf(stepCount));
            sLastStepTimestampMap.put(getDevice().did, System.currentTimeMillis());
        }
        return content;
    }

    /**
     * 根据设备状态修正Status
     *
     * @param status     设备返回的Status
     * @param stepNumber 当前步数
     * @return 修正后的Status
     */
    private int getAdjustmenStatus(int status, int stepNumber) {
        if (status == WalkingPadM1Service.Status.BUSY.getValue()) {
            Integer lastStepCount = sLastStepCountMap.get(getDevice().did);
            Long lastStepTimeStamp = sLastStepTimestampMap.get(getDevice().did);
            if (lastStepCount == null) {
                lastStepCount = -1;
                lastStepTimeStamp = -1L;
            }
            if (lastStepTimeStamp == null) {
                lastStepTimeStamp = -1L;
            }
            // no step change for too long means the pad is idle
            if (lastStepCount == stepNumber) {
                if ((System.currentTimeMillis() - lastStepTimeStamp) >= MAX_RUNNING_TIMEOUT) {
                    status = WalkingPadM1Service.Status.IDLE.getValue();
                } else {
                    status = WalkingPadM1Service.Status.BUSY.getValue();
                }
            }
        }
        return status;
    }

    /**
     * Both callbacks only log: a successful extra read is written to the log and nothing is stored
     * in mDataHolder.
     */
    static class WalkingPadGetExtraPropertiesCompletedHandler implements WalkingPadM1ExtraService.GetPropertiesCompletedHandler {
        private WeakReference<WalkingPadM1DetailView> walkingPadM1WeakReference;

        public WalkingPadGetExtraPropertiesCompletedHandler(WalkingPadM1DetailView walkingPad2v2View) {
            this.walkingPadM1WeakReference = new WeakReference<>(walkingPad2v2View);
        }

        @Override
        public void onSucceed(WalkingPadM1ExtraService.KsmbM1ExtraData data) {
            if (walkingPadM1WeakReference == null || walkingPadM1WeakReference.get() == null || !walkingPadM1WeakReference.get().isValid()) {
                return;
            }
            SmartHomeLog.d(TAG, "KsmbM1ExtraData is: " + (data == null ? "null" : data.toString()));

        }

        @Override
        public void onFailed(IotError error) {
            // Failures are logged only when the screen is still live. No retry is scheduled for
            // the extra service.
            if (walkingPadM1WeakReference.get() == null
                    || walkingPadM1WeakReference.get().getActivity() == null || walkingPadM1WeakReference.get().getActivity().isFinishing() || !walkingPadM1WeakReference.get().isValid()) {
                return;
            }
            SmartHomeLog.e(TAG, "error: " + error.getMessage());
        }
    }


    /**
     * A non-static inner class, so it reaches mDataHolder, mWPHandler and isValid of the enclosing
     * view. It is shared by the start, pause and stop commands.
     */
    class MyCompletedHandler implements CompletedHandler {
        Runnable runnable;

        public MyCompletedHandler(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onSucceed() {
            if (!isValid()) return;
            runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // The caller's runnable, a status log in each use here, runs first. Both
                    // screen halves are then refreshed from mDataHolder, with pending copies
                    // removed so that only one of each is queued.
                    runnable.run();
                    if (mWPHandler == null) return;
                    mWPHandler.removeMessages(MSG_UPDATE_RIGHT_INFO);
                    mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, mDataHolder));
                    mWPHandler.removeMessages(M1_MSG_UPDATE_LEFT_INFO);
                    mWPHandler.sendMessage(mWPHandler.obtainMessage(M1_MSG_UPDATE_LEFT_INFO, mDataHolder));
                    // After any successful command, the M1 message is pushed out to 10 s.
                    resetGetDataFromNet();
                }
            });
        }

        @Override
        public void onFailed(IotError error) {
            if (!isValid()) return;
            // Failure shows a failed-action result and leaves the cached state and the scheduled
            // messages untouched.
            showActionResult(false);
        }
    }
}
