package com.xiaomi.smarthome.tv.ui.view.detailitemview;

import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean1;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean2;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean6;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the spec-driven detail page (DeviceDetailNewActivity) shows for one device: its properties
 * by name (devicePropertyMap) and the items built on them: status lines (type 1), two value
 * choosers (type 2), the "more" and second toggle lists (type 5) and the switch group (type 6).
 * Not the URN registry of the same name in tv.core.config.
 */
public class DeviceConfig {
    public String specUrn;
    public String did;
    public Map<String, DeviceProperty> devicePropertyMap = new LinkedHashMap<>();
    public List<DetailViewItemBean1> detailViewItem1List = new ArrayList<>();
    public DetailViewItemBean2 detailViewITemBean2;
    public DetailViewItemBean2 detailViewItemBean22;
    public List<DetailViewItemBean5> detailViewItemBean5List = new ArrayList<>();
    public List<DetailViewItemBean5> detailViewItemBean5List2 = new ArrayList<>();
    public DetailViewItemBean6 detailViewItemBean6;

    @Override
    public String toString() {
        return "DeviceConfig{specUrn=" + specUrn + ", did=" + did + ", devicePropertyMap=" + devicePropertyMap
                + ", item1=" + detailViewItem1List.size() + ", item5=" + detailViewItemBean5List.size() + "}";
    }
}
