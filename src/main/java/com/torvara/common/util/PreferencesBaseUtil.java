/*
 * Each helper opens the named preferences file and reads or writes a single key. Writes go through
 * commit, so each call returns only after the file has been written.
 */
package com.torvara.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers, one preferences file per name.
 */
public class PreferencesBaseUtil {

    private static SharedPreferences get(Context context, String fileName) {
        // Private mode keeps the file readable by this app only; the same fileName always opens
        // the same file.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void clearRecord(Context context, String fileName) {
        get(context, fileName).edit().clear().commit();
    }

    public static void saveInt(Context context, String fileName, String key, int value) {
        get(context, fileName).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        // defValue is returned when the key is absent; a key stored under another type makes
        // getInt throw ClassCastException.
        return get(context, fileName).getInt(key, defValue);
    }

    /**
     * No key or cipher is kept for these values, so they are stored as given.
     */
    public static void saveStringEncrypt(Context context, String fileName, String key, String value) {
        get(context, fileName).edit().putString(key, value).commit();
    }

    /**
     * Reads back what saveStringEncrypt stored, as it was stored, or defValue when the key is
     * absent.
     */
    public static String getStringDecrypt(Context context, String fileName, String key, String defValue) {
        return get(context, fileName).getString(key, defValue);
    }
}
