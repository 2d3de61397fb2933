/*
 * Tells whether the code runs in the app's main process by comparing the current process name with
 * the package name. The name comes from Application.getProcessName on API 28 and later, and
 * otherwise from the running-process list matched by pid.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/** Which of the app's processes this is. */
public class ProcessUtils {
    /** The main process is the one named after the package. */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null when there is no ActivityManager, no process list or no entry for this pid.
        // isMainProcess then answers false, since TextUtils.equals of null and a package name is
        // false.
        return null;
    }
}
