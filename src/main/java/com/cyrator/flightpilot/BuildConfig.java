package com.cyrator.flightpilot;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyrator.flightpilot";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.11.105";
  public static final int VERSION_CODE = 4912;
}
