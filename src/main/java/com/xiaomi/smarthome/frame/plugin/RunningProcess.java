package com.xiaomi.smarthome.frame.plugin;

/** The process a plugin message is sent to. */
public enum RunningProcess {
    MAIN, PLUGIN
}
