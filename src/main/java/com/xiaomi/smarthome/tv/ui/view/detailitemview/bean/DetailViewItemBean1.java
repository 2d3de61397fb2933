/*
 * Data holder for a detail item that adds a tip string name to BaseItemBean and sets the inherited
 * TYPE field to 1.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import java.util.List;

public class DetailViewItemBean1 extends BaseItemBean {
    public String tipStringIdName = "";

    public DetailViewItemBean1(String propName, List<Pair<String, Object>> watchList, String tipStringIdName) {
        super(propName, watchList);
        this.tipStringIdName = tipStringIdName;
        TYPE = 1;
    }
}
