/* Stand-in for the host video decoder library com.xiaomi.smarthome.fastvideo (outside native decoder). */
package com.xiaomi.smarthome.fastvideo;

import com.velvavio.generalplayer.utils.AVLog;

/** Logs when the gap between two ticks exceeds a limit (500 ms). */
public class BlockTimeTick {
    private static final long LIMIT_MS = 500;
    private long mLastTick;

    public void tick() {
        mLastTick = System.currentTimeMillis();
    }

    public void checkTimeAndLog(String message) {
        if (mLastTick == 0) {
            return;
        }
        long gap = System.currentTimeMillis() - mLastTick;
        if (gap > LIMIT_MS) {
            AVLog.error("BlockTimeTick", message + " blocked " + gap + "ms");
        }
    }
}
