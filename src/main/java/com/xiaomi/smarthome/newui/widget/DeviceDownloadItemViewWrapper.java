/*
 * Reports a device plugin's readiness to a ProgressCallback and shows or hides the render's
 * download and install progress views around it. startInstallPlugin looks up the plugin record by
 * the device's model. A downloaded or installed plugin gives onStartAlready, a full bar, onSuccess
 * and then hidden views; any other case gives onStart, hidden views and onFailure. The callback
 * must be set with setCallback before the call.
 */
package com.xiaomi.smarthome.newui.widget;

import android.view.View;

import com.xiaomi.smarthome.core.entity.plugin.PluginRecord;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.core.CoreApi;
import com.xiaomi.smarthome.newui.card.BaseCardRender;

/**
 * Gets a card's device plugin ready before the card uses it, showing the render's download and
 * install progress views meanwhile. A plugin already downloaded is ready at once; one that is not
 * known to the plugin records cannot be had and fails.
 */
public class DeviceDownloadItemViewWrapper {
    public interface ProgressCallback {
        void onStart();

        void onStartAlready();

        void onProgress(float progress);

        void onSuccess();

        void onFailure();

        void onCancel();
    }

    private final BaseCardRender mRender;
    private ProgressCallback mCallback;

    public DeviceDownloadItemViewWrapper(BaseCardRender render) {
        mRender = render;
    }

    public void setCallback(ProgressCallback callback) {
        mCallback = callback;
    }

    public void startInstallPlugin(Device device) {
        ProgressCallback callback = mCallback;
        // Without a callback nothing happens, and the progress views are not hidden either.
        if (callback == null) {
            return;
        }
        // A null device has no record and so takes the failure path.
        PluginRecord record = device != null ? CoreApi.getInstance().getPluginRecord(device.model) : null;
        if (record != null && (record.isDownloaded() || record.isInstalled())) {
            callback.onStartAlready();
            showProgress(100);
            callback.onSuccess();
            hideProgress();
            return;
        }
        callback.onStart();
        hideProgress();
        callback.onFailure();
    }

    private void showProgress(int progress) {
        // Either the render or its view may be null; the progress is then not shown.
        ProgressItemView view = mRender != null ? mRender.getDownloadProgressView() : null;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setProgress(progress);
        }
    }

    private void hideProgress() {
        ProgressItemView view = mRender != null ? mRender.getDownloadProgressView() : null;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View installing = mRender != null ? mRender.getInstallProgressView() : null;
        if (installing != null) {
            installing.setVisibility(View.GONE);
        }
    }
}
