package com.xiaomi.smarthome.mjplayer;

public final class R {

    private R() {
    }
}
