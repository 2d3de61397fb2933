package com.xiaomi.mi_connect_sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xiaomi.mi_connect_sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2002137;
  public static final String VERSION_NAME = "2.2.137";
  public static final int MiConnectVersionBuild = 137;
  public static final int MiConnectVersionMajor = 2;
  public static final int MiConnectVersionMinor = 2;
}
