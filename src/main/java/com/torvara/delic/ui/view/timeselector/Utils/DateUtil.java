/*
 * Converts between Date and text for the picker screens: format and parse wrap a fresh
 * SimpleDateFormat per call, the month and day helpers read fields from a Calendar, and the
 * year-offset helpers give the present moment shifted by whole years as picker text.
 */
package com.torvara.delic.ui.view.timeselector.Utils;

import com.torvara.delic.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates for the pickers, as "yyyy-MM-dd HH:mm" text, and their formats.
 */
public class DateUtil {

    public static final String PATTERN_PICKER = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_MONTH = "yyyy-MM";
    private static final String PATTERN_SERVER = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String pattern) {
        // Uses the device's default locale; a new formatter on each call means no instance is
        // shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date parse(String date, String pattern) {
        try {
            // Any failure, including null text or text that does not fit the pattern, is logged
            // and replaced by the current time, so callers cannot tell bad input from now.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static String getCurrentMonth() {
        return getCurrentMonth(new Date());
    }

    public static String getCurrentMonth(Date date) {
        return format(date, PATTERN_MONTH);
    }

    /**
     * This moment one year ago.
     */
    public static String getCurrentDayLast() {
        return yearsFromNow(-1);
    }

    public static String getCurrentDay() {
        return yearsFromNow(0);
    }

    /**
     * This moment one year ahead.
     */
    public static String getCurrentDayEnd() {
        return yearsFromNow(1);
    }

    private static String yearsFromNow(int years) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add keeps the day valid, so shifting February 29 by one year gives February 28.
        calendar.add(Calendar.YEAR, years);
        return format(calendar.getTime(), PATTERN_PICKER);
    }

    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so January gives 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reformats a server time ("yyyy-MM-dd HH:mm:ss") with pattern.
     */
    public static String formateTime(String time, String pattern) {
        return TimeUtils.getFormat(time, PATTERN_SERVER, pattern);
    }
}
