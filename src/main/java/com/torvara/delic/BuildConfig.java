package com.torvara.delic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.torvara.delic.business";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "beta_test";
  public static final String RELEASE_TIME = "20190307";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.11";
  public static final String SERVER_BASE_URL = "http://203.0.113.10:8080/";
}
