/*
 * Shows a floating overlay of live stats (steps, time, calories, distance, heart rate) from one
 * bound walking pad or treadmill, refreshed by polling and, for the ksmb-m1 and ksmb-m1v1
 * treadmill types, by property-push subscription. initWalkingPad binds a device, either directly
 * or through DeviceUpdateReceiver after a refresh broadcast. getInfo and getHeartRateInfo then
 * fetch readings, which reach the update* methods directly or through WPOHandler messages, and
 * those messages re-poll every 4 seconds. Each accepted reading restarts a 30-second close timer,
 * so the overlay is removed when readings stop. All state is static and shared, so only one
 * overlay and one bound device exist at a time.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.exception.IotException;
import com.mi.iot.common.handler.CommonHandler;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.WalkingpadLiveService;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.KsmbM1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.WalkingPadM1Service;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.KsmbM1V1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.WalkingPadM1V1Service;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.KsmbV1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.WalkingPadV1Service;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.KsmbV3WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.WalkingPadV3Service;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.utils.FontManager;
import com.xiaomi.smarthome.tv.ui.view.WalkingpadTextView;
import com.xiaomi.smarthome.tv.utils.IdmManager;
import com.xiaomi.smarthome.tv.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalkingPadOp {
    private static final String TAG = "WalkingPadOp";
    /**
     * Message codes for WPOHandler. The UPDATE codes carry a fetched reading to apply; the
     * POST_UPDATE codes trigger the next fetch and may carry a Boolean isSubscribe flag.
     */
    private static final int MSG_UPDATE_INFO = 1;
    private static final int MSG_POST_UPDATE_INFO = 2;
    private static final int MSG_UPDATE_HEART_RATE = 3;
    private static final int MSG_POST_UPDATE_HEART_RATE = 4;
    /**
     * Delay after the last accepted reading before closeTask removes the overlay.
     */
    private static final long TIME_OUT_MILLS = 30 * 1000L;
    /**
     * Delay before mRoundRobinTask falls back to polling. It is re-armed whenever a subscribed
     * step or time value arrives, so polling resumes only after 22 seconds without pushes.
     */
    private static final long TIME_OUT_MILLS_BEFORE_ROUNDROBIN = 22000L;
    /**
     * Root view of the overlay; non-null means showFloatWindow has already inflated it, which
     * makes later show calls return early.
     */
    private static View walking;
    private static WalkingpadTextView stepTV, timeTV, kalTV, distanceTV, heartRateTV;
    /**
     * Chooses VISIBLE or GONE for the root view at inflation; nothing shown here changes it from
     * true.
     */
    private static boolean isViewEnable = true;
    /**
     * Highest values accepted so far by the single-field updaters. The value -1 means none yet, so
     * the first reading always passes their "not lower than current" check; closeMiniWin resets
     * them to -1.
     */
    static int mCurrentStep = -1;
    static int mCurrentDistance = -1;
    static double mCurrentEnergy = -1;
    static double mCurrentTime = -1;
    /**
     * Currently bound device, read by every fetcher and updater; when it is null, all of them
     * return without effect.
     */
    private static AbstractDevice device;
    /**
     * Carries polling messages, retry delays and both timers. It is created lazily in
     * initWalkingPad on the calling thread's Looper and nulled by closeWalkingPad.
     */
    private static WPOHandler mWpOHandler;
    /**
     * Device id that owns the overlay, used by initWalkingPad to ignore a repeated init for the
     * same id; closeWalkingPad sets it to null, which TextUtils.isEmpty treats as unset.
     */
    private static String mDid = "";
    /**
     * Registered only when initialisation had no usable device, so a later data refresh can find
     * and bind one; closeMiniWin unregisters it.
     */
    private static DeviceUpdateReceiver mDeviceUpdateReceiver;
    /**
     * Push subscription for the m1 and m1v1 types; initSubscribe destroys any previous instance
     * before replacing it.
     */
    private static DevicePropSubscriber mDevicePropSubscriber = null;


    /**
     * Makes dev the shared device and starts data flow. The two subscribed types get a push
     * subscription and fetch with isSubscribe true, so results are applied at once instead of
     * starting the 4-second handler loop. Other types fetch with false, which routes through
     * WPOHandler and keeps polling.
     */
    private static void bindDevice(AbstractDevice dev) {
        SmartHomeLog.d(TAG, "bindDevice");
        if (dev == null) {
            return;
        }
        device = dev;
        // The type URN string is compared exactly; any other spelling takes the polling branch.
        if ("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2".equals(device.getDevice().getDeviceType().toString())
                || "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1".equals(device.getDevice().getDeviceType().toString())) {
            initSubscribe(dev.getDeviceId(), device.getDevice().getDeviceType().toString());
            getInfo(true);
            getHeartRateInfo(true);
        } else {
            // getHeartRateInfo only handles the ksmb-m1 type, so for other types this call does
            // nothing.
            getInfo(false);
            getHeartRateInfo(false);
        }
    }

    /**
     * Tears down the overlay and the subscription while keeping the bound device and handler, so a
     * later reading can show the window again. The receiver is unregistered before the walking
     * null check, so it is dropped even when no window was shown.
     */
    private static synchronized void closeMiniWin() {
        SmartHomeLog.d(TAG, "closeMiniWin ");
        if (mDeviceUpdateReceiver != null) {
            LocalBroadcastManager
                    .getInstance(CoreApi.getAppContext())
                    .unregisterReceiver(mDeviceUpdateReceiver);
            mDeviceUpdateReceiver = null;
        }
        // With no window, the subscriber is left running; only a shown window's teardown destroys
        // it here.
        if (walking == null) {
            return;
        }
        if (mDevicePropSubscriber != null) {
            SmartHomeLog.d(TAG, "unScribe op");
            mDevicePropSubscriber.destroy();
        }
        WindowManager wm = (WindowManager) CoreApi.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            // removeView can throw if the view is no longer attached; the exception is logged, and
            // the fields below are still cleared so state stays consistent.
            wm.removeView(walking);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        walking = null;
        stepTV = null;
        timeTV = null;
        kalTV = null;
        distanceTV = null;
        // Resetting to -1 lets the next session's first values pass the monotonic checks even if
        // they are lower than this session's.
        mCurrentTime = -1;
        mCurrentEnergy = -1;
        mCurrentStep = -1;
        mCurrentDistance = -1;
    }

    /**
     * Posted by startTimer; it runs only if no reading restarts the timer within TIME_OUT_MILLS.
     */
    private static Runnable closeTask = () -> {
        SmartHomeLog.d(TAG, "closeTask  timer running");
        closeMiniWin();
    };

    /**
     * Full shutdown: closes the overlay, forgets the device, and cancels every pending message,
     * retry and timer before dropping the handler. Afterwards, handler-guarded callbacks stop
     * re-posting, and initWalkingPad accepts any device id again.
     */
    static synchronized void closeWalkingPad() {
        SmartHomeLog.d(TAG, "close win running call outside");
        closeMiniWin();
        device = null;
        if (mWpOHandler != null) {
            mWpOHandler.removeCallbacksAndMessages(null);
        }
        mWpOHandler = null;
        mDid = null;
    }

    /**
     * Fallback poll fired by startRoundRobinTimer; it passes false so the results go through the
     * handler and restart the 4-second loop.
     */
    private static Runnable mRoundRobinTask = () -> {
        SmartHomeLog.d(TAG, "RoundRobinTask  timer running");
        getInfo(false);
        getHeartRateInfo(false);
    };

    /**
     * Fetches heart rate for the ksmb-m1 type only; every other type matches no case and returns.
     * On success the value is applied directly when subscribed or when there is no handler, and
     * otherwise posted as MSG_UPDATE_HEART_RATE. On failure a retry is scheduled 4 seconds later
     * with the same flag.
     */
    private static void getHeartRateInfo(boolean isSubscribe) {
        if (device == null || device.getDevice() == null || device.getDevice().getDeviceType() == null) {
            return;
        }
        switch (device.getDevice().getDeviceType().toString()) {
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                KsmbM1WalkingPad ksmbM1WalkingPad = (KsmbM1WalkingPad) device;
                try {
                    ksmbM1WalkingPad.mWalkingPadM1ExtraService.getHeartRate(new CommonHandler<Integer>() {
                        @Override
                        public void onFailed(IotError error) {
                            SmartHomeLog.e(TAG, "error: " + error.getMessage());
                            SmartHomeLog.e(TAG, "Get heart rate fail. walkingpad http response error: " + error.getMessage());
                            if (mWpOHandler != null) {
                                SmartHomeLog.e(TAG, "request repeat after 4 s ");
                                mWpOHandler.removeMessages(MSG_POST_UPDATE_HEART_RATE);
                                // removeMessages before sending ensures only one pending retry
                                // exists, even if several failures arrive close together.
                                mWpOHandler.sendMessageDelayed(mWpOHandler.obtainMessage(MSG_POST_UPDATE_HEART_RATE, isSubscribe), 4000);
                            }
                        }

                        @Override
                        public void onSucceed(Integer heartRate) {
                            if (heartRate == null) {
                                return;
                            }
                            SmartHomeLog.d(TAG, "send MSG_UPDATE_HEART_RATE");
                            // When mWpOHandler is null (after closeWalkingPad), the value is still
                            // applied directly, but updateHeartRate returns early because device
                            // is then null.
                            if (mWpOHandler == null || isSubscribe) {
                                WalkingPadOp.updateHeartRate(heartRate);
                            } else {
                                mWpOHandler.removeMessages(MSG_UPDATE_HEART_RATE);
                                mWpOHandler.sendMessage(mWpOHandler.obtainMessage(MSG_UPDATE_HEART_RATE, heartRate));
                            }
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Fetches the main readings for the four supported types and normalises them into a
     * WPCommonDataHolder of distance, energy, step and time. Each failure retries after 4 seconds
     * through MSG_POST_UPDATE_INFO. The v3 and v1 types always post results to the handler; the m1
     * types apply them directly when isSubscribe is true or no handler exists.
     */
    private static void getInfo(boolean isSubscribe) {
        if (device == null || device.getDevice() == null || device.getDevice().getDeviceType() == null) {
            return;
        }
        switch (device.getDevice().getDeviceType().toString()) {
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
                KsmbV3WalkingPad ksmbV3WalkingPad = (KsmbV3WalkingPad) device;
                try {
                    ksmbV3WalkingPad.mWalkingPadV3Service.getProperties(new WalkingPadV3Service.GetPropertiesCompletedHandler() {
                        @Override
                        public void onFailed(IotError error) {
                            SmartHomeLog.e(TAG, "error: " + error.getMessage());
                            SmartHomeLog.e(TAG, "walkingpad http response error: " + error.getMessage());
                            if (mWpOHandler != null) {
                                SmartHomeLog.e(TAG, "request repeat after 4 s ");
                                mWpOHandler.removeMessages(MSG_POST_UPDATE_INFO);
                                // This retry carries no flag object, so the handler calls
                                // getInfo(false).
                                mWpOHandler.sendMessageDelayed(mWpOHandler.obtainMessage(MSG_POST_UPDATE_INFO), 4000);
                            }
                        }

                        @Override
                        public void onSucceed(Boolean switchStatus, WalkingPadV3Service.Status status, Double speed, WalkingPadV3Service.Mode mode, Integer distance, Integer time, Integer step, Integer energy) {
                            // The callback values are unboxed without null checks, so a null
                            // distance, energy or time from the service would throw inside this
                            // callback.
                            WPCommonDataHolder holder = new WPCommonDataHolder(distance.doubleValue(), energy.doubleValue(), step, time.doubleValue());
                            SmartHomeLog.d(TAG, "send MSG_UPDATE_INFO");
                            // Without a handler the reading is dropped, which is how polling for
                            // these types stops after closeWalkingPad.
                            if (mWpOHandler != null) {
                                mWpOHandler.removeMessages(MSG_UPDATE_INFO);
                                mWpOHandler.sendMessage(mWpOHandler.obtainMessage(MSG_UPDATE_INFO, holder));
                            }
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
            // The v1 service call declares no IotException, so it needs no try block.
            case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
                KsmbV1WalkingPad ksmbV1WalkingPad = (KsmbV1WalkingPad) device;
                ksmbV1WalkingPad.mWalkingPadV1Service.getProperties(new WalkingPadV1Service.GetPropertiesCompletedHandler() {
                    @Override
                    public void onFailed(IotError error) {
                        SmartHomeLog.e(TAG, "walkingpad http response error: " + error.getMessage());
                        if (mWpOHandler != null) {
                            SmartHomeLog.e(TAG, "request repeat after 4 s ");
                            mWpOHandler.removeMessages(MSG_POST_UPDATE_INFO);
                            mWpOHandler.sendMessageDelayed(mWpOHandler.obtainMessage(MSG_POST_UPDATE_INFO), 4000);
                        }
                    }

                    @Override
                    public void onSucceed(Boolean switchStatus, WalkingPadV1Service.Mode mode, WalkingPadV1Service.Status status, Double speed, Integer distance, Integer time, Integer step, Integer energy) {
                        SmartHomeLog.d(TAG, "mode is " + mode + "\n" + "speed is " + speed + "\n" + "distance is " + distance + "\n" + "energy is " + energy + "\n" + "step is " + step + "\n" + "time is " + time);
                        WPCommonDataHolder holder = new WPCommonDataHolder(distance.doubleValue(), energy.doubleValue(), step, time.doubleValue());
                        SmartHomeLog.d(TAG, "send MSG_UPDATE_INFO");
                        if (mWpOHandler != null) {
                            mWpOHandler.removeMessages(MSG_UPDATE_INFO);
                            mWpOHandler.sendMessage(mWpOHandler.obtainMessage(MSG_UPDATE_INFO, holder));
                        }
                    }
                });
                break;
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                KsmbM1WalkingPad ksmbM1WalkingPad = (KsmbM1WalkingPad) device;
                try {
                    ksmbM1WalkingPad.mWalkingPadM1Service.getProperties(new WalkingPadM1Service.GetPropertiesCompletedHandler() {
                        @Override
                        public void onFailed(IotError error) {
                            SmartHomeLog.e(TAG, "error: " + error.getMessage());
                            SmartHomeLog.e(TAG, "walkingpad http response error: " + error.getMessage());
                            if (mWpOHandler != null) {
                                SmartHomeLog.e(TAG, "request repeat after 4 s ");
                                mWpOHandler.removeMessages(MSG_POST_UPDATE_INFO);
                                // The isSubscribe flag is carried so the retried fetch keeps the
                                // same delivery mode.
                                mWpOHandler.sendMessageDelayed(mWpOHandler.obtainMessage(MSG_POST_UPDATE_INFO, isSubscribe), 4000);
                            }
                        }

                        @Override
                        public void onSucceed(WalkingPadM1Service.KsmbM1Data ksmbM1Data) {
                            WPCommonDataHolder holder = new WPCommonDataHolder((double) ksmbM1Data.mCurrentDistance, (double) ksmbM1Data.mCurrentCalorieConsumption, ksmbM1Data.mStep, (double) ksmbM1Data.mWorkingTime);
                            SmartHomeLog.d(TAG, "send MSG_UPDATE_INFO");
                            // The direct path calls updateInfoForM1 first, which refreshes each
                            // field and restarts the timers, and then updateInfo, which may
                            // rebuild the subscription and rewrites all fields. No follow-up poll
                            // is scheduled, so later updates come from pushes or the round-robin
                            // task.
                            if (mWpOHandler == null || isSubscribe) {
                                WalkingPadOp.updateInfoForM1(holder);
                                WalkingPadOp.updateInfo(holder);
                            } else {
                                mWpOHandler.removeMessages(MSG_UPDATE_INFO);
                                mWpOHandler.sendMessage(mWpOHandler.obtainMessage(MSG_UPDATE_INFO, holder));
                            }
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
            // Reuses the same field names as the m1 branch but with the m1v1 service and data
            // types.
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
                KsmbM1V1WalkingPad ksmbM1V1WalkingPad = (KsmbM1V1WalkingPad) device;
                try {
                    ksmbM1V1WalkingPad.mWalkingPadM1Service.getProperties(new WalkingPadM1V1Service.GetPropertiesCompletedHandler() {
                        @Override
                        public void onFailed(IotError error) {
                            SmartHomeLog.e(TAG, "error: " + error.getMessage());
                            SmartHomeLog.e(TAG, "walkingpad http response error: " + error.getMessage());
                            if (mWpOHandler != null) {
                                SmartHomeLog.e(TAG, "request repeat after 4 s ");
                                mWpOHandler.removeMessages(MSG_POST_UPDATE_INFO);
                                mWpOHandler.sendMessageDelayed(mWpOHandler.obtainMessage(MSG_POST_UPDATE_INFO, isSubscribe), 4000);
                            }
                        }

                        @Override
                        public void onSucceed(WalkingPadM1V1Service.KsmbM1V1Data ksmbM1V1Data) {
                            WPCommonDataHolder holder = new WPCommonDataHolder((double) ksmbM1V1Data.mCurrentDistance, (double) ksmbM1V1Data.mCurrentCalorieConsumption, ksmbM1V1Data.mStep, (double) ksmbM1V1Data.mWorkingTime);
                            SmartHomeLog.d(TAG, "send MSG_UPDATE_INFO");
                            if (mWpOHandler == null || isSubscribe) {
                                WalkingPadOp.updateInfoForM1(holder);
                                WalkingPadOp.updateInfo(holder);
                            } else {
                                mWpOHandler.removeMessages(MSG_UPDATE_INFO);
                                mWpOHandler.sendMessage(mWpOHandler.obtainMessage(MSG_UPDATE_INFO, holder));
                            }
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Creates a fresh property subscription for did and maps pushed keys to the single-field
     * updaters. Status keys close the window when the state is not BUSY, and a false power key
     * closes it too. The property set is chosen from the shared device field, so device must
     * already be set. The round-robin timer is armed at the end, which requires mWpOHandler to
     * exist.
     */
    private static void initSubscribe(String did, String deviceType) {
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }
        SmartHomeLog.d(TAG, "initSubscribe");
        mDevicePropSubscriber = new DevicePropSubscriber();
        JSONObject propertiesJson = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1".equals(device.getDevice().getDeviceType().toString()) ?
                WalkingPadPropertiesUtil.getPropertiesJsonStringForM1V1(did) :
                WalkingPadPropertiesUtil.getPropertiesJsonStringForOp(did);
        mDevicePropSubscriber.init(propertiesJson, new DevicePropSubscriber.DeviceSubscriberInterface() {
            @Override
            public void onSubscribedValueChanged(String did, JSONArray data) {
                // One push may hold several properties; entries without a key are skipped.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    if (object != null && !object.isNull("key")) {
                        Object value = object.opt("value");
                        String key = object.optString("key");
                        object.optLong("time", 0);
                        try {
                            // property values may arrive wrapped in an array
                            if (!key.startsWith("event.")) {
                                if (value instanceof JSONArray) {
                                    if (((JSONArray) value).length() > 0) {
                                        value = ((JSONArray) value).get(0);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SmartHomeLog.e(TAG, "onSubscribedValueChanged. mDid: " + did + "  key:" + key + " value:" + value);
                        // prop.2.8 is the M1V1's distance and the M1's working time.
                        if (key.equals("prop.2.5") || (key.equals("prop.2.8") && "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1".equals(deviceType))) {
                            // Values are cast straight to Integer; a non-integer value would throw
                            // a ClassCastException inside this callback.
                            WalkingPadOp.updateDistance(((Integer) value).intValue());
                        } else if (key.equals("prop.2.6") || key.equals("prop.2.14")) {
                            WalkingPadOp.updateCal(((Integer) value).intValue());
                        } else if (key.equals("prop.2.8") || key.equals("prop.2.11")) {
                            // prop.2.8 reaches this branch only for the m1 type, because the m1v1
                            // case was taken by the distance branch above.
                            WalkingPadOp.updateTime(((Integer) value).intValue());
                        } else if (key.equals("prop.2.13") || key.equals("prop.2.17")) {
                            WalkingPadOp.updateStep(((Integer) value).intValue());
                        } else if (key.equals("prop.3.6")) {
                            WalkingPadOp.updateHeartRate(((Integer) value).intValue());
                        } else if (key.equals("prop.2.7") || key.equals("prop.2.18")) {
                            // Status is compared with the m1 service's BUSY value for both status
                            // keys; any other value, such as 0 when idle, removes the overlay.
                            int status = (Integer) value;
                            if (status != WalkingPadM1Service.Status.BUSY.getValue()) {
                                WalkingPadOp.closeMiniWin();
                            }
                        } else if (key.equals("prop.2.1") || key.equals("prop.2.1")) {
                            // A false power value closes the overlay; the bound device and handler
                            // stay, so later readings can reopen it.
                            if (!(Boolean) value) {
                                WalkingPadOp.closeMiniWin();
                            }
                        }
                    }
                }
            }

            @Override
            public List<String> getSubscribePropName(String did) {
                return null;
            }

            @Override
            public JSONArray getDeviceCachedProp(String did) {
                return null;
            }
        });
        // This restarts the 22-second fallback, so polling resumes if no pushes arrive.
        startRoundRobinTimer();
    }

    /**
     * Entry point. With a non-null dev, it proceeds only when the overlay is enabled for that
     * device id, and it ignores a repeated call for the id already in mDid. With null, it proceeds
     * only if some id is enabled, and it waits for a device refresh broadcast to find the device.
     * Both paths ensure the handler exists and start WalkingpadLiveService.
     */
    public static synchronized void initWalkingPad(AbstractDevice dev) {
        if (dev == null) {
            SmartHomeLog.v("wpoop", "init with null");
            // initWalkingpadDevice(null) always takes the branch that registers
            // DeviceUpdateReceiver.
            if (!TextUtils.isEmpty(WalkingPadHelper.getDidEnable())) {
                if (mWpOHandler == null)
                    mWpOHandler = new WPOHandler();
                initWalkingpadDevice(null);
                WalkingpadLiveService.startService(CoreApi.getAppContext());
            }
            return;
        }
        boolean floatWindowEnableShow = WalkingPadHelper.isFloatWindowEnableShow(dev.getDeviceId());
        SmartHomeLog.v("wpoop", dev.getDeviceId() + "  isFloatWindowEnableShow : " + floatWindowEnableShow);
        if (floatWindowEnableShow) {
            if (TextUtils.isEmpty(mDid)) {
                SmartHomeLog.d(TAG, "init mDid");
                mDid = dev.getDeviceId();
            } else {
                SmartHomeLog.d(TAG, "recheck mDid");
                // The same id already owns the overlay, so a second init is skipped; a different
                // id replaces it.
                if (mDid.equals(dev.getDeviceId())) {
                    SmartHomeLog.v("wpoop", dev.getDeviceId() + "  one window show , don't init");
                    return;
                } else {
                    SmartHomeLog.d(TAG, "reset mDid");
                    mDid = dev.getDeviceId();
                    SmartHomeLog.v(TAG, dev.getDeviceId() + "  what the xxx happend!!!");
                }
            }
            // The handler must exist before initWalkingpadDevice, because bindDevice can reach
            // initSubscribe, which posts to it.
            if (mWpOHandler == null)
                mWpOHandler = new WPOHandler();
            initWalkingpadDevice(dev);
            WalkingpadLiveService.startService(CoreApi.getAppContext());
        }
    }

    /**
     * Binds dev when it is an online walking-pad type with the overlay enabled. When dev or its
     * type is missing, it registers DeviceUpdateReceiver once instead. A known device that is
     * offline or disabled gets neither, so nothing happens.
     */
    private static void initWalkingpadDevice(AbstractDevice dev) {
        SmartHomeLog.d(TAG, "initWalkingpadDevice");
        boolean isWalkingpad = dev != null && dev.getDevice() != null && dev.getDevice().getDeviceType() != null
                && DeviceConfig.isWalkingPad(dev.getDevice().getDeviceType().toString())
                && dev.isOnline() && WalkingPadHelper.isFloatWindowEnableShow(dev.getDeviceId());
        if (isWalkingpad) {
            bindDevice(dev);
        } else if (dev == null || dev.getDevice() == null || dev.getDevice().getDeviceType() == null) {
            if (mDeviceUpdateReceiver == null) {
                mDeviceUpdateReceiver = new DeviceUpdateReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("action_internal_refresh_success");
                LocalBroadcastManager.getInstance(CoreApi.getAppContext()).registerReceiver(mDeviceUpdateReceiver, intentFilter);
            }
        }
    }

    /**
     * Handles the internal refresh broadcast by scanning all devices of the current home in
     * IotHelper.sData. It binds every online walking pad with the overlay enabled. Each bind
     * replaces the shared device, so when several match, the last one in the list stays bound. It
     * also starts the IDM server when the SDK level and model support allow it.
     */
    private static class DeviceUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.equals(action, "action_internal_refresh_success")) {
                return;
            }
            SmartHomeLog.d(TAG, "receive ACTION_INTERNAL_REFRESH_SUCCESS");
            // Devices with no current home are skipped, and the IDM step is skipped too.
            IotData data = IotHelper.sData;
            if (data != null && data.getCurrentHome() != null) {
                Log.e("jcj6", " data.getCurrentHome(): " + data.getCurrentHome());
                List<Device> list = data.getAllDevices(data.getCurrentHome().getId());
                if (list != null && list.size() > 0) {
                    for (Device device : list) {
                        if (device != null && device.getSpecUrn() != null) {
                            boolean isWalkingpad = DeviceConfig.isWalkingPad(device.getSpecUrn());
                            if (isWalkingpad && device.isOnline() && WalkingPadHelper.isFloatWindowEnableShow(device.getDid())) {
                                AbstractDevice abstractDevice = IotHelper.translateAbstractDevice(device);
                                Log.e("jcj6", "onReceive: " + abstractDevice);
                                if (abstractDevice != null) {
                                    WalkingPadOp.bindDevice(abstractDevice);
                                }
                            }
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= 21 && DeviceModelManager.getInstance().getIdmSupported()) {
                    IdmManager.getInstance().initIDMServer(YiCameraAppUtil.getInstance().getAppContext());
                }
            }
        }
    }

    /**
     * Inflates and adds the overlay once. It returns early when showing is disabled, a window
     * already exists, the device is missing or offline, or the account check fails. The window is
     * attached to the top-right corner at the frame margin, and the fields start with zero
     * placeholders until updaters fill them.
     */
    private static void showFloatWindow() {
        LogUtil.d(TAG, "init views");
        Log.e("jcj6", "showFloatWindow mShouldShow: " + WalkingPadHelper.isShouldShow());
        if (!WalkingPadHelper.isShouldShow()) {
            return;
        }
        // This check makes repeated calls from every reading cheap and prevents stacked windows.
        if (walking != null) {
            return;
        }
        if (device == null || !device.isOnline()) {
            return;
        }
        if (AccountHelper.isLogin() && AccountHelper.checkMiTVCloudStatus()) {
            LogUtil.d(TAG, "init views 2");
            Context context = CoreApi.getAppContext();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(500, 300);
            Resources res = context.getResources();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.x = res.getDimensionPixelSize(R.dimen.walking_pad_frame_margin);
            lp.y = res.getDimensionPixelSize(R.dimen.walking_pad_frame_margin);
            // Not touchable and not focusable, so the overlay never takes remote or touch input
            // from the app below; keep-screen-on holds the display awake while the window is up.
            lp.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.format = PixelFormat.TRANSLUCENT;
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; TYPE_PHONE is
            // used for older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                lp.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            lp.setTitle("walkingpad");
            // walking is assigned before addView. If addView throws, walking stays set, so the
            // early return above blocks retries until closeMiniWin clears it.
            walking = LayoutInflater.from(context).inflate(R.layout.view_walking_pad_float_window, null);
            if (isViewEnable) {
                walking.setVisibility(View.VISIBLE);
            } else {
                walking.setVisibility(View.GONE);
            }
            stepTV = walking.findViewById(R.id.step);
            timeTV = walking.findViewById(R.id.time);
            kalTV = walking.findViewById(R.id.calories);
            distanceTV = walking.findViewById(R.id.distance);
            heartRateTV = walking.findViewById(R.id.heart_rate);
            Typeface typeface = FontManager.getFontDINPro(CoreApi.getAppContext());
            stepTV.setTypeface(typeface);
            timeTV.setTypeface(typeface);
            kalTV.setTypeface(typeface);
            distanceTV.setTypeface(typeface);
            heartRateTV.setTypeface(typeface);
            stepTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_step));
            timeTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_time));
            kalTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_cal));
            distanceTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_distance));
            heartRateTV.setTitle(walking.getResources().getString(R.string.walkingpad_title_heart_rate));
            stepTV.setContent("00000");
            timeTV.setContent("00:00");
            kalTV.setContent("0000");
            distanceTV.setContent("0.00");
            heartRateTV.setContent("000");
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                wm.addView(walking, lp);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            SmartHomeLog.d("wpoop", "window showing");
        } else {
            SmartHomeLog.d(TAG, "account status fail, do not show.");
        }
    }

    /**
     * Replaces any pending round-robin task with one due in 22 seconds; mWpOHandler must be
     * non-null here.
     */
    private static void startRoundRobinTimer() {
        LogUtil.d(TAG, "startRoundRobinTimer");
        SmartHomeLog.d(TAG, "remove old RoundRobinTimer");
        mWpOHandler.removeCallbacks(mRoundRobinTask);
        SmartHomeLog.d(TAG, "add new RoundRobinTimer");
        mWpOHandler.postDelayed(mRoundRobinTask, TIME_OUT_MILLS_BEFORE_ROUNDROBIN);
    }

    /**
     * Restarts the 30-second close countdown. Each accepted reading calls this, so the overlay
     * closes 30 seconds after the last one.
     */
    private static void startTimer() {
        LogUtil.d(TAG, "startTimer");
        SmartHomeLog.d(TAG, "remove old closeTask");
        mWpOHandler.removeCallbacks(closeTask);
        SmartHomeLog.d(TAG, "add new closeTask");
        mWpOHandler.postDelayed(closeTask, TIME_OUT_MILLS);
    }

    /**
     * Applies a pushed energy value. It needs a shown window (kalTV set) and ignores a nonzero
     * value lower than the last accepted one, while 0 is always taken as a reset. It does not
     * restart the timers or show the window.
     */
    private static void updateCal(int energy) {
        if (device == null || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())
                || kalTV == null) {
            return;
        }
        if (energy != 0 && energy < mCurrentEnergy) {
            return;
        }
        mCurrentEnergy = energy;
        SmartHomeLog.d(TAG, "updateCal  isonLine: " + device.isOnline());
        // Integer division truncates, e.g. 12345 becomes 12 and displays as "0012".
        int kcal = energy / 1000;
        DecimalFormat decimalFormat = new DecimalFormat("0000");
        if (kalTV != null) {
            kalTV.setContent(decimalFormat.format(Math.floor(kcal)));
        }
    }

    /**
     * Applies a pushed distance with the same monotonic rule as updateCal and needs distanceTV to
     * be set.
     */
    private static void updateDistance(int distance) {
        if (device == null || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())
                || distanceTV == null) {
            return;
        }
        if (distance != 0 && distance < mCurrentDistance) {
            return;
        }
        mCurrentDistance = distance;
        SmartHomeLog.d(TAG, "updateDistance  isonLine: " + device.isOnline());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Metres to kilometres, e.g. 1234 becomes 1.234 and displays as "1.23".
        double km = distance / 1000.0;
        if (distanceTV != null) {
            distanceTV.setContent(decimalFormat.format(km));
        }
    }

    /**
     * Shows heart rate as three digits, e.g. 72 displays as "072". Values outside 1 to 255,
     * including the 0 that MSG_UPDATE_HEART_RATE uses when its object is missing, hide the field
     * instead. There is no monotonic check, because heart rate can fall.
     */
    private static void updateHeartRate(int heartRate) {
        if (device == null || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())
                || heartRateTV == null) {
            return;
        }
        SmartHomeLog.d(TAG, "updateHeartRate  isonLine: " + device.isOnline() + " heartRate: " + heartRate);
        if (heartRate <= 0 || heartRate > 255) {
            heartRateTV.setVisibility(View.GONE);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("000");
            if (heartRateTV != null) {
                heartRateTV.setContent(decimalFormat.format(heartRate));
            }
            heartRateTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a full reading. A new value (time for the m1 types, steps for others) must differ
     * from the last one stored by WalkingPadHelper and be nonzero before the overlay is shown.
     * When it shows, the close timer restarts, the last values are stored, and every field is
     * rewritten. A repeated value leaves the window and its timer alone, so a stalled device
     * closes after 30 seconds.
     */
    private static void updateInfo(WPCommonDataHolder holder) {
        if (device == null || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())) {
            return;
        }
        // For m1v1 only, a missing or destroyed subscriber is recreated, so push updates recover
        // during polling.
        if ((mDevicePropSubscriber == null || mDevicePropSubscriber.isDestroyed)
                && "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1".equals(device.getDevice().getDeviceType().toString())) {
            initSubscribe(device.getDeviceId(), device.getDevice().getDeviceType().toString());
        }
        SmartHomeLog.d(TAG, "updateInfo  isonLine: " + device.isOnline());
        boolean shouldShow;
        int currentStp = holder.mStep;
        double currentTime = holder.mTime;
        int lastStep = WalkingPadHelper.getLastStep(device);
        double lastTime = WalkingPadHelper.getLastTime(device);
        // The m1 types are judged by elapsed time because their step count may not change.
        boolean isM1 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2".equals(device.getDevice().getDeviceType().toString())
                || "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1".equals(device.getDevice().getDeviceType().toString());
        if (isM1) {
            SmartHomeLog.d(TAG, "time = " + currentTime + " lastTime = " + lastTime);
            shouldShow = mWpOHandler != null && currentTime != 0 && currentTime != lastTime;
        } else {
            SmartHomeLog.d(TAG, "s = " + currentStp + " lastStep = " + lastStep);
            shouldShow = mWpOHandler != null && currentStp != 0 && currentStp != lastStep;
        }
        if (!shouldShow) {
            if (isM1) {
                SmartHomeLog.d(TAG, "time = " + currentTime + " lastTime = " + lastTime + " mWpOHandler is null : " + (mWpOHandler == null));
            } else {
                SmartHomeLog.d(TAG, "s = " + currentStp + " lastStep = " + lastStep + " mWpOHandler is null : " + (mWpOHandler == null));
            }
            SmartHomeLog.d(TAG, "window hide");
            return;
        }
        // If showFloatWindow throws, the last values are not stored, so the same reading can
        // trigger a show again later.
        synchronized (WalkingPadOp.class) {
            startTimer();
            try {
                showFloatWindow();
            } catch (Exception e) {
                SmartHomeLog.e(TAG, "show window error, errorMsg = " + e.getMessage());
                return;
            }
            WalkingPadHelper.putLastStp(currentStp, device);
            WalkingPadHelper.putLastTime(currentTime, device);
        }
        SmartHomeLog.d(TAG, "window showing");
        double distance = holder.mDistance;
        DecimalFormat df = new DecimalFormat("0.00");
        // Distance is in metres, e.g. 2500 displays as "2.50".
        double km = distance / 1000;
        if (distanceTV != null) {
            distanceTV.setContent(df.format(km));
        }
        double calories = holder.mEnergy;
        double kcalorie = calories / 1000.0;
        DecimalFormat df1 = new DecimalFormat("0000");
        if (kalTV != null) {
            kalTV.setContent(df1.format(Math.floor(kcalorie)));
        }
        double time = holder.mTime;
        // Time is rounded to whole seconds here, but the displayed text comes from
        // TimeUtils.getTimeString on the unrounded value.
        int sec = (int) Math.round(time);
        LocalTime localTime = new LocalTime(0, 0).plusSeconds(sec);
        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");
        String strTime = formatter.print(localTime);
        if (timeTV != null) {
            timeTV.setContent(TimeUtils.getTimeString(time));
        }
        DecimalFormat df4 = new DecimalFormat("00000");
        if (stepTV != null) {
            stepTV.setContent(df4.format(currentStp));
        }
    }

    /**
     * For the two subscribed types, refreshes each field through its single-field updater,
     * applying their monotonic checks, and restarts the timers via updateStep and updateTime.
     * Other types are ignored.
     */
    private static void updateInfoForM1(WPCommonDataHolder holder) {
        if (device == null || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())) {
            return;
        }
        if ("urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2".equals(device.getDevice().getDeviceType().toString())
                || "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1".equals(device.getDevice().getDeviceType().toString())) {
            // Re-finds the field views when the window exists but stepTV was cleared.
            if (stepTV == null && walking != null) {
                stepTV = walking.findViewById(R.id.step);
                timeTV = walking.findViewById(R.id.time);
                kalTV = walking.findViewById(R.id.calories);
                distanceTV = walking.findViewById(R.id.distance);
                heartRateTV = walking.findViewById(R.id.heart_rate);
            }
            try {
                updateStep(holder.mStep);
                // Boxed values are converted through their string form and truncated, e.g. 12345.0
                // becomes 12345; one parse failure skips the remaining fields.
                updateCal((int) Double.parseDouble(holder.mEnergy.toString()));
                updateDistance((int) Double.parseDouble(holder.mDistance.toString()));
                updateTime((int) Double.parseDouble(holder.mTime.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a step count. It does not need stepTV, so it can open the overlay. A nonzero value
     * lower than the last accepted one is ignored, e.g. 480 after 500.
     */
    private static void updateStep(int step) {
        if (device == null || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())) {
            return;
        }
        if (step != 0 && step < mCurrentStep) {
            return;
        }
        mCurrentStep = step;
        SmartHomeLog.d(TAG, "s = " + step + " lastStep = " + WalkingPadHelper.getLastStep(device));
        synchronized (WalkingPadOp.class) {
            if (mWpOHandler != null) {
                // Clears all pending polls, retries and the close task, then re-arms the
                // round-robin and close timers, so pushes suppress polling while they keep
                // arriving.
                mWpOHandler.removeCallbacksAndMessages(null);
            }
            startRoundRobinTimer();
            startTimer();
            try {
                showFloatWindow();
            } catch (Exception e) {
                SmartHomeLog.e(TAG, "show window error, errorMsg = " + e.getMessage());
                return;
            }
            WalkingPadHelper.putLastStp(step, device);
        }
        SmartHomeLog.d(TAG, "window showing");
        DecimalFormat df4 = new DecimalFormat("00000");
        if (stepTV != null) {
            stepTV.setContent(df4.format(step));
        }
    }

    /**
     * Same flow as updateStep but for elapsed seconds, and it does not record a last value in
     * WalkingPadHelper.
     */
    private static void updateTime(int time) {
        if (device == null || !device.isOnline() || TextUtils.isEmpty(WalkingPadHelper.getDidEnable())) {
            return;
        }
        if (time != 0 && time < mCurrentTime) {
            return;
        }
        mCurrentTime = time;
        SmartHomeLog.d(TAG, "updateTime  isonLine: " + device.isOnline());
        synchronized (WalkingPadOp.class) {
            if (mWpOHandler != null) {
                mWpOHandler.removeCallbacksAndMessages(null);
            }
            startRoundRobinTimer();
            startTimer();
            try {
                showFloatWindow();
            } catch (Exception e) {
                SmartHomeLog.e(TAG, "show window error, errorMsg = " + e.getMessage());
                return;
            }
        }
        SmartHomeLog.d(TAG, "updateTime window showing");
        LocalTime localTime = new LocalTime(0, 0).plusSeconds(time);
        // The value is widened to double for TimeUtils, which formats it for the time field.
        String strTime = TimeUtils.getTimeString((double) time);
        if (timeTV != null) {
            timeTV.setContent(strTime);
        }
    }

    /**
     * Runs fetched readings on its Looper thread and keeps polling alive. Each applied reading
     * schedules the next fetch 4 seconds later. removeMessages before each send keeps at most one
     * pending message of each kind.
     */
    private static class WPOHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            SmartHomeLog.d(TAG, "handleMessage");
            if (message == null) {
                return;
            }
            switch (message.what) {
                case MSG_UPDATE_INFO:
                    WPCommonDataHolder holder = null;
                    if (message.obj instanceof WPCommonDataHolder) {
                        holder = (WPCommonDataHolder) message.obj;
                    }
                    if (holder != null) {
                        SmartHomeLog.d(TAG, "Update walkingpad info");
                        updateInfo(holder);
                    }
                    SmartHomeLog.d(TAG, "Send MSG_POST_UPDATE_INFO\n\n");
                    removeMessages(MSG_POST_UPDATE_INFO);
                    // Without a flag object, the next fetch runs with isSubscribe false, so the
                    // loop keeps going through this handler.
                    sendMessageDelayed(obtainMessage(MSG_POST_UPDATE_INFO), 4000);
                    break;
                case MSG_POST_UPDATE_INFO:
                    SmartHomeLog.d(TAG, "Handle MSG_POST_UPDATE_INFO");
                    // The object is a Boolean when it came from an m1 failure retry, and it is
                    // missing otherwise.
                    getInfo(message.obj != null && (boolean) message.obj);
                    break;
                case MSG_UPDATE_HEART_RATE:
                    int heartRate = 0;
                    if (message.obj instanceof Integer && message.obj != null) {
                        heartRate = (Integer) message.obj;
                    }
                    SmartHomeLog.d(TAG, "Update walkingpad heart rate");
                    updateHeartRate(heartRate);
                    SmartHomeLog.d(TAG, "Send MSG_POST_UPDATE_HEART_RATE\n\n");
                    removeMessages(MSG_POST_UPDATE_HEART_RATE);
                    // This follow-up carries no flag object, so getHeartRateInfo runs with
                    // isSubscribe false and keeps posting to this handler.
                    sendMessageDelayed(obtainMessage(MSG_POST_UPDATE_HEART_RATE), 4000);
                    break;
                case MSG_POST_UPDATE_HEART_RATE:
                    SmartHomeLog.d(TAG, "Handle MSG_POST_UPDATE_HEART_RATE");
                    getHeartRateInfo(message.obj != null && (boolean) message.obj);
                    break;
            }
        }
    }
}
