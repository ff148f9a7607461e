/*
 * Formats money amounts with two decimals and an optional "$" sign, and handles simple date-time
 * strings split on "T". Every formatter ends in getMoneyFormat(String, double). That method uses
 * the pattern "#0.00" by default, without grouping, and English symbols, so 1234.5 becomes
 * "1234.50". The helpers isNull and isZero test for blank, the literal "null" and non-positive
 * values.
 */
package com.torvara.delic.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 格式化金额：
 */
public class PriceUtils {
    private static final String PATTERN = "#0.00";

    /**
     * 对输入字符串进行带标志字的金钱格式化
     *
     * @param v 输入的原始金钱字符串
     */

    public static String getFormatPrice(String v) {
        return "$" + getMoneyFormat(v);
    }
    public static String getFormatPriceNoUnit(String v) {
        return "" + getMoneyFormat(v);
    }
    /**
     * 带标志字的金钱格式化
     *
     * @param v 输入的原始金钱数
     */
    public static String getFormatPrice(float v) {
        return "$" + getMoneyFormat(v);
    }

    /**
     * 带标志字的金钱格式化
     *
     * @param v 输入的原始金钱数
     */

    public static String getFormatPrice(BigDecimal v) {
        // The BigDecimal is turned into a double first, so digits beyond double precision are lost
        // before formatting.
        return "$" + getMoneyFormat(v.doubleValue());
    }

    /**
     * 对输入字符串进行带标志字的金钱格式化
     *
     * @param v 输入的原始金钱字符串
     */
    public static String getFormatSymbolPrice(String v) {
        // Every "-" in the string is removed before parsing, and the sign is written ahead of "$":
        // "-12.5" gives "-$12.50".
        if (v.contains("-")) {
            return "-$" + getMoneyFormat(v.replace("-", ""));
        }
        return "$" + getMoneyFormat(v);
    }

    /**
     * 对输入字符串进行金钱格式化
     *
     * @param v 输入的原始金钱字符串
     */
    public static String getMoneyFormat(String v) {

        // If the text does not parse, it comes back unchanged: "abc" stays "abc", and
        // getFormatPrice then gives "$abc".
        String s = v;
        try {
            double d = Double.parseDouble(v);
            s = getMoneyFormat(null, d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 对输入字符串进行金钱格式化
     *
     * @param v 输入的原始金钱数
     */
    public static String getMoneyFormat(double v) {
        return getMoneyFormat(null, v);
    }

    /**
     * 通用的格式化数据方法，主要用于金额格式化
     *
     * @param s 数字模板表示，如：#0.00或者#,##0.00
     * @param v 影射的带格式化显示的原始数据
     */
    public static String getMoneyFormat(String s, double v) {
        // A null or empty pattern falls back to "#0.00".
        if (TextUtils.isEmpty(s)) {
            s = PATTERN;
        }
        DecimalFormat mFormat = new DecimalFormat(s);
        // English symbols keep the decimal separator a dot whatever the device locale.
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.ENGLISH);

        mFormat.setDecimalFormatSymbols(dfs);
        return mFormat.format(v);
    }

    public static String getDoubleToDisplay(Double d) {
        DecimalFormat myformat = new DecimalFormat(PATTERN, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String str = myformat.format(d);
        str = str.replace(",", ".");

        return str;

    }

    /**
     * Drops the "T" separator and any fraction after a dot in the time part: "d T t.f" gives "d
     * t", and text with no "T" is returned as is.
     */
    public static String formatDateTime(String value) {
        if (isNull(value)) return "";
        String[] split = value.split("T");
        String newStr;
        if (split.length >= 2) {
            String[] split1 = split[1].split("\\.");
            if (split1.length >= 2) {
                newStr = split[0] + " " + split1[0];
            } else {
                newStr = split[0] + " " + split[1];
            }

        } else {
            newStr = split[0];
        }
        return newStr;
    }

    public static String formatDate(String value) {
        if (isNull(value)) return "";
        return value.split("T")[0];
    }

    /**
     * Treats null, blank text, and the word "null" with surrounding spaces as empty.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().equals("") || str.trim().equals("null");
    }

    /**
     * Returns true for empty or unparsable text, for negatives and for values up to 0.00001: "-5"
     * gives true and "0.5" gives false.
     */
    public static boolean isZero(String price) {
        boolean isZero = true;
        try {
            if (!TextUtils.isEmpty(price)) {
                double v = Double.parseDouble(price);
                double distance = v - 0d;
                if (distance > 0.00001) {
                    isZero = false;
                }
            }
        } catch (Exception e) {
            isZero = true;
        }
        return isZero;
    }
}
