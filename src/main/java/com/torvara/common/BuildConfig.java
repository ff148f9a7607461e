package com.torvara.common;

/**
 * Build constants of the common module; it is built with the app, so it follows the app's.
 */
public final class BuildConfig {
  public static final boolean DEBUG = com.torvara.delic.BuildConfig.DEBUG;
}
