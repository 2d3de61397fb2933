/*
 * Shows one smart-home device's detail screen. The activity reads the device id, model and name
 * from its launch intent, builds a DeviceConfig from the device's spec URN, fetches current
 * property values, and draws several item views from the shared devicePropertyMap. Values reach
 * that map three ways: the initial getProperties fetch, push updates from a DevicePropSubscriber
 * that lives between onResume and onStop, and local flips after a successful setProperties call.
 * The fetch and push paths end in render(), and a flip refreshes only its own item and dialog.
 * Choice dialogs opened from items route each pick to setProperties, which flips a boolean or 0/1
 * property on the device.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.device.delegate2.SubscribeCallBack;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceConfig;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceConfigUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean1;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.view.DetailItem5ChoiceDialog;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.view.DetailViewItem2;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.view.DetailViewItem6;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.view.DetailViewItemPm25;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailNewActivity extends AppCompatActivity {

    private static String TAG = "DeviceDetailNewActivity";
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_text_1)
    TextView tvText1;
    @BindView(R.id.tv_text_2)
    TextView tvText2;
    @BindView(R.id.llItem1)
    LinearLayout llItem1;
    @BindView(R.id.detailItemView2)
    DetailViewItem2 detailViewItem2;
    @BindView(R.id.detailItemView22)
    DetailViewItem2 detailViewItem22;
    @BindView(R.id.detailItemView6)
    DetailViewItem6 detailViewItem6;
    @BindView(R.id.detailItemViewPm25)
    DetailViewItemPm25 mDetailViewItemPm25;

    /**
     * Looked up once from DeviceManager in init(). It stays null when the id is unknown, and then
     * no config is built and nothing is fetched, subscribed or drawn.
     */
    private Device mDevice;

    private String mDeviceId;
    private String mDeviceName;
    private String mDeviceMode;
    /**
     * Holds the property map and item beans that the fetch, push updates, toggles and the
     * renderItem methods read and mutate. It is null until parseDeviceToDeviceConfig finds a
     * device.
     */
    private DeviceConfig mDeviceConfig;
    private DevicePropSubscriber mDevicePropSubscriber;
    /**
     * Replaced on each subscribeProperties call and cleared in onStop. Its listener is detached
     * first so a dropped callback no longer forwards anything to parseSubscribe.
     */
    private SubscribeCallBack mCallBack = null;

    /**
     * Fetches the current value of every spec property in the config and writes it into
     * devicePropertyMap in place. On failure the error is shown and render() draws the values
     * it already had.
     */
    private void getDeviceValues(final DeviceConfig deviceConfig) {
        // 获取设备具体的spec属性
        SpecControllerManager.getInstance(getApplicationContext()).getProperties(DeviceConfigUtil.getSpecListJsonArray(deviceConfig), new CommonHandler<JSONArray>() {
            @Override
            public void onSucceed(JSONArray jsonArray) {
                // A null result skips the update loop but still renders, drawing whatever values
                // the config already holds.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            // optInt returns 0 when "code" is absent, so an entry with no code
                            // counts as success. Any other code leaves that property's value
                            // unchanged.
                            int code = jo.optInt("code");
                            if (code == 0) {
                                for (String key : deviceConfig.devicePropertyMap.keySet()) {
                                    DeviceProperty deviceProperty = deviceConfig.devicePropertyMap.get(key);
                                    // Results are matched to properties by the siid/piid pair, not
                                    // by map key, and the break stops at the first property with
                                    // that pair. getInt throws if either field is missing, and the
                                    // catch then skips just that entry.
                                    if (jo.getInt("siid") == deviceProperty.siid
                                            && jo.getInt("piid") == deviceProperty.piid) {
                                        deviceProperty.value = jo.opt("value");
                                        break;
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                render();
                // When called from parseDeviceToDeviceConfig, mDeviceConfig is the same object
                // that was passed in as deviceConfig.
                SmartHomeLog.d(TAG, "roomSpecList: " + mDeviceConfig.toString());
            }

            @Override
            public void onFailed(IotError iotError) {
                SmartHomeLog.d(TAG, "getProperties error" + iotError.toString());
                ToastUtil.show(iotError.toString());
                render();
            }
        });
    }

    /**
     * Must run after ButterKnife.bind because it writes to the bound text views. tvText1 shows
     * RoomParser's result for the "did" extra.
     */
    private void init() {
        Intent intent = getIntent();
        mDeviceMode = intent.getStringExtra("model");
        mDeviceId = intent.getStringExtra("did");
        mDeviceName = intent.getStringExtra("device_name");
        tvDeviceName.setText(mDeviceName);
        tvText1.setText(RoomParser.parse(mDeviceId));
        mDevice = DeviceManager.getInstance().getDevice(mDeviceId);
        if (mDevice != null) {
            // Online text is set only when the device is known; otherwise nothing here changes
            // tvText2.
            tvText2.setText(DeviceManager.getInstance().getDevice(mDeviceId).isOnline ? R.string.device_on_line : R.string.device_off_line);
        }
        // Starts config building and the asynchronous value fetch. No item is drawn until that
        // fetch calls back.
        parseDeviceToDeviceConfig();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_detail_new);
        // Binding must follow setContentView because the bindings look views up in the inflated
        // layout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resubscribes each time the activity comes to the foreground, pairing with the teardown
        // in onStop. With a null config, as when the device was not found, this does nothing.
        subscribeProperties(mDeviceConfig);
    }

    /**
     * Adds one text row to llItem1 for an enabled item; a null property adds nothing. The row text
     * is a string resource found by the bean's tipStringIdName at runtime and formatted with the
     * value's toString, so a resource "Temp: %s" with value 26 shows "Temp: 26".
     */
    private void item1Enable(DetailViewItemBean1 detailViewItemBean1, DeviceProperty deviceProperty) {
        if (deviceProperty != null) {
            // Inflated with attachToRoot false so the layout params come from llItem1 while the
            // view is added explicitly below.
            ViewGroup item1 = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.detail_view_item_1_item, llItem1, false);
            TextView textView = item1.findViewById(R.id.tv_text_3);
            int id = getResources().getIdentifier(detailViewItemBean1.tipStringIdName, "string", getPackageName());
            String tipText = getString(id, deviceProperty.value.toString());
            textView.setText(tipText);
            llItem1.addView(item1);
        }

    }


    private void item1Disable() {

    }

    /**
     * getDeviceConfig builds the config from the spec URN, parseSpecDevice fills it from the
     * device, and then the values are fetched. Without a device none of this happens and
     * mDeviceConfig stays null.
     */
    private void parseDeviceToDeviceConfig() {
        if (mDevice != null) {
            mDeviceConfig = DeviceConfigUtil.getDeviceConfig(mDevice.getSpecUrn());
            DeviceConfigUtil.parseSpecDevice(mDeviceConfig, mDevice);
            SmartHomeLog.d(TAG, "mDeviceConfig:  " + mDeviceConfig.toString());
            getDeviceValues(mDeviceConfig);
        }

    }

    /**
     * Applies one pushed value. prop is split on dots and parts 1 and 2 are read as siid and piid,
     * so "p.2.1" updates the property with siid 2 and piid 1, ignoring the first part. Every
     * property with that pair is updated and render() runs once per match, so a push with no match
     * redraws nothing.
     */
    private void parseSubscribe(DeviceConfig mDeviceConfig, String did, String prop, Object value) {
        if (mDeviceConfig == null || mDeviceConfig.devicePropertyMap == null) {
            return;
        }
        String[] array = prop.split("\\.");
        int siid = Integer.parseInt(array[1]);
        int piid = Integer.parseInt(array[2]);
        for (String key : mDeviceConfig.devicePropertyMap.keySet()) {
            DeviceProperty deviceProperty = mDeviceConfig.devicePropertyMap.get(key);
            if (deviceProperty != null && deviceProperty.siid == siid && deviceProperty.piid == piid) {
                deviceProperty.value = value;
                render();
            }
        }
    }

    /**
     * Redraws the item groups from the current map. It is called after the fetch and after each
     * pushed update, so each renderItem step runs again on every call.
     */
    private void render() {
        renderItem1();
        renderItem2();
        renderItem22();
        renderItem5();
        renderItem6();
        mDetailViewItemPm25.updatePm25(8);
    }

    private void renderItem6() {
        // Item 6 is optional: a config without detailViewItemBean6 leaves its view untouched.
        if (mDeviceConfig.detailViewItemBean6 != null) {
            // 删除不存在的属性
            for (int i = mDeviceConfig.detailViewItemBean6.switchList.size() - 1; i >= 0; i--) {
                // The loop walks backwards so that remove(i) does not shift entries not yet
                // visited. Switches whose propName is absent from the map are dropped from the
                // config's list for good, so later renders and the dialog see only switches the
                // map holds.
                DeviceProperty dp = mDeviceConfig.devicePropertyMap.get(mDeviceConfig.detailViewItemBean6.switchList.get(i).propName);
                if (dp == null) {
                    mDeviceConfig.detailViewItemBean6.switchList.remove(i);
                }
            }

            // 更新属性
            for (int i = 0; i < mDeviceConfig.detailViewItemBean6.switchList.size(); i++) {
                // updateStatus reads each switch's state from the map before the view draws it.
                mDeviceConfig.detailViewItemBean6.switchList.get(i).updateStatus(mDeviceConfig.devicePropertyMap);
            }
            detailViewItem6.updateView(mDeviceConfig.devicePropertyMap, mDeviceConfig.detailViewItemBean6);

            // Set on every render, replacing the previous listener. The dialog is built from the
            // live switchList, so it reflects the removals done above.
            detailViewItem6.setOnItemClickListener(new DetailViewItem6.OnItemClickListener() {

                @Override
                public void OnItemClick() {
                    final DetailItem5ChoiceDialog mDetailItem5ChoiceDialog = new DetailItem5ChoiceDialog(
                            DeviceDetailNewActivity.this, "fan_title", mDeviceConfig.detailViewItemBean6.switchList);
                    mDetailItem5ChoiceDialog.show();
                    mDetailItem5ChoiceDialog.setOnItemClickListener(new DetailItem5ChoiceDialog.onItemClickListener() {
                        @Override
                        public void onItemClick(DetailViewItemBean5 detailViewItemBean5) {
                            // The dialog is passed along so setProperties can refresh it after the
                            // device confirms.
                            setProperties(detailViewItemBean5, mDetailItem5ChoiceDialog);
                        }
                    });
                }
            });
        }
    }

    private void renderItem1() {
        // Rows are rebuilt from scratch on every render; without this clear, each push update
        // would append duplicate rows.
        llItem1.removeAllViews();
        if (mDeviceConfig != null) {
            if (mDeviceConfig.detailViewItem1List != null && mDeviceConfig.detailViewItem1List.size() > 0) {
                for (int i = 0; i < mDeviceConfig.detailViewItem1List.size(); i++) {
                    DetailViewItemBean1 item = mDeviceConfig.detailViewItem1List.get(i);
                    // updateEnableStatus decides from the map whether the item shows, and only
                    // enabled items get a row.
                    item.updateEnableStatus(mDeviceConfig.devicePropertyMap);
                    if (item.isEnable) {
                        item1Enable(item, mDeviceConfig.devicePropertyMap.get(item.propName));
                    } else {
                        item1Disable();
                    }
                }

            }
        }

    }

    private void renderItem2() {
        detailViewItem2.updateView(mDeviceId, mDeviceConfig.detailViewITemBean2, mDeviceConfig.devicePropertyMap);
    }

    /**
     * Both item-2 views share the DetailViewItem2 class and differ only in the bean taken from the
     * config.
     */
    private void renderItem22() {
        detailViewItem22.updateView(mDeviceId, mDeviceConfig.detailViewItemBean22, mDeviceConfig.devicePropertyMap);
    }

    /**
     * Runs the same prune-then-update steps as item 6 over detailViewItemBean5List, pruning the
     * list in place. btn_5 has no bound field, so it is found by id on each render and its click
     * listener is replaced.
     */
    private void renderItem5() {
        // 清除不存在的属性
        for (int i = mDeviceConfig.detailViewItemBean5List.size() - 1; i >= 0; i--) {
            // Iterating from the end keeps remove(i) from skipping the entry that would slide into
            // position i.
            DeviceProperty dp = mDeviceConfig.devicePropertyMap.get(mDeviceConfig.detailViewItemBean5List.get(i).propName);
            if (dp == null) {
                mDeviceConfig.detailViewItemBean5List.remove(i);
            }
        }
        // 更新属性
        for (int i = 0; i < mDeviceConfig.detailViewItemBean5List.size(); i++) {
            mDeviceConfig.detailViewItemBean5List.get(i).updateStatus(mDeviceConfig.devicePropertyMap);
        }

        // The click opens the choice dialog over the pruned list with the title argument "more",
        // and picks go to setProperties.
        findViewById(R.id.btn_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DetailItem5ChoiceDialog mDetailItem5ChoiceDialog = new DetailItem5ChoiceDialog(
                        DeviceDetailNewActivity.this, "more", mDeviceConfig.detailViewItemBean5List);
                mDetailItem5ChoiceDialog.show();
                mDetailItem5ChoiceDialog.setOnItemClickListener(new DetailItem5ChoiceDialog.onItemClickListener() {
                    @Override
                    public void onItemClick(DetailViewItemBean5 detailViewItemBean5) {
                        setProperties(detailViewItemBean5, mDetailItem5ChoiceDialog);
                    }
                });
            }
        });
    }

    /**
     * Mirrors renderItem5 for detailViewItemBean5List2 and btn_6, opening its dialog with
     * "fan_title".
     */
    private void renderItem52() {
        // 清除不存在的属性
        for (int i = mDeviceConfig.detailViewItemBean5List2.size() - 1; i >= 0; i--) {
            DeviceProperty dp = mDeviceConfig.devicePropertyMap.get(mDeviceConfig.detailViewItemBean5List2.get(i).propName);
            if (dp == null) {
                mDeviceConfig.detailViewItemBean5List2.remove(i);
            }
        }
        // 更新属性
        for (int i = 0; i < mDeviceConfig.detailViewItemBean5List2.size(); i++) {
            mDeviceConfig.detailViewItemBean5List2.get(i).updateStatus(mDeviceConfig.devicePropertyMap);
        }

        findViewById(R.id.btn_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DetailItem5ChoiceDialog mDetailItem5ChoiceDialog = new DetailItem5ChoiceDialog(
                        DeviceDetailNewActivity.this, "fan_title", mDeviceConfig.detailViewItemBean5List2);
                mDetailItem5ChoiceDialog.show();
                mDetailItem5ChoiceDialog.setOnItemClickListener(new DetailItem5ChoiceDialog.onItemClickListener() {
                    @Override
                    public void onItemClick(DetailViewItemBean5 detailViewItemBean5) {
                        setProperties(detailViewItemBean5, mDetailItem5ChoiceDialog);
                    }
                });
            }
        });

    }

    /**
     * Toggles one property through a single-entry request shaped as
     * {"params":[{"did","siid","piid","value"}]}. The value sent comes from the cached one: a
     * Boolean is negated, an Integer becomes 1 when it is 0 and 0 otherwise (3 sends 0), and any
     * other type or a null value sends true. The cache changes only after the device confirms.
     */
    private void setProperties(final DetailViewItemBean5 detailViewItemBean5, final DetailItem5ChoiceDialog mDetailItem5ChoiceDialog) {
        JSONObject json = new JSONObject();
        JSONArray paramsJsonArray = new JSONArray();
        // 设置属性参数
        Object value = true;
        // The bean's propName is expected to be a key in the map. The prune loops in renderItem5
        // and renderItem6 remove beans whose key is missing before their dialogs can offer them.
        DeviceProperty deviceProperty = mDeviceConfig.devicePropertyMap.get(detailViewItemBean5.propName);
        try {
            JSONObject params = new JSONObject();
            params.put("did", mDeviceConfig.did);
            params.put("siid", deviceProperty.siid);
            params.put("piid", deviceProperty.piid);
            if (deviceProperty.value instanceof Boolean) {
                value = !((boolean) deviceProperty.value) ? true : false;
            } else if (deviceProperty.value instanceof Integer) {
                value = (((int) deviceProperty.value) == 0) ? 1 : 0;
            }
            params.put("value", value);
            paramsJsonArray.put(params);
            json.put("params", paramsJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Asynchronous. On failure the error is shown and the cached value stays as it was.
        SpecControllerManager.getInstance(getApplicationContext()).setProperties(json, new CompletedHandler() {
            @Override
            public void onFailed(IotError iotError) {
                SmartHomeLog.d(TAG, "error" + iotError.toString());
                ToastUtil.show(iotError.toString());

            }

            @Override
            public void onSucceed() {
                SmartHomeLog.d(TAG, "success");
                ToastUtil.show("设置成功");

                // 设置成功后切换本地属性值，再刷新条目和dialog
                boolean value = true;
                // Applies the same flip locally and keeps the cached type: an Integer 0 becomes 1
                // and any other Integer becomes 0, while other types are left as they were.
                if (deviceProperty.value instanceof Boolean) {
                    value = !(boolean) deviceProperty.value;
                    deviceProperty.value = value;
                } else if (deviceProperty.value instanceof Integer) {
                    value = (((int) deviceProperty.value) == 0) ? true : false;
                    deviceProperty.value = value ? 1 : 0;
                }
                // Only this bean and the open dialog are refreshed; the other items pick up the
                // new value on the next render.
                detailViewItemBean5.updateStatus(mDeviceConfig.devicePropertyMap);
                mDetailItem5ChoiceDialog.updateStatus();
            }
        });
    }

    /**
     * Replaces any existing subscription with a fresh DevicePropSubscriber for the properties in
     * deviceConfig, so repeated onResume calls do not stack subscriptions. Pushes flow through
     * SubscribeCallBack into parseSubscribe.
     */
    private void subscribeProperties(DeviceConfig deviceConfig) {
        if (deviceConfig == null) {
            return;
        }

        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }

        if (mCallBack != null) {
            mCallBack.setListener(null);
            mCallBack = null;
        }

        // mCallBack is null at this point in every case, so a new callback is built on each call.
        if (mCallBack == null) {
            mCallBack = new SubscribeCallBack(new SubscribeCallBack.OnStateChangedListener() {
                @Override
                public void onStateChanged(String did, String prop, Object value) {
                    SmartHomeLog.e(TAG, "onStateChanged   did: " + did + "  prop:" + prop + " value:" + value);
                    // Passes the field rather than the method parameter, so updates go to whatever
                    // config the activity currently holds.
                    parseSubscribe(mDeviceConfig, did, prop, value);
                }
            });
        }
        mDevicePropSubscriber = new DevicePropSubscriber();
        mDevicePropSubscriber.init(DeviceConfigUtil.getSubscribeParam(deviceConfig), mCallBack);

    }

    /**
     * Ends the push subscription while the screen is not visible, and onResume builds a new one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }

        if (mCallBack != null) {
            mCallBack.setListener(null);
            mCallBack = null;
        }
    }
}
