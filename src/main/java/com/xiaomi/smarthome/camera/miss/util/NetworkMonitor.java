/*
 * Turns connectivity broadcasts into calls on its listeners while registered. register() attaches
 * a receiver for CONNECTIVITY_ACTION on the application context, and unregister() removes it. On
 * each broadcast the receiver reads the active network, and dispatch() maps its state to
 * onConnected, onConnecting or onDisconnected for every listener.
 */
package com.xiaomi.smarthome.camera.miss.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity changes while registered and tells its listeners when the active network
 * connects, is connecting, or drops. The network type passed on is ConnectivityManager's.
 */
public class NetworkMonitor {
    private final CopyOnWriteArrayList<OnNetworkChange> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    private boolean mRegistered;
    /**
     * True until the first broadcast after each register, which is when the sticky broadcast
     * arrives.
     */
    private boolean mFirstBroadcast = true;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on register reports the current state, not a change.
            if (mFirstBroadcast) {
                mFirstBroadcast = false;
                // Only the first broadcast can be the sticky one, so later broadcasts skip this
                // check.
                if (isInitialStickyBroadcast()) {
                    return;
                }
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            dispatch(info);
        }
    };

    public synchronized void register(Context context) {
        if (mRegistered || context == null) {
            return;
        }
        // The application context, so the registration is not tied to one screen and no Activity
        // is held here.
        mContext = context.getApplicationContext();
        mFirstBroadcast = true;
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mRegistered = true;
    }

    public synchronized void unregister() {
        if (!mRegistered) {
            return;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; it is swallowed so the flag is still reset.
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        mRegistered = false;
    }

    public void addListener(OnNetworkChange listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnNetworkChange listener) {
        mListeners.remove(listener);
    }

    void dispatch(NetworkInfo info) {
        for (OnNetworkChange listener : mListeners) {
            // With no active network, onDisconnected gets -1 because there is no type to pass.
            if (info == null) {
                listener.onDisconnected(-1);
            } else if (info.isConnected()) {
                listener.onConnected(info.getType());
            } else if (info.isConnectedOrConnecting()) {
                listener.onConnecting(info.getType());
            } else {
                listener.onDisconnected(info.getType());
            }
        }
    }

    public interface OnNetworkChange {
        void onConnecting(int networkType);

        void onDisconnected(int networkType);

        void onConnected(int networkType);
    }
}
