/*
 * Keeps a per-device count of PIN attempts left and the time of the last attempt in a private
 * SharedPreferences file, each stored under the device id followed by a suffix. getLeftRetryTimes
 * first refills the count to DEFAULT_MAX_RETRY_TIMES once BANED_TIME has passed since the stored
 * timestamp, then reads it. decrementRetryTimes does that read and then writes the lowered count
 * and a new timestamp, on ThreadPool and under the instance lock. Writes from setRetryTimes,
 * updateLatestRetryTime and decrementRetryTimes run asynchronously, so a read made straight after
 * them can still see the old values.
 */
package com.xiaomi.cameragroup.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.cameragroup.player.CameraPlayer;
import com.xiaomi.smarthome.tv.core.CoreApi;

public class CameraPinCodeHelper {

    /**
     * 10 * 60 * 1000 = 600000 ms, the wait after the last attempt before the count is refilled.
     */
    public static long BANED_TIME = 10* 60 * 1000;  //ms

    /**
     * Not derived from BANED_TIME, so changing one does not change the other.
     */
    public static int BANED_TIME_MIN = 10;
    public static final int DEFAULT_MAX_RETRY_TIMES = 5;

    private static final String FILE_PIN_CODE = "sp_pin_code";
    private static final String RETRY_TIMES = "retry_times";
    private static final String LAST_RETRY_TIME = "time_stamp";


    public static CameraPinCodeHelper INSTANCE = new CameraPinCodeHelper();

    /**
     * Holds the preferences object itself, created on first use by getEditor and reused
     * afterwards.
     */
    private SharedPreferences mEditor;

    private CameraPinCodeHelper() {

    }


    private SharedPreferences getEditor () {
        if (mEditor == null) {
            mEditor = CoreApi.getAppContext().getSharedPreferences(FILE_PIN_CODE,
                    Context.MODE_PRIVATE);
        }
        return mEditor;
    }

    private String getKey(CameraPlayer cameraPlayer, String suffix) {

        // For a device id d and RETRY_TIMES this gives d + "retry_times", so each device's count
        // and timestamp are stored apart.
        return cameraPlayer.getCameraDevice().getDevice().getDid() + suffix;
    }


    private long getLastUpdateTime(final CameraPlayer cameraPlayer) {

        try {
            String key = getKey(cameraPlayer, LAST_RETRY_TIME);
            // With no stored timestamp the current time is returned, so
            // getTimeLeftToRefreshRetryTimes reports the full BANED_TIME and no refill happens on
            // first use.
            return getEditor().getLong(key, System.currentTimeMillis());

        } catch (Exception e) {

        }

        return System.currentTimeMillis();



    }


    private void setRetryTimes(final CameraPlayer player, final int times) {

        try {
            ThreadPool.execute(new Runnable() {
                public void run() {
                    String key = getKey(player, RETRY_TIMES);
                    getEditor().edit().putInt(key, times).commit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateLatestRetryTime(CameraPlayer cameraPlayer) {

        try {

            ThreadPool.execute(new Runnable() {
                public void run() {
                    String key = getKey(cameraPlayer, LAST_RETRY_TIME);
                    getEditor().edit().putLong(key, System.currentTimeMillis()).commit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void decrementRetryTimes(final CameraPlayer cameraPlayer) {

        try {

            // The timestamp update and the lowered count are written together on ThreadPool, so
            // they may not be stored yet when this method returns.
            ThreadPool.execute(new Runnable() {
                public void run() {
                    // Same lock as the synchronized getLeftRetryTimes, so a refill cannot run
                    // between this read and the write below.
                    synchronized (CameraPinCodeHelper.this) {
                        // This may refill first: after 10 minutes the count becomes 5 and then 4
                        // is written.
                        int retryTimes = getLeftRetryTimes(cameraPlayer);
                        getEditor().edit()
                                .putInt(getKey(cameraPlayer, RETRY_TIMES), retryTimes - 1)
                                .putLong(getKey(cameraPlayer, LAST_RETRY_TIME), System.currentTimeMillis())
                                .commit();
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * A device with no stored count, or any exception, yields DEFAULT_MAX_RETRY_TIMES (5).
     */
    public synchronized int getLeftRetryTimes(CameraPlayer player) {

        try {


            // This refill is applied before the read below.
            if (getTimeLeftToRefreshRetryTimes(player) == 0) {
                getEditor().edit().putInt(getKey(player, RETRY_TIMES), DEFAULT_MAX_RETRY_TIMES).apply();
            }

            String key = getKey(player, RETRY_TIMES);
            return getEditor().getInt(key, DEFAULT_MAX_RETRY_TIMES);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return DEFAULT_MAX_RETRY_TIMES;
    }


    public long getTimeLeftToRefreshRetryTimes(CameraPlayer player) {

        long leftTime = 0;

        // Example: last attempt 4 minutes ago gives current = 240000, so 360000 ms are left;
        // exactly 600000 falls to the else branch and also gives 0.
        long current = System.currentTimeMillis() - getLastUpdateTime(player);
        if (current > BANED_TIME) {
            leftTime = 0;
        }else {

            leftTime = BANED_TIME - current;
        }

        return leftTime;
    }


    /**
     * Only the count is rewritten, asynchronously; the stored timestamp is left as it was.
     */
    public void resetRetryTimes(CameraPlayer player) {

        setRetryTimes(player, DEFAULT_MAX_RETRY_TIMES);
    }
}
