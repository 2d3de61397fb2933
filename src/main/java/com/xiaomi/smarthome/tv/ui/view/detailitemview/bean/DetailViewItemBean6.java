package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Item bean of type 6: a group of switches (switchList) shown as one row that opens their toggle
 * list.
 */
public class DetailViewItemBean6 {
    public int TYPE = 6;
    public String title;
    public List<DetailViewItemBean5> switchList = new ArrayList<>();

    public DetailViewItemBean6(String title) {
        this.title = title;
    }
}
