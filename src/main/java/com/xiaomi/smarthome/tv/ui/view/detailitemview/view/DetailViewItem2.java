/*
 * A detail row that shows the current value of one device property as an icon and text, and lets
 * the user change it through DetailItem3ChoiceDialog. updateView stores the device id, the item
 * bean and the shared property map, then render matches the property's value against the bean's
 * value list. A click opens the dialog, and the chosen entry is sent to the device through
 * SpecControllerManager. On success, the cached property value and the isSelected marks are
 * updated and the dialog closes. updateView has to run before any click, since the click handler
 * reads the item bean.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.ResourceUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean2;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.ValueListBaseItemBean;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//类型2：显示一个值列表，点击之后，弹出dialog，弹出框中有多个选项，点击后下列表，选值
public class DetailViewItem2 extends LinearLayout {


    private String TAG = "DetailViewItem2";
    @BindView(R.id.iv_tip)
    ImageView ivTip;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Set by updateView; null until then.
     */
    private DetailViewItemBean2 mDetailViewItemBean2;

    public DetailViewItem2(Context context) {
        super(context);
        init();
    }

    public DetailViewItem2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailViewItem2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.detail_view_item_2, this, true);
        ButterKnife.bind(this);
        llContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when the value list has entries and the nested bean's TYPE
                // is 3; otherwise the click does nothing.
                if (mDetailViewItemBean2.valueListBaseItemBean.valueBeanList != null && mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.size() > 0 && mDetailViewItemBean2.valueListBaseItemBean.TYPE == 3) {
                    DetailItem3ChoiceDialog detailItem3ChoiceDialog = new DetailItem3ChoiceDialog(getContext(), mDetailViewItemBean2.valueListBaseItemBean.dialogTitle, mDetailViewItemBean2.valueListBaseItemBean.valueBeanList);
                    detailItem3ChoiceDialog.show();
                    // The listener is attached after show(); the dialog reads it at click time, so
                    // this order works.
                    detailItem3ChoiceDialog.setOnItemClickListener(new DetailItem3ChoiceDialog.onItemClickListener() {
                        @Override
                        public void onItemClick(ValueListBaseItemBean.ValueBean itemBean) {
                            setProperties(itemBean, detailItem3ChoiceDialog);
                        }
                    });
                }

            }
        });

    }


    private void render() {
        if (mDetailViewItemBean2 != null) {
            String propName = mDetailViewItemBean2.propName;
            // The map must hold an entry for propName, since its value is read directly.
            Object value = mMap.get(propName).value;
            if (value != null && mDetailViewItemBean2.valueListBaseItemBean.valueBeanList != null) {
                // Stops at the first entry whose value equals the property's value. equals needs
                // matching types, so an Integer 2 matches an entry holding Integer 2 but not a
                // Long 2. With no match, the tip views keep what they showed before.
                for (int i = 0; i < mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.size(); i++) {
                    ValueListBaseItemBean.ValueBean valueBean = mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.get(i);
                    if (value instanceof Integer
                            || value instanceof Boolean || value instanceof Float || value instanceof Double) {
                        if (value.equals(valueBean.value)) {
                            setContent(valueBean);
                            valueBean.isSelected = true;
                            break;
                        }
                    } else {
                        if (value.equals(valueBean.value)) {
                            setContent(valueBean);
                            valueBean.isSelected = true;
                            break;
                        }
                    }

                }
            }
        }
    }

    private void setContent(ValueListBaseItemBean.ValueBean valueBean) {
        // The text and icon come from ResourceUtil lookups by the entry's description and icon
        // names.
        tvTip.setText(ResourceUtil.getString(getContext(), valueBean.description));
        int iconId = ResourceUtil.getDrawableResourceId(getContext(), valueBean.iconString);
        ivTip.setImageResource(iconId);
    }

    //设置属性
    private void setProperties(ValueListBaseItemBean.ValueBean valueBean, DetailItem3ChoiceDialog detailItem2ChoiceDialog) {
        //[{"did":"123", "siid":2, "piid":3, "value":true},{"did":"123", "siid":2, "piid":4, "value":100}]
        JSONArray jsonArray = new JSONArray();
        // The request wraps a single property write in a "params" array, with siid and piid taken
        // from the cached DeviceProperty for this row.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject param = new JSONObject();
            param.put("did", mDid);
            DeviceProperty property = mMap.get(mDetailViewItemBean2.propName);
            param.put("siid", property.siid);
            param.put("piid", property.piid);
            param.put("value", valueBean.value);
            jsonArray.put(param);
            jsonObject.put("params", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result arrives through the CompletedHandler; on failure, the error is logged and
        // shown as a toast, and the dialog stays open for another choice.
        SpecControllerManager.getInstance(App.sGetAndroidContext()).setProperties(jsonObject, new CompletedHandler() {
            @Override
            public void onFailed(IotError iotError) {
                SmartHomeLog.d(TAG, "error" + iotError.toString());
                ToastUtil.show(iotError.toString());
            }

            @Override
            public void onSucceed() {
                SmartHomeLog.d(TAG, "success");
                // Writes the new value into the shared map entry so later renders and requests see
                // it.
                DeviceProperty property = mMap.get(mDetailViewItemBean2.propName);
                property.value = valueBean.value;
                // Every entry's mark is cleared before the chosen one is set, so exactly one is
                // marked the next time the dialog binds its rows.
                for (int i = 0; i < mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.size(); i++) {
                    ValueListBaseItemBean.ValueBean valueBean2 = mDetailViewItemBean2.valueListBaseItemBean.valueBeanList.get(i);
                    valueBean2.isSelected = false;
                }
                valueBean.isSelected = true;
                detailItem2ChoiceDialog.dismiss();
                ToastUtil.show("设置成功");
            }
        });
    }

    private String mDid;
    /**
     * Property map shared with the caller and keyed by property name; setProperties updates its
     * entries in place.
     */
    private Map<String, DeviceProperty> mMap;

    /**
     * Each call replaces all three references and renders again from the map.
     */
    public void updateView(String did, DetailViewItemBean2 itemBean, Map<String, DeviceProperty> stringDevicePropertyMap) {
        this.mDid = did;
        mDetailViewItemBean2 = itemBean;
        mMap = stringDevicePropertyMap;
        render();
    }

}
