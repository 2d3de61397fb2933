package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;

import java.util.List;
import java.util.Map;

/**
 * Item bean of type 5: an on/off property shown in a toggle list. isOpen follows the property
 * value (true, or a number other than 0); the icons are drawable names for the enabled, focused
 * and disabled looks.
 */
public class DetailViewItemBean5 extends BaseItemBean {
    public String description;
    public boolean isOpen = false;
    public String icon_enable;
    public String icon_focus;
    public String icon_disable;

    public DetailViewItemBean5(String propName, List<Pair<String, Object>> watchList, String description,
                               String icon_enable, String icon_focus, String icon_disable) {
        super(propName, watchList);
        this.description = description;
        this.icon_enable = icon_enable;
        this.icon_focus = icon_focus;
        this.icon_disable = icon_disable;
        TYPE = 5;
    }

    public void updateStatus(Map<String, DeviceProperty> map) {
        updateEnableStatus(map);
        DeviceProperty p = map == null ? null : map.get(propName);
        Object v = p == null ? null : p.value;
        if (v instanceof Boolean) {
            isOpen = (Boolean) v;
        } else if (v instanceof Number) {
            isOpen = ((Number) v).intValue() != 0;
        } else {
            isOpen = false;
        }
    }
}
