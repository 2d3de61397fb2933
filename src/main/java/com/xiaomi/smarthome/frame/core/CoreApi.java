/*
 * A single shared facade that answers account, locale, server and plugin-support queries and sends
 * network requests by handing them to SmartHomeClient's clients. Several members act locally
 * instead: isInternationalServer answers false, isCoreReady calls back at once on the caller's
 * thread, getPluginRecord returns null, and the plugin-download, config and statistics methods
 * have empty bodies and invoke no callback. The constructor is private, so getInstance is the only
 * way to obtain it.
 */
package com.xiaomi.smarthome.frame.core;

import android.content.Context;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.plugin.PluginDownloadTask;
import com.xiaomi.smarthome.core.entity.plugin.PluginError;
import com.xiaomi.smarthome.core.entity.plugin.PluginRecord;
import com.xiaomi.smarthome.core.entity.statistic.StatType;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;

import java.util.Locale;

import org.json.JSONObject;

public class CoreApi {
    //return true if current server is international_server
    public boolean isInternationalServer() {
        // Constant false, whatever server getGlobalSettingServer reports.
        return false;
    }

    //return locale info
    public Locale getGlobalSettingLocale() {
        return SmartHomeClient.getCurrentLocale();
    }

    //return server info
    public ServerBean getGlobalSettingServer() {
        return SmartHomeClient.getCurrentServer();
    }

    //return current mi account info
    public String getMiId() {
        return SmartHomeClient.getAccountClient().getMiId();
    }

    //return the login state of current mi account
    public boolean isMiLoggedIn() {
        return SmartHomeClient.getAccountClient().isLoggedIn();
    }

    //send http request
    public <R> AsyncHandle sendSmartHomeRequest(Context context, NetRequest request, JsonParser<R> jsonParser, Crypto crypto,
                                                AsyncCallback<R, com.xiaomi.smarthome.frame.Error> callback) {
        // Parsing, encryption and the callback are all left to the network client; this method
        // only forwards the call and returns its handle.
        return SmartHomeClient.getNetworkClient().sendSmartHomeRequest(context, request, jsonParser, crypto, callback);
    }

    public void rpcAsync(String did, String method,
                       String data, AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error> callback) {
        // Forwards with two fixed boolean flags, true before the callback and false after it; what
        // they control is decided by the network client.
        SmartHomeClient.getNetworkClient().rpcAsync(method, did, data, true, callback, false);
    }

    //return true if the plugin config supports this device model
    public boolean isPluginDevice(String deviceModel) {
        return SmartHomeClient.getPluginConfig().isSupportModel(deviceModel);
    }

    public interface IsCoreReadyCallback {
        public void onCoreReady();
    }

    public void isCoreReady(Context context, IsCoreReadyCallback isCoreReadyCallback) {
        // A null callback is allowed; otherwise onCoreReady runs synchronously before this method
        // returns.
        if (isCoreReadyCallback != null) {
            isCoreReadyCallback.onCoreReady();
        }
    }

    public interface CancelPluginDownloadCallback {
        public void onSuccess();
        public void onFailure(PluginError error);
    }

    /**
     * The body is empty, so neither onSuccess nor onFailure is ever called.
     */
    public void cancelPluginDownload(String deviceModel, PluginDownloadTask pluginDownloadTask,
                                     final CancelPluginDownloadCallback cancelPluginDownloadCallback) {
    }

    public interface UpdateConfigCallback {
        public void onSuccess(boolean isNew, boolean isForced);
        public void onFailure(PluginError error);
    }

    //update plugin config
    public void updatePluginConfig(boolean useCacheOnly, UpdateConfigCallback updateConfigCallback) {
    }

    //add statistic record
    public void addSmartHomeStatRecord(StatType statType, String statSubType, String device_model, String category, boolean isSupportPlugin) {
    }

    public PluginRecord getPluginRecord(String model) {
        // Null for every model, so callers must cope with a missing record.
        return null;
    }

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static CoreApi getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new CoreApi();
                }
            }
        }
        return sInstance;
    }

    private static CoreApi sInstance;
    /**
     * Lock object used only by getInstance.
     */
    private static Object sLock = new Object();

    private CoreApi() {
    }
}
