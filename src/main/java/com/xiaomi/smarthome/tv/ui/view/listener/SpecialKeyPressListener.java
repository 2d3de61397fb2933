package com.xiaomi.smarthome.tv.ui.view.listener;

/**
 * D-pad keys a device detail page forwards to its content, including the release of left and
 * right (for keys held to step a value). Each returns true when it consumed the key.
 */
public abstract class SpecialKeyPressListener {
    public abstract boolean onDPadLeftPress();

    public abstract boolean onDPadRightPress();

    public abstract boolean onDPadUpPress();

    public abstract boolean onDPadDownPress();

    public abstract boolean onDPadLeftUnpressed();

    public abstract boolean onDPadRightUnpressed();
}
