package com.xiaomi.smarthome.stat;

/**
 * The app's own stat events, by kind.
 */
public class STAT {
    public static final StatCamera camera = new StatCamera() {
    };
    public static final StatVelvavioTv mjtv = new StatVelvavioTv() {
    };
    public static final StatPage page = new StatPage() {
    };
}
