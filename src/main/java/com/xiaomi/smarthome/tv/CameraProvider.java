/*
 * Content provider that gives other apps the list of supported cameras on the signed-in account.
 * onCreate registers the provider with AppObserveAPI and adds the "camera" and "start" paths to
 * the shared URI matcher. The app's ready signal reaches onReady, which sets isAppReady. query
 * waits briefly for that flag. For the camera path it blocks on a full home-data sync and builds a
 * cursor of name, model and did for each supported camera. The start path only logs. Insert,
 * update and delete change nothing.
 */
package com.xiaomi.smarthome.tv;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.core.network.api.SmartHomeAppLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.CoreApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraProvider extends ContentProvider implements IAppReadyListener {
    public static final String AUTHORITY = "com.xiaomi.smarthome.tv.provider";
    public static final Uri CONTENT_URI_BASE = Uri.parse("content://com.xiaomi.smarthome.tv.provider/camera");
    public static final Uri CONTENT_URI_START = Uri.parse("content://com.xiaomi.smarthome.tv.provider/start");
    private static final String TAG = "CameraProvider";
    /**
     * Unmatched URIs give -1. onCreate registers code 1 for "camera" and code 4 for "start".
     */
    public static final UriMatcher sUriMatcher = new UriMatcher(-1);
    private Object mDataLock = new Object();
    /**
     * Starts false. onReady sets it once App calls nofityReady, and query polls it.
     */
    private AtomicBoolean isAppReady = new AtomicBoolean(false);

    /**
     * Writes are not supported: delete and update report 0 rows, and insert returns null.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Blocks the calling binder thread until the sync callback runs or about twelve seconds pass.
     * A successful sync returns the device manager's list. A 401 failure returns an empty list.
     * Any other failure falls back to whatever list the device manager already holds.
     */
    private List<Device> getWanDeviceSync() {
        List<Device> devices = new ArrayList();
        final Object waiter = new Object();
        final AtomicBoolean threadEnd = new AtomicBoolean(false);
        // threadEnd and hasWait are changed under the waiter lock. The callback therefore either
        // finds the caller waiting and wakes it, or sets threadEnd before the caller's next check,
        // so completion is not missed.
        final AtomicBoolean hasWait = new AtomicBoolean(false);
        SmartHomeClient.getHomeManger().startSyncAllData(new HomeManager.SyncAllDataCallback() {

            @Override // com.xiaomi.smarthome.core.home.HomeManager.SyncAllDataCallback
            public void onSuccess() {
                SmartHomeAppLog.i(CameraProvider.TAG, "provider getWanDevice onSucceed");
                List deviceList = SmartHomeClient.getDeviceManager().getDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    devices.addAll(deviceList);
                }
                synchronized (waiter) {
                    threadEnd.set(true);
                    if (hasWait.get()) {
                        waiter.notifyAll();
                    }
                }
            }

            @Override // com.xiaomi.smarthome.core.home.HomeManager.SyncAllDataCallback
            public void onFailed(int code, String message) {
                SmartHomeAppLog.i(CameraProvider.TAG, "provider getWanDevice onFailed");
                if (code == 401) {
                    SmartHomeAppLog.d(CameraProvider.TAG, "provider 401");
                } else {
                    List deviceList = SmartHomeClient.getDeviceManager().getDeviceList();
                    if (deviceList != null && deviceList.size() > 0) {
                        devices.addAll(deviceList);
                    }
                }
                synchronized (waiter) {
                    threadEnd.set(true);
                    if (hasWait.get()) {
                        waiter.notifyAll();
                    }
                }
            }
        });
        // Waits up to about twelve seconds for the sync to finish.
        synchronized (waiter) {
            int i = 0;
            while (!threadEnd.get()) {
                try {
                    hasWait.set(true);
                    i++;
                    // wait releases waiter so that the callback can enter. Example: if no callback
                    // ever arrives, i reaches 12 after twelve 1000 ms waits and the loop breaks.
                    // An interrupt is printed and counts as one of the twelve.
                    waiter.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hasWait.set(false);
                if (i >= 12) {
                    SmartHomeAppLog.e(TAG, "provider getWanDevice timeout");
                    break;
                }
            }
        }
        // After a timeout this returns whatever was collected, usually an empty list.
        return devices;
    }

    MatrixCursor createCursor() {
        // Column order is name, model, did, matching the rows that getAllCameras adds.
        return new MatrixCursor(new String[]{"name", "model", "did"});
    }

    /**
     * When no account is logged in, this broadcasts "com.xiaomi.miot.account.invalid" and returns
     * an empty cursor without syncing.
     */
    Cursor getAllCameras() {
        MatrixCursor cursor = createCursor();
        if (!SmartHomeClient.getAccountClient().isLoggedIn()) {
            SmartHomeAppLog.d(TAG, "No token now. Can not getAllCameras. Try to refresh token.");
            CoreApi.getAppContext().sendBroadcast(new Intent("com.xiaomi.miot.account.invalid"));
        } else {
            List<Device> wanDeviceSync = getWanDeviceSync();
            int size = wanDeviceSync.size();
            SmartHomeAppLog.d(TAG, "getAllCameras, device-result = " + size);
            int i = 0;
            for (Device device : wanDeviceSync) {
                SmartHomeAppLog.i(TAG, "getAllCameras, " + i + "/" + size + ", 遍历设备: online-" + (device.isOnline ? "true,  " : "false, ") + device.getName());
                i++;
                // Only models that DeviceModelManager lists as supported cameras are kept, and a
                // row with an empty model is skipped. Example: three synced devices of which one
                // is a supported camera give a single row.
                if (DeviceModelManager.getInstance().isCameraSupported(device.getModel())) {
                    String[] row = {device.getName(), device.getModel(), device.getDid()};
                    if (!TextUtils.isEmpty(row[1])) {
                        cursor.addRow(row);
                        SmartHomeAppLog.d(TAG, "deviceInfo is " + row.toString());
                    }
                }
            }
        }
        return cursor;
    }

    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/camera";
            case 2:
                return "vnd.android.cursor.dir/camera.syvolin";
            case 3:
                return "vnd.android.cursor.dir/camera.xiaobai";
            case 4:
                return "vnd.android.cursor.dir/start";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Android creates content providers before Application.onCreate, so the listener is in place
     * before App signals readiness.
     */
    public boolean onCreate() {
        SmartHomeAppLog.i(TAG, "onCreate");
        AppObserveAPI.getInstance().addAppReadyListener(this);
        sUriMatcher.addURI(AUTHORITY, "camera", 1);
        sUriMatcher.addURI(AUTHORITY, "start", 4);
        SmartHomeAppLog.i(TAG, "onCreate completed");
        return true;
    }

    @Override
    public void onReady() {
        this.isAppReady.set(true);
    }

    /**
     * Returns null while the app is not ready. Otherwise the camera path returns a cursor, and
     * every other URI returns null.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SmartHomeAppLog.i(TAG, "query, uri " + uri.toString() + ", thread: " + Thread.currentThread().getName());
        // Gives the app a short time to become ready before answering.
        Object lock = new Object();
        synchronized (lock) {
            int i = 0;
            // lock is local and never notified, so each wait runs its full 400 ms. Four waits give
            // the app up to about 1.6 s.
            while (!this.isAppReady.get()) {
                i++;
                try {
                    lock.wait(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (i >= 4) {
                    break;
                }
            }
        }
        // If the app is still not ready after four waits, about 1.6 s, the caller gets null rather
        // than a cursor.
        if (!this.isAppReady.get()) {
            SmartHomeAppLog.d(TAG, " App is not ready");
            return null;
        }
        switch (sUriMatcher.match(uri)) {
            case 1:
                SmartHomeAppLog.d(TAG, "Get all");
                return getAllCameras();
            // Code 3 is never added to the matcher and shares the default branch, so it returns
            // null like any unknown URI.
            case 3:
            default:
                return null;
            case 4:
                SmartHomeAppLog.d(TAG, "Just start");
                return null;
        }
    }
}
