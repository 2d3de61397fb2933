/*
 * Registers a local notification service with the IDM framework and passes incoming camera-linkage
 * messages to the camera app helper. initIDMServer creates the IDMServer with the shared process
 * callback and starts init; once the framework process connects, the callback registers
 * mServiceImpl. A disconnect or connection error schedules a re-init after 3 seconds while fewer
 * than five retries have run. A successful connection resets the counter. Incoming messages are
 * dropped when the screen is off, when the doorbell window is showing, or within 30 seconds of its
 * last show.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.idm.api.IDMProcessCallback;
import com.xiaomi.idm.api.IDMServer;
import com.xiaomi.idm.api.ResponseCode;
import com.xiaomi.idm.api.conn.ConnParam;
import com.xiaomi.idm.api.conn.EndPoint;
import com.xiaomi.idm.service.iot.proto.NotificationLocalServiceProto;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.utils.MySystemProperties;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.tv.NotificationLocalService;
import com.xiaomi.smarthome.tv.core.CoreApi;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdmManager {
    private static final String TAG = "IdmManager";
    /**
     * Set before the server is built, so a later call returns early even if construction or init
     * threw.
     */
    private boolean hasInit = false;
    private IDMServer mIDMServer;
    private NotificationLocalServiceImpl mServiceImpl;
    private static volatile IdmManager sInstance = null;

    /**
     * Shared by both failure callbacks. It is checked when a retry is scheduled but only
     * incremented when the retry runs, so callbacks that arrive before a delayed run can each
     * queue a retry.
     */
    private static int retryInitNum = 0;

    private IdmManager(){
        //prevent instantiation
    }

    public static IdmManager getInstance(){
        if (sInstance == null){
            synchronized (IdmManager.class){
                if (sInstance == null){
                    sInstance = new IdmManager();
                }
            }
        }
        return sInstance;
    }

    private IDMProcessCallback mIdmProcessCallback = new IDMProcessCallback() {
        @Override
        public void onProcessConnected() {
            try {
                Log.d(TAG, "onProcessConnected");
                retryInitNum = 0;
                // Registration waits for this callback because it needs the connected framework
                // process. It relies on mServiceImpl, which initIDMServer assigns only after
                // mIDMServer.init() returns.
                IDMServer.RSParamBuilder rsParamBuilder = new IDMServer.RSParamBuilder(mServiceImpl)
                        .commType(2)
                        .discType(2);
                mIDMServer.registerService(rsParamBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProcessDisconnected() {
            Log.d(TAG, "onProcessDisconnected");
            // Re-runs init on the same IDMServer instance from the global handler after 3000 ms.
            if (retryInitNum<5) {
                CoreApi.getGlobalHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryInitNum++;
                        Log.d(TAG, "init again num: " + retryInitNum);
                        try {
                            mIDMServer.init();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        }

        @Override
        public void onProcessConnectionError() {
            Log.d(TAG, "onProcessConnectionError");
            // Same delayed retry path as a disconnect.
            if (retryInitNum<5) {
                CoreApi.getGlobalHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryInitNum++;
                        Log.d(TAG, "init again num: " + retryInitNum);
                        try {
                            mIDMServer.init();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        }
    };

    public void initIDMServer(Context context){
        Log.d(TAG, "initIDMServer: "+hasInit);
        if (hasInit){
            return;
        }
        hasInit = true;
        try {
            Log.d(TAG, "initIDMServer: start");
            mIDMServer = new IDMServer(context,
                    "YOUR_IDM_APP_ID",
                    mIdmProcessCallback);
            mIDMServer.init();

            // Created after init, so the service object exists before registration in
            // onProcessConnected.
            mServiceImpl = new NotificationLocalServiceImpl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each construction gets a fresh random UUID as its service ID.
     */
    private class NotificationLocalServiceImpl extends NotificationLocalService.Skeleton {
        NotificationLocalServiceImpl(){
            super(UUID.randomUUID().toString(),
                    "This is my NotificationLicalServiceImpl's name");
        }

        @Override
        public NotificationLocalServiceProto.NotificationLocalResponse sendNotificationMessage(
                int notificationType, String deviceType, String extraMessage) {
            Log.d(TAG, "sendNotificationMessage--time: " + System.currentTimeMillis());
            Log.d(TAG, "getMessage:\n" +
                    " int notificationType: " + notificationType +"\n" +
                    " String deviceType: " + deviceType +"\n" +
                    " String extraMessage: " + extraMessage);
            try {
                //判断屏幕状态
                String isScreenTurnOn = MySystemProperties.get("sys.screen.turn_on");
                Log.d(TAG, "sendNotificationMessage: isScreenTurnOn ："+isScreenTurnOn);

                // Only the literal "false" counts as screen off; null or any other value lets the
                // message through. When the screen is off, an open doorbell window is closed and
                // success is returned without parsing the message.
                if (isScreenTurnOn != null && TextUtils.equals(isScreenTurnOn, "false")) {
                    if (DoorbellFloatWindowManager.getInstance().isWindowShowing()) {
                        DoorbellFloatWindowManager.getInstance().closeWindow();
                    }
                    return NotificationLocalServiceProto.NotificationLocalResponse.newBuilder()
                            .setCode(1).setMessage("Hello world").build();
                }

                long lastShowTime = DoorbellFloatWindowManager.getInstance().getLastShowTime();
                long now = System.currentTimeMillis();
                // Example: last show at 100000 ms and now at 125000 ms gives 25000, which is not
                // over 30000, so the message is ignored.
                long timeDiff = now - lastShowTime;
                Log.d(TAG, "sendNotificationMessage lastShowTime: " + lastShowTime
                        + " timeDiff: " + timeDiff
                        + " DoorbellFloatWindowManager.getInstance().isWindowShowing(): " + DoorbellFloatWindowManager.getInstance().isWindowShowing());
                //距离上次展示联动窗口不足30秒或窗口正在展示时，不再弹出
                if (timeDiff > 30000 && !DoorbellFloatWindowManager.getInstance().isWindowShowing()) {
                    // Expects a JSON object whose "method" is "act_camera_linkage" and whose
                    // "params" array's first object holds did, timeStamp and traceId. Other
                    // methods or an empty array are ignored. Malformed JSON or a missing key
                    // throws JSONException, which is caught below.
                    JSONObject jsonObject = new JSONObject(extraMessage);
                    String method = jsonObject.getString("method");
                    if ("act_camera_linkage".equals(method)) {
                        JSONArray params = jsonObject.getJSONArray("params");
                        Log.d(TAG, "params: " + params);
                        if (params.length() > 0) {
                            JSONObject actionParam = params.getJSONObject(0);
                            String did = actionParam.getString("did");
                            long timeStamp = actionParam.getLong("timeStamp");
                            long traceId = actionParam.getLong("traceId");
                            Log.d(TAG, "method: " + method + " did: " + did + " timeStamp: " + timeStamp + " traceId: " + traceId);
                            Intent intent = new Intent();
                            intent.putExtra("did", did);
                            intent.putExtra("timeStamp", String.valueOf(timeStamp));
                            intent.putExtra("traceId", String.valueOf(traceId));
                            YiCameraAppUtil.getInstance().receiveCameraAction(intent, System.currentTimeMillis());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "receiveCameraAction done");
            // Every path returns code 1 with the same message, whether the message was acted on,
            // ignored or failed to parse.
            return NotificationLocalServiceProto.NotificationLocalResponse.newBuilder()
                    .setCode(1).setMessage("Hello world").build();
        }

        @Override
        public boolean onServiceConnectStatus(int code, String clientId, EndPoint endpoint, ConnParam connParam) {
            Log.d(TAG, "onServiceConnectStatus:\n" +
                    "status: " + ResponseCode.ConnectCode.fromCode(code).getMsg() + "\n" +
                    "clientId: " + clientId + "\n" +
                    "endpoint: " + endpoint + "\n" +
                    "connParam: " + connParam);
            // Logs the status and returns false for every code.
            return false;
        }

        @Override
        public void onAdvertisingResult(int code) {
            super.onAdvertisingResult(code);
            ResponseCode.AdvertisingCode advertisingCode = ResponseCode.AdvertisingCode.fromCode(code);
            Log.d(TAG, "onAdvertisingResult: result[" + advertisingCode.getMsg() + "]");
        }
    }
}
