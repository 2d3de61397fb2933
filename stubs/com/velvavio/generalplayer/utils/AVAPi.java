/* Stand-in for the velvavio general player runtime (outside camera player library). */
package com.velvavio.generalplayer.utils;

/** Holds the app's IAVApi. */
public class AVAPi {
    private static final AVAPi INSTANCE = new AVAPi();
    private volatile IAVApi mApi;

    public static AVAPi getInstance() {
        return INSTANCE;
    }

    public void setApi(IAVApi api) {
        mApi = api;
    }

    public IAVApi getApi() {
        return mApi;
    }
}
