/*
 * Holds one lazily created, process-wide sound manager; its sound methods have empty bodies, so
 * calls to them do nothing.
 */
package com.xiaomi.smarthome.lite;

public class LiteSoundManager {

    private static volatile LiteSoundManager sInstance;

    private LiteSoundManager() {
    }

    public static LiteSoundManager getInstance() {
        // Double-checked locking; the volatile field lets the unlocked check see a fully
        // constructed instance.
        if (sInstance == null) {
            synchronized (LiteSoundManager.class) {
                if (sInstance == null) {
                    sInstance = new LiteSoundManager();
                }
            }
        }
        return sInstance;
    }

    public void initSoundPool() {
    }

    public void playOpen() {
    }

    public void playClose() {
    }

    public void destroy() {
    }
}
