package com.xiaomi.smarthome.core.entity.plugin;

/** The plugin of one device model and how far it has come: downloaded, installed. */
public class PluginRecord {
    private final String mModel;
    private boolean mDownloaded;
    private boolean mInstalled;

    public PluginRecord(String model) {
        mModel = model;
    }

    public String getModel() {
        return mModel;
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    public boolean isInstalled() {
        return mInstalled;
    }
}
