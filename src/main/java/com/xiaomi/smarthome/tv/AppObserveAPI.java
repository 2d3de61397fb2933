package com.xiaomi.smarthome.tv;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up signal of the app: components created before Application.onCreate (the camera
 * provider) register here and hear when App has finished initMainProcess.
 */
public class AppObserveAPI {
    private static final AppObserveAPI sInstance = new AppObserveAPI();

    private final List<IAppReadyListener> mListeners = new ArrayList<>();
    private boolean mReady;

    public static AppObserveAPI getInstance() {
        return sInstance;
    }

    /** A listener added after the signal hears it at once. */
    public void addAppReadyListener(IAppReadyListener listener) {
        boolean ready;
        synchronized (this) {
            ready = mReady;
            if (!ready && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        if (ready) {
            listener.onReady();
        }
    }

    public void nofityReady() {
        List<IAppReadyListener> listeners;
        synchronized (this) {
            mReady = true;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (IAppReadyListener listener : listeners) {
            listener.onReady();
        }
    }
}
