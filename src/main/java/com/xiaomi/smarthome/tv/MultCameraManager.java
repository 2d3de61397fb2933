/*
 * Holds a lazily created singleton whose init call sets up the process-wide environment of the AV
 * camera library. setEnvironment gives that library the application context and an API object. The
 * API object reports the external storage root as its path and says the core is always ready.
 * setEnvironment also registers event callbacks that do nothing and a log agent that forwards each
 * log kind to logcat under a prefixed tag. init skips all of this when the context is null.
 */
package com.xiaomi.smarthome.tv;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.velvavio.camera.event.AVEvent;
import com.velvavio.camera.event.IAVEvent;
import com.velvavio.generalplayer.utils.AVAPi;
import com.velvavio.generalplayer.utils.AVEnvironment;
import com.velvavio.generalplayer.utils.AVLog;
import com.velvavio.generalplayer.utils.IAVApi;
import com.xiaomi.CameraDevice;

public class MultCameraManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MultCameraManager sInstance;
    private Context mContext;

    private MultCameraManager() {
    }

    public static MultCameraManager getInstance() {
        if (sInstance == null) {
            synchronized (MultCameraManager.class) {
                if (sInstance == null) {
                    sInstance = new MultCameraManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Static and writes library-wide globals, so it takes effect for every user of the AV library
     * in the process, not only this instance.
     */
    public static void setEnvironment(Context context) {
        AVEnvironment.context = context.getApplicationContext();

        AVAPi.getInstance().setApi(new IAVApi() {

            @Override
            public String getMissPath() {
                // The returned path always ends with "/", so callers can append file names
                // directly.
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            }

            @Override
            public boolean isCoreReady() {
                return true;
            }
        });

        // The call start, call end and connect-duration events are received but ignored.
        AVEvent.getInstance().handleEvent(new IAVEvent() {
            public void startCall() {

            }

            public void endCall() {

            }

            public void eventConnectDuration(CameraDevice cameraDevice) {

            }
        });

        // Each log kind gets its own tag prefix, e.g. logMiss("P2P", m) logs m at info level under
        // "log_miss,P2P"; logOnAll and onlyLogcat log at debug level.
        AVLog.setAgent(new AVLog.LogAgent() {
            @Override
            public void logMiss(String tag, String message) {
                Log.i("log_miss," + tag, message);
            }

            @Override
            public void logGeneral(String tag, String message) {
                Log.i("general," + tag, message);
            }

            @Override
            public void log(String tag, String message) {
                Log.i("log," + tag, message);
            }

            @Override
            public void logOnAll(String tag, String message) {
                Log.d("logOnAll," + tag, message);
            }

            @Override
            public void onlyLogcat(String tag, String message) {
                Log.d("onlyLogcat," + tag, message);
            }
        });
    }

    public void init(Context context) {
        // A null context leaves both the stored context and the library environment untouched.
        if (context != null) {
            this.mContext = context.getApplicationContext();
            setEnvironment(context);
        }
    }
}
