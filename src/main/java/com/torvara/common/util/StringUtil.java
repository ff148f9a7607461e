package com.torvara.common.util;

import android.text.TextUtils;

public class StringUtil {

    /**
     * The separator used when none is given; the server splits lists on it.
     */
    public static final String DEFAULT_SEPARATOR = ",";

    /**
     * Joins the items with the separator, or with "," when it is null; an empty string for none.
     */
    public static String join(String[] array, String separator) {
        // Both null and an empty array give "". e.g. {"a","b"} with a null separator gives "a,b".
        if (array == null) {
            return "";
        }
        return TextUtils.join(separator == null ? DEFAULT_SEPARATOR : separator, array);
    }
}
