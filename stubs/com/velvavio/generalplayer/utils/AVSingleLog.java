/* Stand-in for the velvavio general player runtime (outside camera player library). */
package com.velvavio.generalplayer.utils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.HashSet;

/** Logs each message once per owner object. */
public class AVSingleLog {
    private static final AVSingleLog INSTANCE = new AVSingleLog();
    private final Map<Object, Set<String>> mLogged = Collections.synchronizedMap(new WeakHashMap<Object, Set<String>>());

    public static AVSingleLog getInstance() {
        return INSTANCE;
    }

    public void logOnce(Object owner, String message) {
        synchronized (mLogged) {
            Set<String> done = mLogged.get(owner);
            if (done == null) {
                done = new HashSet<>();
                mLogged.put(owner, done);
            }
            if (!done.add(message)) {
                return;
            }
        }
        AVLog.debug("AVSingleLog", message);
    }
}
