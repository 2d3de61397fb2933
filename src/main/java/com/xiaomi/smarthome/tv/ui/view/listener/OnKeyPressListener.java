package com.xiaomi.smarthome.tv.ui.view.listener;

/**
 * Remote-control keys a view or device tile handles. Each returns true when it consumed the key.
 */
public interface OnKeyPressListener {
    boolean onEnterPress();

    boolean onEnterLongPress();

    boolean onDPadLeftPress();

    boolean onDPadRightPress();

    boolean onDPadUpPress();

    boolean onDPadDownPress();

    boolean onMenuPress();

    boolean onBackPress();
}
