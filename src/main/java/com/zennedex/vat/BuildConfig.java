package com.zennedex.vat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zennedex.vat.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vatLite";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "2.0.34";
  public static final Boolean logEnabled = false;
}
