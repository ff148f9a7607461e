/*
 * Stores and reads string settings in the "Settings" file, both through PreferencesBaseUtil with
 * the application instance as context; find passes defValue on to the helper as its fallback.
 */
package com.torvara.delic.helper;

import com.torvara.common.util.PreferencesBaseUtil;
import com.torvara.delic.application.AppApplication;

/**
 * The app's settings that outlive a login, such as the printer flags.
 */
public class PreferencesHelper {

    private static final String FILE_NAME_SETTINGS = "Settings";

    public static void save(String key, String value) {
        PreferencesBaseUtil.saveStringEncrypt(AppApplication.getInstance(), FILE_NAME_SETTINGS, key, value);
    }

    public static String find(String key, String defValue) {
        return PreferencesBaseUtil.getStringDecrypt(AppApplication.getInstance(), FILE_NAME_SETTINGS, key, defValue);
    }
}
