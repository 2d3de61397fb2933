/*
 * Keeps one process-wide view of connectivity and notifies registered listeners when the active
 * network meaningfully changes. Creating the singleton takes the application context and calls
 * onStart, which registers a NetworkBroadcastReceiver for connectivity-change broadcasts. The
 * receiver compares each broadcast's active network type, and the Wi-Fi SSID, with the state it
 * saw before. When they differ it calls onNetworkChanged, which fans out to the listener list.
 * getLastNetworkType and getThisNetworkType read the receiver's stored types, while
 * isNetActiveAndAvailable and isWifi query the system directly on each call.
 */
package com.xiaomi.smarthome.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.xiaomi.smarthome.core.SmartHomeClient;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
    /**
     * Sentinel for "no active network"; it also marks state not yet observed.
     */
    public static final int TYPE_NONE = -100;
    private static Object mLock = new Object();
    private static NetworkManager sInstance = null;
    Context mAppContext;
    private NetworkBroadcastReceiver mNetworkReceiver;
    /**
     * Plain ArrayList shared between registerListener/unregisterListener and the receiver's
     * broadcast callbacks, with no locking.
     */
    List<NetworkListener> mNetworkListeners = new ArrayList();

    public interface NetworkListener {
        void onNetworkChanged();
    }

    private NetworkManager() {
        this.mAppContext = SmartHomeClient.getAppContext();
        onStart();
    }

    /**
     * The lock makes concurrent first calls build only one instance, which also registers only one
     * receiver.
     */
    public static NetworkManager getInstance() {
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new NetworkManager();
            }
        }
        return sInstance;
    }

    /**
     * Iterates by index so that a throwing listener can be removed mid-loop. With [A, B, C], if B
     * throws at i=1 it is removed and i drops to 0, then the loop increments to 1 and calls C,
     * which has shifted into B's slot.
     */
    private void onNetworkChanged() {
        for (int i = 0; i < this.mNetworkListeners.size(); i++) {
            NetworkListener networkListener = this.mNetworkListeners.get(i);
            try {
                networkListener.onNetworkChanged();
            } catch (Exception unused) {
                // A failing listener is dropped
                this.mNetworkListeners.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns TYPE_NONE if onStart has not yet created the receiver.
     */
    public int getLastNetworkType() {
        NetworkBroadcastReceiver networkBroadcastReceiver = this.mNetworkReceiver;
        if (networkBroadcastReceiver != null) {
            return networkBroadcastReceiver.getLastType();
        }
        return TYPE_NONE;
    }

    public int getThisNetworkType() {
        NetworkBroadcastReceiver networkBroadcastReceiver = this.mNetworkReceiver;
        if (networkBroadcastReceiver != null) {
            return networkBroadcastReceiver.getThisType();
        }
        return TYPE_NONE;
    }

    public boolean isNetActiveAndAvailable() {
        boolean available = false;
        try {
            // Any exception while querying ConnectivityManager yields false, and so does having no
            // active network.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.mAppContext.getSystemService("connectivity")).getActiveNetworkInfo();
            return activeNetworkInfo != null ? activeNetworkInfo.isAvailable() : false;
        } catch (Exception unused) {
            return available;
        }
    }

    public boolean isWifi() {
        // Unlike isNetActiveAndAvailable, exceptions here propagate.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.mAppContext.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void onStart() {
        // Replaces the stored receiver, whose constructor seeds its state from the current network
        // before registration.
        this.mNetworkReceiver = new NetworkBroadcastReceiver(this.mAppContext);
        this.mAppContext.registerReceiver(this.mNetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Null and equal duplicates are ignored, so each listener is notified at most once per change.
     */
    public void registerListener(NetworkListener networkListener) {
        if (networkListener == null) {
            return;
        }
        for (NetworkListener registeredListener : this.mNetworkListeners) {
            if (registeredListener.equals(networkListener)) {
                return;
            }
        }
        this.mNetworkListeners.add(networkListener);
    }

    /**
     * Affects only later system queries and later onStart calls; a receiver already registered
     * keeps the context it was built with.
     */
    public void setAppContext(Context context) {
        this.mAppContext = context;
    }

    public void unregisterListener(NetworkListener networkListener) {
        if (networkListener == null) {
            return;
        }
        // Because registerListener never stores duplicates, removing the first equal entry removes
        // the listener completely.
        this.mNetworkListeners.remove(networkListener);
    }

    class NetworkBroadcastReceiver extends BroadcastReceiver {
        /**
         * lastType is the type seen at the previous broadcast or at construction, and thisType is
         * the one seen at the latest broadcast.
         */
        private int lastType = TYPE_NONE;
        private String lastSsid = null;
        private int thisType = TYPE_NONE;

        public NetworkBroadcastReceiver(Context context) {
            // Seeds lastType and lastSsid from the network active at construction, so the first
            // broadcast is compared against that state; thisType stays TYPE_NONE until a broadcast
            // arrives.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                this.lastType = TYPE_NONE;
                return;
            }
            this.lastType = activeNetworkInfo.getType();
            if (this.lastType == ConnectivityManager.TYPE_WIFI) {
                this.lastSsid = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getSSID();
            }
        }

        private int getLastType() {
            return this.lastType;
        }

        private int getThisType() {
            return this.thisType;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo;
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception unused) {
                return;
            }
            if (networkInfo != null) {
                this.thisType = networkInfo.getType();
                // On a type change, listeners are notified only when Wi-Fi is on either side or
                // when coming from no network. For example, mobile to ethernet updates state
                // silently.
                if (this.thisType != this.lastType) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        this.lastSsid = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getSSID();
                    } else {
                        this.lastSsid = null;
                    }
                    if (this.thisType == ConnectivityManager.TYPE_WIFI || this.lastType == ConnectivityManager.TYPE_WIFI || this.lastType == TYPE_NONE) {
                        NetworkManager.this.onNetworkChanged();
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // Same network type on wifi: notify when the SSID changed
                    String ssid = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getSSID();
                    String previousSsid = this.lastSsid;
                    // A null SSID on either side counts as a change, so it always notifies.
                    if (previousSsid == null || ssid == null || !ssid.equals(previousSsid)) {
                        NetworkManager.this.onNetworkChanged();
                    }
                    this.lastSsid = ssid;
                } else {
                    this.lastSsid = null;
                }
                // Stored after every broadcast that has an active network, so the next one
                // compares against this state.
                this.lastType = this.thisType;
                return;
            }
            // With no active network, listeners hear about it only on the transition from having a
            // network.
            this.thisType = TYPE_NONE;
            if (this.lastType != TYPE_NONE) {
                NetworkManager.this.onNetworkChanged();
            }
            this.lastType = TYPE_NONE;
        }
    }
}
