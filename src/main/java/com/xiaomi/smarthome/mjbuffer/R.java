package com.xiaomi.smarthome.mjbuffer;

public final class R {

    private R() {
    }
}
