/*
 * Holds permission name constants; the last one is not a literal but is built at class load by
 * appending BuildConfig.APPLICATION_ID to a fixed prefix, so it follows the build's application
 * ID.
 */
package com.torvara.delic;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.torvara.delic.business.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.torvara.delic.business.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.torvara.delic.business.permission.MIPUSH_RECEIVE";
    public static final String business = "getui.permission.GetuiService."+com.torvara.delic.BuildConfig.APPLICATION_ID;
  }
}
