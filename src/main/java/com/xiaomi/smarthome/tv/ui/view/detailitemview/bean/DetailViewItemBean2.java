package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import java.util.List;

/**
 * Item bean of type 2: a property chosen from a value list (valueListBaseItemBean, whose TYPE is
 * 3 when the list opens a choice dialog).
 */
public class DetailViewItemBean2 extends BaseItemBean {
    public ValueListBaseItemBean valueListBaseItemBean;

    public DetailViewItemBean2(String propName, List<Pair<String, Object>> watchList, ValueListBaseItemBean valueListBaseItemBean) {
        super(propName, watchList);
        this.valueListBaseItemBean = valueListBaseItemBean;
        TYPE = 2;
    }
}
