package com.xiaomi.smarthome.tv.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The tab that stands for the slide menu while the menu is closed: visible and selected when
 * closed, unselected while the menu shows.
 */
public class MenuTabView extends LinearLayout {
    public MenuTabView(Context context) {
        this(context, null);
    }

    public MenuTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }
}
