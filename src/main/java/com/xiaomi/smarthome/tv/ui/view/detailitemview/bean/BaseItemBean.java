package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;

import java.util.List;
import java.util.Map;

/**
 * A detail-page item bound to one property (propName, a key of the config's property map). The
 * item is enabled while the property has a value and every watched (propName, value) pair of
 * watchList matches the current value of that property; watched properties the device lacks are
 * skipped.
 */
public class BaseItemBean {
    public int TYPE = 0;
    public String propName;
    public List<Pair<String, Object>> watchList;
    public boolean isEnable = false;

    public BaseItemBean(String propName, List<Pair<String, Object>> watchList) {
        this.propName = propName;
        this.watchList = watchList;
    }

    public void updateEnableStatus(Map<String, DeviceProperty> map) {
        DeviceProperty own = map == null ? null : map.get(propName);
        boolean enable = own != null && own.value != null;
        for (int i = 0; enable && watchList != null && i < watchList.size(); i++) {
            Pair<String, Object> watch = watchList.get(i);
            DeviceProperty p = map.get(watch.first);
            if (p != null && (p.value == null || !p.value.equals(watch.second))) {
                enable = false;
            }
        }
        isEnable = enable;
    }
}
