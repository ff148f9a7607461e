/*
 * Holds two mutable static push ID strings shared across the app.
 */
package com.torvara.delic.util;

public class GlobalUtil {

    public static String PUSH_ID = "";

    public static String UMENG_PUSH_ID = "";

}
