package com.xiaomi.smarthome.core.entity.net;

/** The raw reply of a cloud request; mIsCache marks a reply served from a cache. */
public class NetResult {
    public String mResponse;
    public boolean mIsCache;
}
