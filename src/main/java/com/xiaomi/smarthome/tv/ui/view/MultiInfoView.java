/*
 * Shows up to three environment readings (temperature, humidity and PM2.5), each with an optional
 * room name, and falls back to an empty-state message when none is known. getDeviceStatus()
 * gathers the room spec devices, requests their current property values once and also subscribes
 * to later changes. Both paths write into the same RoomProperty objects and into the cached
 * reading and room-name fields, then call setData() to redraw. setData() decides which of the
 * three text views and two dividers are visible. The subscription is replaced on each
 * getDeviceStatus() call and torn down when the view leaves the window.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.device.delegate2.SubscribeCallBack;
import com.xiaomi.smarthome.tv.roomDevice.RoomDeviceUtil;
import com.xiaomi.smarthome.tv.roomDevice.RoomProperty;
import com.xiaomi.smarthome.tv.roomDevice.RoomSpecDevice;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多信息display
 */
public class MultiInfoView extends LinearLayout {
    private String TAG = "MultiInfoView";
    @BindView(R.id.multi_info_view_container)
    LinearLayout mContainer;

    @BindView(R.id.multi_info_info_1)
    TextView mInfo_1;

    @BindView(R.id.multi_info_info_2)
    TextView mInfo_2;

    @BindView(R.id.multi_info_info_3)
    TextView mInfo_3;

    @BindView(R.id.multi_info_divider_1)
    View mDivider_1;

    @BindView(R.id.multi_info_divider_2)
    View mDivider_2;

    /**
     * Live property subscription. Only one is kept, and it is destroyed before a new one is made
     * and when the view is detached.
     */
    private DevicePropSubscriber mDevicePropSubscriber;
    /**
     * Listener wrapper passed to the subscriber. Its listener is cleared before it is replaced, so
     * an old subscription can no longer reach this view.
     */
    private SubscribeCallBack mCallBack = null;

    /**
     * Latest raw reading of each kind, kept as strings. They are never reset, so a value stays
     * shown until a newer one of the same kind arrives, and an empty string means that reading is
     * hidden.
     */
    private String mTemperature = "";
    private String mHumidity = "";
    private String mPM25 = "";

    /**
     * Room label shown with each reading. It is left empty for shared devices.
     */
    private String mTemperatureRoomName = "";
    private String mHumidityRoomName = "";
    private String mPM25RoomName = "";


    /**
     * Hides every reading and both dividers, and reuses the first text view for the empty-state
     * message.
     */
    private void emptyDevice() {
        mInfo_2.setVisibility(GONE);
        mDivider_2.setVisibility(GONE);
        mInfo_3.setVisibility(GONE);
        mDivider_1.setVisibility(GONE);
        mInfo_1.setVisibility(VISIBLE);
        mInfo_1.setText(R.string.miot_support_environment_empty);
    }


    /**
     * Rounds to exactly one decimal place, e.g. 23.46 becomes "23.5" and 21 becomes "21.0".
     */
    private String getFormatFloat(float num) {
        return new DecimalFormat("0.0").format(num);
    }

    public MultiInfoView(Context context) {
        super(context);
        init();
    }

    public MultiInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates into this layout and binds the fields before emptyDevice() uses them, so the view
     * starts in the empty state.
     */
    private void init() {
        setFocusable(false);
        LayoutInflater.from(getContext()).inflate(R.layout.multi_info_view, this);
        ButterKnife.bind(this);
        emptyDevice();
    }


    /**
     * Tears down any earlier subscription and listener first, so repeated calls never leave two
     * subscriptions feeding this view. It then subscribes to the properties of every device in the
     * list.
     */
    private void initSubscribe(List<RoomSpecDevice> roomSpecList, final Map<String, RoomSpecDevice> didToDeviceMap) {

        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }
        if (mCallBack != null) {
            mCallBack.setListener(null);
            mCallBack = null;
        }

        mDevicePropSubscriber = new DevicePropSubscriber();
        if (mCallBack == null) {
            mCallBack = new SubscribeCallBack(new SubscribeCallBack.OnStateChangedListener() {
                @Override
                public void onStateChanged(String did, String prop, Object value) {
                    SmartHomeLog.e(TAG, "onStateChanged   did: " + did + "  prop:"  + prop + " value:" + value);
                    // Errors from one notification are printed and dropped, so a bad value cannot
                    // stop later updates.
                    try {
                        parseSubscribe(didToDeviceMap, did, prop, value);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        mDevicePropSubscriber.init(RoomDeviceUtil.getSubscribeParam(roomSpecList), mCallBack);

    }


    /**
     * Applies one pushed change. It finds the device by did, matches the property by siid and
     * piid, stores the value, updates the cached reading for that property's kind and redraws.
     * Notifications for unknown dids are ignored.
     */
    private void parseSubscribe(Map<String, RoomSpecDevice> didToDeviceMap, String did, String prop, Object value) {
        RoomSpecDevice roomSpecDevice = didToDeviceMap.get(did);
        if (roomSpecDevice != null) {
            try {
                // The key is split on dots, and its second and third parts are read as siid and
                // piid, e.g. "p.2.1" gives siid 2 and piid 1. A key with fewer parts throws, and
                // the exception is caught below.
                int siid = Integer.parseInt(prop.split("\\.")[1]);
                int piid = Integer.parseInt(prop.split("\\.")[2]);
                List<RoomProperty> propertyList = roomSpecDevice.roomPropertyList;
                for (int i = 0; i < propertyList.size(); i++) {
                    RoomProperty roomProperty = propertyList.get(i);
                    // Only the first matching property is applied, because of the break after
                    // setData().
                    if (roomProperty.siid == siid && roomProperty.piid == piid) {
                        roomProperty.value = value;
                        // Type 1 feeds temperature, 2 humidity and 3 PM2.5. Any other type still
                        // gets its value stored and triggers a redraw with the unchanged cache.
                        if (roomProperty.propertyType == 1) {
                            mTemperature = value.toString();
                            mTemperatureRoomName = DeviceManager.getInstance().isSharedDevice(roomSpecDevice.did) ? "" : RoomParser.parse(roomSpecDevice.did);
                        } else if (roomProperty.propertyType == 2) {
                            mHumidity = value.toString();
                            mHumidityRoomName = DeviceManager.getInstance().isSharedDevice(roomSpecDevice.did) ? "" : RoomParser.parse(roomSpecDevice.did);
                        } else if (roomProperty.propertyType == 3) {
                            mPM25 = value.toString();
                            mPM25RoomName = DeviceManager.getInstance().isSharedDevice(roomSpecDevice.did) ? "" : RoomParser.parse(roomSpecDevice.did);

                        }
                        setData(mTemperature, mHumidity, mPM25, mTemperatureRoomName, mHumidityRoomName, mPM25RoomName);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the cached readings from the values already stored in the list. An empty or null
     * list shows the empty state instead.
     */
    private void updateView(List<RoomSpecDevice> roomSpecList) {
        if (roomSpecList == null || roomSpecList.size() == 0) {
            emptyDevice();
        } else {
            for (int i = 0; i < roomSpecList.size(); i++) {
                RoomSpecDevice roomSpecDevice = roomSpecList.get(i);
                List<RoomProperty> propertyList = roomSpecDevice.roomPropertyList;
                for (int j = 0; j < propertyList.size(); j++) {
                    RoomProperty roomProperty = propertyList.get(j);
                    Object value = roomProperty.value;
                    // Properties without a value are skipped. When several devices carry the same
                    // kind of reading, the last one in list order wins.
                    if (value != null) {
                        if (roomProperty.propertyType == 1) {
                            mTemperature = value.toString();
                            mTemperatureRoomName = DeviceManager.getInstance().isSharedDevice(roomSpecDevice.did) ? "" : RoomParser.parse(roomSpecDevice.did);
                        } else if (roomProperty.propertyType == 2) {
                            mHumidity = value.toString();
                            mHumidityRoomName = DeviceManager.getInstance().isSharedDevice(roomSpecDevice.did) ? "" : RoomParser.parse(roomSpecDevice.did);
                        } else if (roomProperty.propertyType == 3) {
                            mPM25 = value.toString();
                            mPM25RoomName = DeviceManager.getInstance().isSharedDevice(roomSpecDevice.did) ? "" : RoomParser.parse(roomSpecDevice.did);
                        }
                    }
                }
            }
            setData(mTemperature, mHumidity, mPM25, mTemperatureRoomName, mHumidityRoomName, mPM25RoomName);

        }
    }


    /**
     * Entry point for refreshing. It reads the room devices and shows the empty state at once if
     * there are none. Otherwise it requests the current values and starts the subscription right
     * away, without waiting for the request to finish.
     */
    public void getDeviceStatus() {
        final List<RoomSpecDevice> roomSpecList = RoomDeviceUtil.getSpecDevices(RoomDeviceUtil.getRoomDevice());
        SmartHomeLog.d(TAG, "roomSpecList: " + roomSpecList.toString());

        if (roomSpecList == null || roomSpecList.size() == 0) {
            updateView(roomSpecList);
        } else {
            // The did map is shared by the request callback and the subscription, so both update
            // the same RoomProperty objects.
            final Map<String, RoomSpecDevice> didToDeviceMap = RoomDeviceUtil.getDidToRoomSpecDeviceMap(roomSpecList);
            SpecControllerManager.getInstance(App.sGetAndroidContext()).getProperties(RoomDeviceUtil.getRoomSpecListJsonArray(roomSpecList), new CommonHandler<JSONArray>() {
                @Override
                public void onSucceed(JSONArray result) {
                    SmartHomeLog.d(TAG, "getproperties:  result: " + result);
                    if (result != null) {
                        for (int i = 0; i < result.length(); i++) {
                            try {
                                JSONObject propJson = result.getJSONObject(i);
                                // Entries with a non-zero code are skipped, leaving that
                                // property's earlier value in place.
                                int code = propJson.optInt("code");
                                if (code == 0) {
                                    String did = propJson.optString("did");
                                    RoomSpecDevice roomSpecDevice = didToDeviceMap.get(did);
                                    if (roomSpecDevice != null) {
                                        List<RoomProperty> propertyList = roomSpecDevice.roomPropertyList;
                                        for (int j = 0; j < propertyList.size(); j++) {
                                            RoomProperty roomProperty = propertyList.get(j);
                                            // A missing siid or piid throws JSONException, which
                                            // skips only this entry.
                                            if (propJson.getInt("siid") == roomProperty.siid && propJson.getInt("piid") == roomProperty.piid) {
                                                roomProperty.value = propJson.opt("value");
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs even when result is null, redrawing from whatever values the properties
                    // already hold.
                    updateView(roomSpecList);
                    SmartHomeLog.d(TAG, "roomSpecList: " + roomSpecList.toString());
                }

                // On failure nothing changes here. The view keeps its current readings, and live
                // updates can still arrive through the subscription started below.
                @Override
                public void onFailed(IotError error) {

                }
            });

            initSubscribe(roomSpecList, didToDeviceMap);
        }

    }


    /**
     * Stops the subscription and detaches the listener, so no further changes reach this view
     * after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }
        if (mCallBack != null) {
            mCallBack.setListener(null);
        }
    }

    /**
     * Shows each non-empty reading with its room name and hides the empty ones. Numeric
     * temperature and humidity are shown to one decimal, PM2.5 is zero-padded, and a value that
     * fails to parse is shown as given. Divider 1 appears only when temperature and humidity are
     * both shown. Divider 2 appears only when PM2.5 and at least one of the other two are shown.
     */
    public void setData(String temperature, String humidity, String pm25, String temperatureRoomName, String humidityRoomName, String pm25RoomName) {
        if (TextUtils.isEmpty(temperature)) {
            mInfo_1.setVisibility(GONE);
            mDivider_1.setVisibility(GONE);
        } else {
            try {
                float num = Float.parseFloat(temperature);
                temperature = getFormatFloat(num);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInfo_1.setText(getContext().getString(R.string.main_temperature, temperatureRoomName, temperature));
            mInfo_1.setVisibility(VISIBLE);
        }

        // Hiding divider 2 here works because the PM2.5 block below runs later and shows it again
        // when needed, so this order matters.
        if (TextUtils.isEmpty(humidity)) {
            mInfo_2.setVisibility(GONE);
            mDivider_2.setVisibility(GONE);
        } else {
            try {
                float num = Float.parseFloat(humidity);
                humidity = getFormatFloat(num);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInfo_2.setText(getContext().getString(R.string.main_humidity, humidityRoomName, humidity) + "%");
            mInfo_2.setVisibility(VISIBLE);

            // Tested against the temperature string after formatting. Formatting never empties it,
            // so this matches the earlier emptiness check.
            if (!TextUtils.isEmpty(temperature)) {
                mDivider_1.setVisibility(VISIBLE);
            }
        }

        if (TextUtils.isEmpty(pm25)) {
            mInfo_3.setVisibility(GONE);
            mDivider_2.setVisibility(GONE);
        } else {
            try {
                // PM2.5 数值补足三位
                int number = Integer.parseInt(pm25);
                // For example, 7 becomes "007", 45 becomes "045" and 150 stays "150". A decimal
                // such as "12.5" fails integer parsing and is shown unchanged.
                if (number < 10) {
                    pm25 = "00" + number;
                } else if (number < 100) {
                    pm25 = "0" + number;
                } else {
                    pm25 = "" + number;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInfo_3.setText(getContext().getString(R.string.main_pm25, pm25RoomName, pm25));
            mInfo_3.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(temperature) || !TextUtils.isEmpty(humidity)) {
                mDivider_2.setVisibility(VISIBLE);
            }
        }

        // When all three are empty, the first view shows the empty-state message instead of
        // everything staying hidden.
        if (TextUtils.isEmpty(temperature) && TextUtils.isEmpty(humidity) && TextUtils.isEmpty(pm25)) {
            emptyDevice();
        }
    }

}
