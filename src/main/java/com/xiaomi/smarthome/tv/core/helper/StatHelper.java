/*
 * Wraps the app's analytics reporting in static methods. Each record or report method builds a
 * small string-to-string map and sends one named count event to the MiStat SDK, and most also send
 * the same map to OneTrackAnalytics tagged with an interaction type such as click, view or expose.
 * Every method first checks enableStat, which is fixed when the class loads from the release flag
 * and whether the current server is mainland China, so in other builds or regions each call does
 * nothing. init sets up MiStat at most once per process and later calls only log. Most methods
 * catch and print exceptions so reporting failures stay here, but a few have no try block and let
 * them reach the caller.
 */
package com.xiaomi.smarthome.tv.core.helper;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.onetrack.OneTrackAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static; the only mutable state is sIsInitialized, which init uses.
 */
public class StatHelper {

    /**
     * MiStat category shared by every count event here except the one in
     * recordIDMRegisterException, which uses its own.
     */
    private static final String CATEGORY = "general_category";
    /**
     * Serves both as a parameter key holding an action string and as the OneTrack type for camera
     * and voice action events. PARAM_VOICE_CAMERA and PARAM_CAMERA_ACTION hold the same text, so
     * all three keys write the same map entry.
     */
    private static final String ACTION = "action";
    /**
     * COUNT through VIEW are the interaction types passed as the first argument of reportOneTrack.
     * Each method picks one, for example CLICK for remote key presses and VIEW for pages.
     */
    private static final String COUNT = "count";
    private static final String CLICK = "click";
    private static final String EXPOSE = "expose";
    private static final String INPUT = "input";
    private static final String RECEIVE = "receive";
    private static final String VIEW = "view";
    /**
     * Used as both the parameter key and the event name in recordCameraCount.
     */
    private static final String CAMERA_COUNT = "camera_count";
    /**
     * Key under which device events store the model string.
     */
    private static final String PARAM_DEVICE_MODEL = "model";
    private static final String PARAM_DEVICE_DID = "did";
    private static final String PARAM_CHANGE_WP_ID = "wp_id";
    private static final String PARAM_ENTER_ROOM_TYPE = "room_type";

    /**
     * Holds the boolean operation status, as "true" or "false", in recordWalkingpadOPStatus.
     */
    private static final String PARAM_WALKINGPAD_OP = "walkingpad_op";
    /**
     * Holds the integer error code, as text, in the camera and doorbell failure events.
     */
    private static final String PARAM_ERROR_CODE = "error_code";
    /**
     * Same text as ACTION, so voice events carry their action under the key "action" just like
     * camera action events.
     */
    private static final String PARAM_VOICE_CAMERA = "action";

    /**
     * Event names: each ACTION_* string is the MiStat event key and also the OneTrack event name,
     * so changing a value changes what both backends receive.
     */
    private static final String ACTION_BACK_DOORBELL_WINDOW = "back_doorbell_window";
    private static final String ACTION_CAMERA_INPUT_PWD = "camera_input_pwd";
    private static final String ACTION_CHANGE_HOME = "change_home";
    private static final String ACTION_CHANGE_WP = "change_wp";
    private static final String ACTION_PRESS_UP = "press_up";
    private static final String ACTION_PRESS_DOWN = "press_down";
    private static final String ACTION_PRESS_ENTER = "press_enter";
    private static final String ACTION_LONG_PRESS_ENTER = "long_press_enter";
    private static final String ACTION_ENTER_APP = "enter_app";
    private static final String ACTION_ENTER_SETTING = "enter_setting";
    private static final String ACTION_REFRESH_BY_MENU = "refresh_by_menu";
    private static final String ACTION_ENTER_ROOM = "enter_room";
    private static final String ACTION_PLAY_DOORBELL_SUCCESS = "play_doorbell_success";
    private static final String ACTION_PLAY_DOORBELL_FAILED = "play_doorbell_failed";
    private static final String ACTION_PLAY_CAMERA_SUCCESS = "play_camera_success";
    private static final String ACTION_PLAY_CAMERA_FAILED = "play_camera_failed";
    private static final String ACTION_ENTER_CARD_DETAIL = "enter_card_detail";
    private static final String ACTION_OPEN_WALKINGPAD = "open_walkingpad";
    private static final String ACTION_CONTROL_WALKINGPAD_PIP = "control_walkingpad_pip";

    /**
     * Public, unlike most event names here; recordOpenCamera reports under it.
     */
    public static final String ACTION_OPEN_CAMERA_PAGE = "open_camera_page";
    private static final String ACTION_OPEN_CAMERA_EVERYWHERE = "open_camera_everywhere";
    private static final String ACTION_OPEN_CAMERA_LIST = "open_camera_list";
    /**
     * Event name for recordVoiceActionEvent.
     */
    public static final String ACTION_VOICE = "action_voice";//语音外控

    private static final String ACTION_OPEN_DOORBELL_WINDOW = "open_doorbell_window";//预览
    private static final String ACTION_ENTER_DOORBELL_FULLSCREEN = "enter_doorbell_fullscreen";//进全屏
    /**
     * Event name for recordCardViewEvent, which reports to MiStat only.
     */
    private static final String ACTION_ENTER_CARD = "action_enter_card";
    private static final String ACTION_OPEN_ACTIVITY = "open_activity";

    /**
     * Event name for recordCameraPipEvent; recordCameraPip uses ACTION_RECORD_CAMERA_PIP instead,
     * so the two are counted separately.
     */
    public static final String ACTION_CAMERA_PIP = "action_camera_pip";


    /**
     * Event name for recordCameraActionEvent.
     */
    public static final String CAMERA_ACTION = "camera_action";//摄像头事件

    private static final String ACTION_VIEW_PRIVACY = "view_privacy";

    /**
     * Same text as CAMERA_SOURCE_HOME and CAMERA_SOURCE_MINUS, so either constant yields the same
     * source value.
     */
    public static final String HOME_SOURCE = "home";
    public static final String MINUS_SOURCE = "minus";


    /**
     * Event names for the three camera direction methods, which report without a try block.
     */
    public static final String CAMERA_DIRECTION_CONTROL = "camera_direction_control";
    public static final String CAMERA_DIRECTION_ENTER = "camera_direction_enter";
    public static final String CAMERA_DIRECTION_SHOW = "camera_direction_show";

    public static final String CAMERA_QUALITY = "camera_quality";
    public static final String CAMERA_LIST_TO_ONE = "camera_list_to_one";



    /**
     * Room-type values matching the All / non-All choice described on recordEnterRoomEvent.
     */
    public static final String VALUE_ENTER_ROOM_TYPE_ALL = "All";
    public static final String VALUE_ENTER_ROOM_TYPE_OTHER = "Other";
    /**
     * Computed once during class initialization: true only for a release build whose current
     * server is mainland China. Because it is static final, a server switch later in the same
     * process does not change it.
     */
    final static boolean enableStat = CoreApi.getBuildConfig().isRelease() && ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer());
    /**
     * Set by init before the SDK calls run.
     */
    private static boolean sIsInitialized = false;


    public static final String VOICE_CAMERA_MAX = "voice_camera_max";
    public static final String VOICE_CAMERA_MIN = "voice_camera_min";
    public static final String VOICE_CAMERA_CLOSE = "voice_camera_close";

    public static final String CAMERA_SOURCE_P2P = "camera_p2p";
    public static final String CAMERA_SOURCE_VOICE = "camera_voice";
    public static final String CAMERA_SOURCE_LOGOUT = "camera_logout";
    public static final String CAMERA_SOURCE_DELETE_DEVICE = "camera_delete_device";
    public static final String CAMERA_SOURCE_YI = "camera_yi";
    public static final String CAMERA_SOURCE_STR = "camera_str";
    public static final String CAMERA_SOURCE_HOME = "home";
    public static final String CAMERA_SOURCE_MINUS = "minus";
    public static final String CAMERA_SOURCE_FOR_VOICE = "voice";//语音外控
    public static final String CAMERA_SOURCE_FOR_MAXL = "max";//MAXL

    /**
     * Same text as the literal "source" key used in recordOpenCamera, recordOpenCameraEveryWhere
     * and recordOpenCameraList, and as PARAM_CARD_DETAIL_SOURCE, so all of these fill the same
     * key.
     */
    public static final String PARAM_CAMERA_SOURCE = "source";
    /**
     * Key for the on/off flag in recordCameraPipEvent, stored as "true" or "false".
     */
    public static final String PARAM_CAMERA_PIP = "status";
    public static final String PARAM_CAMERA_IS_SHARED = "is_shared";
    private static final String PARAM_CAMERA_ACTION = "action";

    private static final String PARAM_CARD_DETAIL_SOURCE = "source";

    /**
     * Event name for recordCameraPip, reported with type EXPOSE.
     */
    private static final String ACTION_RECORD_CAMERA_PIP = "record_camera_pip";

    /**
     * Registers MiStat for this process when statistics are enabled; when they are disabled it
     * does nothing, and the flag is left unset.
     */
    public static void init() {

        if (enableStat) {

            // A repeat call logs an error and returns without touching the SDK again.
            if (sIsInitialized) {
                Log.e("StatHelper", "has initialized");
                return;
            }
            // Set before the try, so even if the SDK calls below throw, a later init call still
            // stops at the guard above instead of retrying.
            sIsInitialized = true;
            try {
                // Passes the application context, the app id and key, and the build channel from
                // the build config to MiStat.
                MiStatInterface.initialize(CoreApi.getAppContext(),
                        "YOUR_APP_ID",
                        "YOUR_APP_KEY",
                        CoreApi.getBuildConfig().getChannel());
                // The second argument is 10 * 60 * 1000 = 600000 ms, ten minutes.
                MiStatInterface.setUploadPolicy(0, 10 * 60 * 1000L);
                // Turns on MiStat's exception catching and, through URLStatsRecorder, automatic
                // URL request statistics.
                MiStatInterface.enableExceptionCatcher(true);
                URLStatsRecorder.enableAutoRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出门铃预览窗口
     */
    public static void recordBackDoorbellWindow(String did, String model) {
        // Builds a map holding only the model, records a MiStat count event under CATEGORY, then
        // sends the same map to OneTrack tagged VIEW. Most methods below follow this pattern.
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_BACK_DOORBELL_WINDOW, params);
                // If this call throws, the MiStat event above has already been recorded, so the
                // two backends can differ by one event.
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_BACK_DOORBELL_WINDOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void recordCameraActionEvent(String action) {
        // TextUtils.isEmpty is true for both null and "", so either one skips the event entirely.
        if (enableStat && !TextUtils.isEmpty(action)) {
            try {
                Map<String, String> params = new HashMap<>();
                // Example: recordCameraActionEvent("max") sends {action=max} to MiStat as
                // camera_action and to OneTrack with type "action".
                params.put(ACTION, action);
                MiStatInterface.recordCountEvent(CATEGORY, CAMERA_ACTION, params);
                OneTrackAnalytics.getInstance().reportOneTrack(ACTION, params, CAMERA_ACTION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 简单埋点，统计摄像头数量
     *
     * @param count 摄像头的总数量
     */
    public static void recordCameraCount(int count) {
        // Example: a count of 4 becomes {camera_count="4"}, sent to MiStat as event camera_count
        // and to OneTrack with type COUNT. Zero or negative counts pass through unchanged.
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(CAMERA_COUNT, String.valueOf(count));
                MiStatInterface.recordCountEvent(CATEGORY, CAMERA_COUNT, params);
                OneTrackAnalytics.getInstance().reportOneTrack(COUNT, params, CAMERA_COUNT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No try/catch here, so any exception from MiStat or OneTrack reaches the caller, unlike most
     * methods in this class.
     */
    public static void recordCameraDirectionControl(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_DEVICE_MODEL, model);
            MiStatInterface.recordCountEvent(CATEGORY, CAMERA_DIRECTION_CONTROL, params);
            OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, CAMERA_DIRECTION_CONTROL);
        }
    }

    /**
     * Same shape as recordCameraDirectionControl and also without exception handling, but reported
     * under the enter event name.
     */
    public static void recordCameraDirectionEnter(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_DEVICE_MODEL, model);
            MiStatInterface.recordCountEvent(CATEGORY, CAMERA_DIRECTION_ENTER, params);
            OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, CAMERA_DIRECTION_ENTER);
        }
    }

    /**
     * Uses type VIEW where the two direction methods above use CLICK; it has no exception handling
     * either.
     */
    public static void recordCameraDirectionShow(String did, String model) {
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_DEVICE_MODEL, model);
            MiStatInterface.recordCountEvent(CATEGORY, CAMERA_DIRECTION_SHOW, params);
            OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, CAMERA_DIRECTION_SHOW);
        }
    }

    /**
     * Both arguments go into the map as given; a null source or action is stored as a null value,
     * which HashMap allows.
     */
    public static void recordCameraPip(String source, String action) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_CAMERA_SOURCE, source);
                params.put(PARAM_CAMERA_ACTION, action);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_RECORD_CAMERA_PIP, params);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_RECORD_CAMERA_PIP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开经典视窗调用
     *
     * @param did    设备did
     * @param model  设备model
     * @param status 开启或关闭
     * @param source 来源
     */
    public static void recordCameraPipEvent(String did, String model, boolean status, String source) {
        // Sends model, the status flag and source to MiStat as action_camera_pip, then to OneTrack
        // tagged CLICK.
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                // String.valueOf turns the flag into "true" or "false".
                params.put(PARAM_CAMERA_PIP, String.valueOf(status));
                params.put(PARAM_CAMERA_SOURCE, source);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_CAMERA_PIP, params);
                // The map is logged at error level before and after the OneTrack call. The "post"
                // line appears only if reportOneTrack returned normally, so a missing post line
                // points to an exception there.
                Log.e("jcj45","recordCameraPipEvent pre: " + params.toString());
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, ACTION_CAMERA_PIP);
                Log.e("jcj45","recordCameraPipEvent post: " + params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordCameraPwdInputEvent(String did, String model) {
        // The did argument only decides whether the event is sent; the map carries the model
        // alone.
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_CAMERA_INPUT_PWD, params);
                // Tagged INPUT, the only use of that type here.
                OneTrackAnalytics.getInstance().reportOneTrack(INPUT, params, ACTION_CAMERA_INPUT_PWD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 卡片跳转事件统计
     *
     * @param dest 跳转目标页面
     */
    public static void recordCardViewEvent(String dest) {
        // An empty or null dest skips the event.
        if (enableStat && !TextUtils.isEmpty(dest)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("dest", dest);
                // Sent to MiStat only; there is no OneTrack counterpart for this event.
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_ENTER_CARD, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换家庭
     */
    public static void recordChangeHomeEvent() {
        if (enableStat) {
            try {
                // Uses the MiStat overload without a parameter map; OneTrack receives null instead
                // of a map.
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_CHANGE_HOME);
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, null, ACTION_CHANGE_HOME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 换墙纸事件
     *
     * @param wpId id
     */
    public static void recordChangeWallpaperEvent(int wpId) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                // Example: wpId 12 becomes {wp_id="12"}. The event goes to MiStat only.
                params.put(PARAM_CHANGE_WP_ID, String.valueOf(wpId));
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_CHANGE_WP, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击下键
     *
     * @param did   设备did
     * @param model 设备模型
     */
    public static void recordDownPressEvent(String did, String model) {
        // Sent only for a non-empty did; it reports a remote down-key press tagged CLICK.
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_PRESS_DOWN, params);
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, ACTION_PRESS_DOWN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动应用调用
     */
    public static void recordEnterApp() {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                // Build.VERSION.RELEASE and Build.MODEL describe the TV hardware itself, not a
                // smart-home device, although the model still goes under the shared model key.
                params.put("os_version", Build.VERSION.RELEASE);
                params.put(PARAM_DEVICE_MODEL, Build.MODEL);
                // Sent to MiStat only.
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_ENTER_APP, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击卡片上的OK按钮
     *
     * @param did    设备did
     * @param model  设备model
     * @param source 来源
     */
    public static void recordEnterCardDetailEvent(String did, String model, String source) {
        // Sent only for a non-empty did. The map holds the model and the source, the latter under
        // the shared "source" key.
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                params.put(PARAM_CARD_DETAIL_SOURCE, source);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_ENTER_CARD_DETAIL, params);
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, ACTION_ENTER_CARD_DETAIL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the key-press events, there is no did check, so this always reports when statistics
     * are enabled.
     */
    public static void recordEnterDoorbellFullscreen(String did, String model) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_ENTER_DOORBELL_FULLSCREEN, params);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_ENTER_DOORBELL_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 长按OK键
     *
     * @param did   设备did
     * @param model 设备模型
     */
    public static void recordEnterLongPressEvent(String did, String model) {
        // Same gating and CLICK tagging as recordEnterPressEvent, but under the long-press event
        // name.
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_LONG_PRESS_ENTER, params);
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, ACTION_LONG_PRESS_ENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击OK键调用
     *
     * @param did   设备did
     * @param model 设备模型
     */
    public static void recordEnterPressEvent(String did, String model) {
        // Sent only for a non-empty did; the map carries the model.
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_PRESS_ENTER, params);
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, ACTION_PRESS_ENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击房间管理进入房间列表
     *
     * @param roomType All 或 非All 的房间名称
     */
    public static void recordEnterRoomEvent(String roomType) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_ENTER_ROOM_TYPE, roomType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进入设置页面
     */
    public static void recordEnterSettingPage() {
        if (enableStat) {
            try {
                // MiStat receives no parameter map and OneTrack receives null params, tagged VIEW.
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_ENTER_SETTING);
                OneTrackAnalytics.getInstance();
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, null, ACTION_ENTER_SETTING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * IDM注册发生异常统计
     *
     * @param e 注册时发生的异常
     */
    public static void recordIDMRegisterException(Exception e) {
        // Reports under the category "idm" and its own event key instead of CATEGORY, together
        // with the OS version and hardware model.
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("os_version", Build.VERSION.RELEASE);
                params.put(PARAM_DEVICE_MODEL, Build.MODEL);
                // Stores the exception's toString text. If e is null, toString throws a
                // NullPointerException, which the catch below prints, and nothing is recorded.
                params.put("excepiton", e.toString());
                MiStatInterface.recordCountEvent("idm", "register_exption", params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores the activity name under "act_name" and sends it to MiStat only.
     */
    public static void recordOpenActivity(String act) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("act_name", act);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_OPEN_ACTIVITY, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the model, the source and the shared flag as "true" or "false" to MiStat and to
     * OneTrack, tagged VIEW.
     */
    public static void recordOpenCamera(String did, String model, String source, boolean isShared) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                // The literal keys "source" and "is_shared" match PARAM_CAMERA_SOURCE and
                // PARAM_CAMERA_IS_SHARED.
                params.put("source", source);
                params.put("is_shared", String.valueOf(isShared));
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_OPEN_CAMERA_PAGE, params);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_OPEN_CAMERA_PAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends only the source, tagged VIEW, under open_camera_everywhere.
     */
    public static void recordOpenCameraEveryWhere(String source) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("source", source);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_OPEN_CAMERA_EVERYWHERE, params);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_OPEN_CAMERA_EVERYWHERE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as recordOpenCameraEveryWhere, but under the camera-list event name.
     */
    public static void recordOpenCameraList(String source) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("source", source);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_OPEN_CAMERA_LIST, params);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_OPEN_CAMERA_LIST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tagged EXPOSE, while closing the same window in recordBackDoorbellWindow is tagged VIEW.
     */
    public static void recordOpenDoorbellWindow(String did, String model) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_OPEN_DOORBELL_WINDOW, params);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_OPEN_DOORBELL_WINDOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开小米步行机调用
     *
     * @param did   设备did
     * @param model 设备模型
     */
    public static void recordOpenWalkingPadEvent(String did, String model) {
        // Sent only for a non-empty did, tagged EXPOSE.
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_OPEN_WALKINGPAD, params);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_OPEN_WALKINGPAD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mi Statistic - 手动统计页面结束情况，并且发送统计数据
     *
     * @param activity  当前有效的activity
     * @param pageTitle 用户自定义的界面标题，建议使用有意义的名字
     */
    public static void recordPageEnd(Activity activity, String pageTitle) {
        // Forwards the activity and title to MiStat's page-end call when statistics are enabled;
        // any exception is printed, not thrown.
        if (enableStat) {
            try {
                MiStatInterface.recordPageEnd(activity, pageTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mi Statistic - 手动统计页面开始情况
     *
     * @param activity  当前有效的activity
     * @param pageTitle 用户自定义的界面标题，建议使用有意义的名字
     */
    public static void recordPageStart(Activity activity, String pageTitle) {
        // Page-start counterpart of recordPageEnd, with the same enableStat gate and exception
        // handling.
        if (enableStat) {
            try {
                MiStatInterface.recordPageStart(activity, pageTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示摄像头/门铃界面失败统计
     *
     * @param did
     * @param model
     * @param isShared
     * @param errorCode
     */
    public static void recordPlayCameraFailed(String did, String model, boolean isShared, int errorCode) {
        // Example: errorCode -3 with a shared camera gives {model=..., is_shared="true",
        // error_code="-3"}, tagged VIEW.
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                params.put("is_shared", String.valueOf(isShared));
                params.put(PARAM_ERROR_CODE, String.valueOf(errorCode));
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_PLAY_CAMERA_FAILED, params);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_PLAY_CAMERA_FAILED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示摄像头Video/门铃视频界面成功
     *
     * @param did
     * @param model
     * @param isShared
     */
    public static void recordPlayCameraSuccess(String did, String model, boolean isShared) {
        // Success counterpart of recordPlayCameraFailed, with no error code, also tagged VIEW.
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                params.put("is_shared", String.valueOf(isShared));
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_PLAY_CAMERA_SUCCESS, params);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, params, ACTION_PLAY_CAMERA_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示门铃视频界面失败
     *
     * @param did
     * @param model
     */
    public static void recordPlayDoorbellFailed(String did, String model, int errorCode) {
        // Doorbell failures are tagged EXPOSE, unlike camera failures, which use VIEW.
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                params.put(PARAM_ERROR_CODE, String.valueOf(errorCode));
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_PLAY_DOORBELL_FAILED, params);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_PLAY_DOORBELL_FAILED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示门铃视频界面成功统计
     *
     * @param did
     * @param model
     */
    public static void recordPlayDoorbellSuccess(String did, String model) {
        // Doorbell success, tagged EXPOSE and carrying only the model.
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_PLAY_DOORBELL_SUCCESS, params);
                OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, ACTION_PLAY_DOORBELL_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declared next to the method that uses it, as are the other push message event names below.
     */
    private static final String RECEIVE_PUSH_COMMON_MSG = "receive_push_common_msg";

    /**
     * 接收到普通消息的统计
     *
     * @param did
     * @param model
     */
    public static void recordReceivePushCommonMsg(String did, String model) {
        // No try block, so SDK exceptions reach the caller. It is tagged RECEIVE, as is the P0
        // variant.
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_DEVICE_MODEL, model);
            MiStatInterface.recordCountEvent(CATEGORY, RECEIVE_PUSH_COMMON_MSG, params);
            OneTrackAnalytics.getInstance().reportOneTrack(RECEIVE, params, RECEIVE_PUSH_COMMON_MSG);
        }
    }

    private static final String RECEIVE_PUSH_P0_MSG = "receive_push_p0_msg";

    /**
     * 接收到P0消息的统计
     *
     * @param did
     * @param model
     */
    public static void recordReceivePushP0Msg(String did, String model) {
        // Same shape as recordReceivePushCommonMsg, under the P0 event name.
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_DEVICE_MODEL, model);
            MiStatInterface.recordCountEvent(CATEGORY, RECEIVE_PUSH_P0_MSG, params);
            OneTrackAnalytics.getInstance().reportOneTrack(RECEIVE, params, RECEIVE_PUSH_P0_MSG);
        }
    }


    /**
     * 点击刷新按钮
     */
    public static void recordRefreshByMenu() {
        if (enableStat) {
            try {
                // MiStat receives no parameter map and OneTrack receives null params, tagged
                // CLICK.
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_REFRESH_BY_MENU);
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, null, ACTION_REFRESH_BY_MENU);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final String SHOW_PUSH_COMMON_MSG = "show_push_common_msg";

    /**
     * 显示普通消息统计
     *
     * @param did
     * @param model
     */
    public static void recordShowPushCommonMsg(String did, String model) {
        // Records that a push message was shown, tagged EXPOSE; like the receive events, it has no
        // exception handling.
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_DEVICE_MODEL, model);
            MiStatInterface.recordCountEvent(CATEGORY, SHOW_PUSH_COMMON_MSG, params);
            OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, SHOW_PUSH_COMMON_MSG);
        }
    }

    private static final String SHOW_PUSH_P0_MSG = "show_push_p0_msg";

    /**
     * 显示P0消息统计
     *
     * @param did
     * @param model
     */
    public static void recordShowPushP0Msg(String did, String model) {
        // Same shape as recordShowPushCommonMsg, under the P0 event name.
        if (enableStat) {
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_DEVICE_MODEL, model);
            MiStatInterface.recordCountEvent(CATEGORY, SHOW_PUSH_P0_MSG, params);
            OneTrackAnalytics.getInstance().reportOneTrack(EXPOSE, params, SHOW_PUSH_P0_MSG);
        }
    }

    /**
     * 点击上键
     *
     * @param did   设备did
     * @param model 设备模型
     */
    public static void recordUpPressEvent(String did, String model) {
        // Sent only for a non-empty did; it reports a remote up-key press tagged CLICK.
        if (enableStat && !TextUtils.isEmpty(did)) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_PRESS_UP, params);
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, ACTION_PRESS_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends no parameters: MiStat receives no map and OneTrack receives null, tagged VIEW.
     */
    public static void recordViewPrivacyPage() {
        if (enableStat) {
            try {
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_VIEW_PRIVACY);
                OneTrackAnalytics.getInstance().reportOneTrack(VIEW, null, ACTION_VIEW_PRIVACY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 语音控制摄像头事件
     */
    public static void recordVoiceActionEvent(String action) {
        // An empty or null action skips the event.
        if (enableStat && !TextUtils.isEmpty(action)) {
            try {
                Map<String, String> params = new HashMap<>();
                // Because PARAM_VOICE_CAMERA is "action", the map looks like the one in
                // recordCameraActionEvent; only the event name action_voice tells the two apart.
                params.put(PARAM_VOICE_CAMERA, action);
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_VOICE, params);
                OneTrackAnalytics.getInstance().reportOneTrack(ACTION, params, ACTION_VOICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 步行机状态埋点
     *
     * @param did    设备did
     * @param model  设备model
     * @param opStatus boolean 操作状态
     */
    public static void recordWalkingpadOPStatus(String did, String model,boolean opStatus) {
        if (enableStat) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                // String.valueOf turns opStatus into "true" or "false" under the walkingpad_op
                // key.
                params.put(PARAM_WALKINGPAD_OP, String.valueOf(opStatus));
                MiStatInterface.recordCountEvent(CATEGORY, ACTION_CONTROL_WALKINGPAD_PIP, params);
                OneTrackAnalytics.getInstance().reportOneTrack(CLICK, params, ACTION_CONTROL_WALKINGPAD_PIP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Button names sent as the value of the air_purifier_button_click parameter.
     */
    private static final String AIR_PURIFIER_BUTTON_AUTO = "auto";
    private static final String AIR_PURIFIER_BUTTON_FAN_LEVEL = "fan_level";
    private static final String AIR_PURIFIER_BUTTON_FAVORITE = "favorite";
    private static final String AIR_PURIFIER_BUTTON_ON = "on";
    private static final String AIR_PURIFIER_BUTTON_SLEEP = "sleep";
    private static final String AIR_PURIFIER_BUTTON_SET_FAN_LEVEL = "set_fan_level";
    private static final String AIR_PURIFIER_BUTTON_CLICK = "air_purifier_button_click";
    private static final String AIR_PURIFIER_OPEN = "show_air_purifier_page";

    /**
     * Checks enableStat inside the try; any exception is dropped without printing. The event name
     * is AIR_PURIFIER_OPEN, the same one reportOpenAirPurifierPage uses, so button clicks differ
     * from page opens only by the extra air_purifier_button_click parameter. It reports to MiStat
     * only.
     */
    private static void reportAirPurifierButtonClick(String model, String name) {
        try {
            if (enableStat) {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                params.put(AIR_PURIFIER_BUTTON_CLICK, name);
                MiStatInterface.recordCountEvent(CATEGORY, AIR_PURIFIER_OPEN, params);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each click wrapper forwards the model with a fixed button name. For example,
     * reportAirPurifierClickAuto(m) sends {model=m, air_purifier_button_click=auto}.
     */
    public static void reportAirPurifierClickAuto(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_AUTO);
    }

    public static void reportAirPurifierClickFanLevel(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_FAN_LEVEL);
    }

    public static void reportAirPurifierClickFavorite(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_FAVORITE);
    }

    public static void reportAirPurifierClickOn(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_ON);
    }

    public static void reportAirPurifierClickSleep(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_SLEEP);
    }

    /**
     * Sends "set_fan_level", a different value from the "fan_level" sent by
     * reportAirPurifierClickFanLevel.
     */
    public static void reportAirPurifierSetFanLevel(String model) {
        reportAirPurifierButtonClick(model, AIR_PURIFIER_BUTTON_SET_FAN_LEVEL);
    }

    /**
     * Records the page open with only the model in the map, so it can be told apart from the
     * button events above. Exceptions are dropped silently, and nothing is sent to OneTrack.
     */
    public static void reportOpenAirPurifierPage(String model) {
        try {
            if (enableStat) {
                Map<String, String> params = new HashMap<>();
                params.put(PARAM_DEVICE_MODEL, model);
                MiStatInterface.recordCountEvent(CATEGORY, AIR_PURIFIER_OPEN, params);
            }
        } catch (Exception e) {
        }
    }

}
