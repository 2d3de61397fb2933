/*
 * Defines the callback and handle types used to install plugins and send them messages, plus a
 * lazily created singleton. SendMessageCallback has an empty default body for every download,
 * install, load and message event, so a subclass overrides only the events it cares about.
 * installPlugin and both sendMessage overloads return a new, uncanceled SendMessageHandle and call
 * none of the callback's methods.
 */
package com.xiaomi.smarthome.frame.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.smarthome.core.entity.plugin.PluginDownloadTask;
import com.xiaomi.smarthome.core.entity.plugin.PluginError;
import com.xiaomi.smarthome.core.entity.plugin.PluginRecord;
import com.xiaomi.smarthome.device.api.DeviceStat;

public class PluginApi {

    private static PluginApi sInstance;
    private static final Object sLock = new Object();

    /**
     * Names for loading messages, their finish action and a download-task extra; nothing in this
     * class reads them.
     */
    public static final String TYPE_LOADING = "type_loading_sendmessage";
    public static final String ACTION_LOADING_FINISH = "action_loading_finish";
    public static final String EXTRA_DOWNLOADTASK = "extra_downloadtask";

    /**
     * A class rather than an interface, so every event already has a no-op default.
     */
    public static class SendMessageCallback {
        /**
         * Any object the caller wants to attach; this class never reads it.
         */
        public Object mObj;

        public SendMessageCallback() {

        }

        public SendMessageCallback(Object object) {
            mObj = object;
        }

        public void onMessageHandle(boolean success) {

        }

        public void onMessageSuccess(Intent messageIntent) {

        }

        public void onSendSuccess(Bundle resp) {
        }


        public void onSendFailure(com.xiaomi.smarthome.frame.Error error) {

        }

        public void onDownloadStart(PluginRecord record, PluginDownloadTask task) {

        }

        public void onDownInfoSuccess(PluginRecord record, PluginDownloadTask task) {

        }

        public void onDownloadFailure(PluginError error) {

        }

        public void onDownloadSuccess(PluginRecord record) {

        }

        public void onDownloadProgress(PluginRecord record, float percent) {

        }

        public void onDownloadCancel() {

        }

        public void onInstallBefore(PluginRecord record) {

        }

        public void onInstallStart(PluginRecord record) {

        }

        public void onInstallSuccess(PluginRecord record) {

        }

        public void onInstallFailure(PluginError error) {

        }

        public void onSendCancel() {

        }

        public void onLoadSuccess(PluginRecord record) {

        }

        public void onLoadFailure(PluginRecord record) {

        }

        public void onMessageFailure(int errorCode, String errorMsg) {

        }
    }

    public static class SendMessageHandle {
        /**
         * Accessed inside this class only through the synchronized cancel and isCanceled, so a
         * cancel made on one thread is seen by isCanceled on another.
         */
        boolean mIsCanceled = false;

        /**
         * One-way: nothing in this class clears the flag again.
         */
        public synchronized void cancel() {
            mIsCanceled = true;
        }

        public synchronized boolean isCanceled() {
            return mIsCanceled;
        }
    }


    /**
     * Like the bind and unbind callbacks below, success and failure default to doing nothing.
     */
    public static class StartServiceCallback {
        public void onSuccess() {
        }

        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
        }
    }

    public static class BindServiceCallback {
        public void onSuccess() {
        }

        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
        }

    }

    public static class UnBindServiceCallback {
        public void onSuccess() {
        }

        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
        }

    }


    /**
     * Returns a fresh handle whose isCanceled is false; context, record and callback are not used.
     */
    public SendMessageHandle installPlugin(final Context context, PluginRecord pluginRecord, final SendMessageCallback callback) {
        return new SendMessageHandle();
    }

    public SendMessageHandle sendMessage(final Context context, final PluginRecord pluginRecord, int commandId, final Intent messageIntent,
                                         final DeviceStat deviceStat, RunningProcess runningProcess, boolean needNotify, SendMessageCallback sendMessageCallback) {
        return new SendMessageHandle();
    }

    /**
     * The passed sendMessageHandle is not read; a separate new handle is returned, so canceling
     * one does not affect the other.
     */
    public SendMessageHandle sendMessage(final Context context, final PluginRecord pluginRecord, int commandId, final Intent messageIntent,
                                         final DeviceStat deviceStat, RunningProcess runningProcess, boolean needNotify, SendMessageCallback sendMessageCallback, SendMessageHandle sendMessageHandle) {
        return new SendMessageHandle();
    }

    /**
     * Creates the one instance on first use; the re-check under sLock stops two first callers from
     * each creating one.
     */
    public static PluginApi getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new PluginApi();
                }
            }
        }
        return sInstance;
    }

}
