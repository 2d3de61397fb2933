/*
 * Fetches suggested devices from the server and caches them for lookups.
 * getSuggestDevicesFromServer signs a request with the current time and sends it asynchronously
 * through the shared Retrofit service. On a non-null body it keeps the whole response, indexes its
 * entries by category, then notifies the listener. Lookups by category and the full list both read
 * that index. A failed call is only logged and the listener is not called.
 */
package com.xiaomi.smarthome.tv.ad;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.utils.ClientUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推荐设备管理器
 */

public class SuggestedDevicesManager {
    private static final String TAG = "FakeDeviceManager";
    private static SuggestedDevicesManager mInstance;

    /**
     * Keyed by category; a later entry with the same category replaces the earlier one, and
     * nothing is ever removed, so categories from older responses stay.
     */
    private HashMap<String, SuggestedDevice.DataBean> mAllSuggestedDevicesMap = new HashMap<>();
    /**
     * Stays null until the first response with a non-null body.
     */
    private SuggestedDevice mSuggestedDevices = null;

    private SuggestedDevicesManager() {
    }

    public static SuggestedDevicesManager getInstance() {
        if (mInstance == null) {
            mInstance = new SuggestedDevicesManager();
        }
        return mInstance;
    }

    /**
     * A null list is ignored. Entries are stored in list order, so two entries with category
     * "light" leave only the second.
     */
    public void addSuggestedDevices(List<SuggestedDevice.DataBean> suggestedDevices) {
        if (suggestedDevices == null) {
            return;
        }

        for (SuggestedDevice.DataBean suggestedDevice : suggestedDevices) {
            SmartHomeLog.d(TAG, "Suggested devices added. " + suggestedDevice.toString());
            mAllSuggestedDevicesMap.put(suggestedDevice.getCategory(), suggestedDevice);
        }

        SmartHomeLog.d(TAG, "Suggested devices are added to manager.");
    }

    public SuggestedDevice getSuggestDevices() {
        return mSuggestedDevices;
    }

    public void getSuggestDevicesFromServer(final OnSuggestedDevicesReceivedListener listener) {
        long timestamp = System.currentTimeMillis();
        // The same timestamp is signed and sent as text, so the signature and the sent time match.
        String signature = ClientUtils.generateSignature(timestamp);
        String appId = ClientUtils.getHexStringMD5("YOUR_PROJECT_APP_ID");
        SuggestedDeviceReq request = new SuggestedDeviceReq();
        request.setProjectAppId(appId);
        request.setSignature(signature);
        request.setTimestamp("" + timestamp);

        // enqueue returns at once; the outcome arrives later in one of the two callbacks below.
        RetrofitManager.getInstance().getService().getAllFriendsInfo(request).enqueue(new Callback<SuggestedDevice>() {
            @Override
            public void onFailure(Call<SuggestedDevice> call, Throwable t) {
                SmartHomeLog.d(TAG, "Get suggested devices from server fail. Msg is " + (t != null ? t.getMessage() : "null"));
            }

            @Override
            public void onResponse(Call<SuggestedDevice> call, Response<SuggestedDevice> response) {
                // Any exception thrown while caching or inside the listener is caught and logged
                // here rather than escaping the callback.
                try {
                    SuggestedDevice suggestedDevices = response.body();
                    // Retrofit gives a null body for unsuccessful statuses; the cache is then left
                    // as it was and the listener is not called.
                    if (suggestedDevices != null) {
                        mSuggestedDevices = suggestedDevices;
                        addSuggestedDevices(suggestedDevices.getData());

                        if (listener != null) {
                            listener.onSuggestedDevicesReceived();
                        }
                    }
                } catch (Exception e) {
                    SmartHomeLog.d(TAG, "Get suggested devices from server fail with exception");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null for an unknown category or before any response has been cached.
     */
    public SuggestedDevice.DataBean getSuggestedDeviceByType(String category) {
        return mAllSuggestedDevicesMap.get(category);
    }

    /**
     * Copies every cached entry into a new list in HashMap order, so callers may change the
     * result; an empty cache gives an empty list.
     */
    public ArrayList<SuggestedDevice.DataBean> getValidSuggestedDevices(List<Device> devices) {
        ArrayList<SuggestedDevice.DataBean> devicesResult = new ArrayList<>();

        if (mAllSuggestedDevicesMap != null && mAllSuggestedDevicesMap.size() > 0) {
            Collection<SuggestedDevice.DataBean> allSuggestedDevices = mAllSuggestedDevicesMap.values();
            devicesResult.addAll(allSuggestedDevices);
        }

        return devicesResult;
    }

    /**
     * Called once for each response that has a non-null body, after the cache has been updated.
     */
    public interface OnSuggestedDevicesReceivedListener {
        void onSuggestedDevicesReceived();
    }

}
