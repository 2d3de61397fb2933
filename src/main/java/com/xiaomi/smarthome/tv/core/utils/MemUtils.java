/*
 * Reports available memory and its fraction of total device memory. getAvailMem reads
 * ActivityManager's memory info, and getTotalMemoryByteDirect parses the first line of
 * /proc/meminfo. getAvailMemRate divides the two and returns 1 when either value is unusable. A
 * plausible total is cached in sTotalMemByte so that a later failed read can fall back to it.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemUtils
{
    private static final String TAG = "MemUtils";
    /**
     * -1 means no total has been cached yet.
     */
    private static long sTotalMemByte = -1L;

    /**
     * Returns bytes, or -1 when the service is unavailable or the call throws.
     */
    public static long getAvailMem(Context context)
    {
        long mem = -1L;

        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null)
            {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);

                mem = mi.availMem;
                return mem;
            }

            return mem;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            SmartHomeLog.d(TAG, "GetAvailMem fail.");

            return mem;
        }
    }

    /**
     * 100 GiB. The int product 1024^3 (1,073,741,824) fits in int before it is widened by 100L.
     * Totals at or above this value are never cached.
     */
    static final long MAX_TOTAL_MEMORY = 100L * (1024 * 1024 * 1024);

    /**
     * @return 返回可用内存比例
     */
    public static float getAvailMemRate(Context context) {
        // For example, 2 GiB available of 4 GiB total gives 0.5. The fallback total of 1 also
        // takes the return-1 branch.
        long total = getTotalMemoryByteDirect();
        long mem = getAvailMem(context);
        if (mem == -1L || total <= 1) {
            return 1;
        }
        return mem * 1.0f / total;
    }

    /**
     * Expects a first line such as "MemTotal: 3915804 kB". That line yields 3915804 * 1024 =
     * 4,009,783,296 bytes.
     */
    public static long getTotalMemoryByteDirect() {
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);

            String line = br.readLine();

            int beginIndex = line.indexOf(":");
            int endIndex = line.indexOf("kB");
            int i = Integer.valueOf(line.substring(beginIndex + 1, endIndex).trim()).intValue();

            br.close();

            // Multiplying by 1024L keeps the product in long, so large kB counts do not overflow
            // int.
            long s = i * 1024L;

            // The cache only grows, and only with positive values below MAX_TOTAL_MEMORY. The
            // freshly read value s is returned even when it is not cached.
            if ((0 < s)
                    && (sTotalMemByte < s) && (s < MAX_TOTAL_MEMORY)) {
                sTotalMemByte = s;
            }

            return s;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only when the read or parse throws. It returns the cached total, or 1 if none
        // was cached.
        SmartHomeLog.i(TAG, String.format("totalMemory : %s", new Object[]{
                String.valueOf(sTotalMemByte)
        }));
        if (sTotalMemByte < 0L) {
            return 1;
        }
        return sTotalMemByte;
    }
}
