package com.xiaomi.smarthome.tv;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.xiaomi.smarthome.tv.global2";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "GOOGLE_PLAY";
    public static final int VERSION_CODE = 260;
    public static final String VERSION_NAME = "2.4.3.101";
    public static final boolean DEBUG = false;
    public static final boolean APP_DEBUG = false;
    public static final boolean APP_RELEASE = true;
    public static final String CHANNEL = "SmartHomeTV_GooglePlay";
    public static final String SERVER_TAG = "DE";
    public static final String AD_URL = "https://ad-host.example";
    public static final Boolean THIRD_LOGIN = true;
}
