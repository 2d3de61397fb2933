/*
 * A ListView that still runs its normal key handling, such as moving the selection, but then
 * reports every key down and key up as unhandled by returning false. The same event can therefore
 * also reach its parent or the activity.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

public class NoKeyEventListView extends ListView {
    public NoKeyEventListView(Context context) {
        super(context);
    }

    public NoKeyEventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoKeyEventListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode,event);
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode,event);
        return false;
    }
}
