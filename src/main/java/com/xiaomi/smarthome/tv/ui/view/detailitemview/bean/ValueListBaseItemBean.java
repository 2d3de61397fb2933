/*
 * Holds an item's selectable values, where each ValueBean pairs a raw value with a description and
 * an icon name, plus the title of the dialog that lists them.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.bean;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ValueListBaseItemBean extends BaseItemBean {
    public List<ValueBean> valueBeanList = new ArrayList();

    public String dialogTitle; //点击之后弹出来的对话框的标题

    public ValueListBaseItemBean(String propName, List<Pair<String, Object>> watchList, List<ValueBean> valueBeanList, String dialogTitle) {
        super(propName, watchList);
        this.valueBeanList = valueBeanList;
        this.dialogTitle = dialogTitle;
    }

    public static class ValueBean {
        public Object value;
        public String description;
        /**
         * Marks the entry that matches the current property value; DetailItem3ChoiceDialog draws a
         * selected mark from it.
         */
        public boolean isSelected = false;
        public String iconString;

        public ValueBean(Object value, String description, String iconString) {
            this.value = value;
            this.description = description;
            this.iconString = iconString;
        }
    }
}
