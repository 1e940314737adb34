package com.elteren.lockvocab;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.elteren.lockvocab";
  public static final String BUILD_TYPE = "debug";
  public static final String VERSION_NAME = "1.3.1";
  public static final int VERSION_CODE = 5;
}
