/*
 * Static date helpers built on Calendar and SimpleDateFormat in the default time zone and locale.
 * They return the current year, month, and first or last day of the month, test for the final
 * minute of the month, format epoch seconds or milliseconds, and parse strings back to
 * milliseconds. Each call creates its own formatter, so no formatter state is shared between
 * calls.
 */
package com.torvara.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static class Time {
        public static final String START_DATE_TIME = "00:00:00";
        public static final String END_DATE_TIME = "23:59:59";
    }

    public static class Pattern {
        public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
        public static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
        public static final String MM_dd = "MM-dd";
        public static final String HH_mm_ss = "HH:mm:ss";
        public static final String yyyy年MM月dd日_HH_mm_ss = "yyyy年MM月dd日 HH:mm:ss";
        public static final String yyyy_MM_dd = "yyyy-MM-dd";

    }


    /**
     * 当前日期  String
     */
    public static String getNowDay(){
        Date d = new Date();
        // Fourteen digits in 24-hour form: year, month, day, hour, minute, second with no
        // separators.
        SimpleDateFormat sf=new SimpleDateFormat("yyyyMMddHHmmss");
        return sf.format(d);
    }


    /**
     * 获取当前月份的最大的一天
     */
    public static int getLastDayOfMonth(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, DateUtil.getCurrYear());
        cal.set(Calendar.MONTH, DateUtil.getCurrMonth() - 1);
        // getActualMaximum accounts for month length and leap years, giving 28 to 31; the format
        // and parse round trip returns that same number.
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String lastDayOfMonth = sdf.format(cal.getTime());
        return Integer.parseInt(lastDayOfMonth);
    }

    public static int getFirstDayOfMonth(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, DateUtil.getCurrYear());
        cal.set(Calendar.MONTH, DateUtil.getCurrMonth()-1);
        // For the Gregorian calendar this is always 1.
        int firstDay = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, firstDay);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String firstDayOfMonth = sdf.format(cal.getTime());
        return Integer.parseInt(firstDayOfMonth);
    }

    /**
     * 验证当前月份的最后一天是不是最后一分钟，需求如下：
     *1、如果时间处于每个月的最后一天的23:59返回true；
     *
     * 其他返回false
     */
    public static boolean isLastDayAndLastMin(){
        //目标时间
        Calendar c = Calendar.getInstance();
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int currentHour = c.get(Calendar.HOUR_OF_DAY);//24小时
        int currentMin = c.get(Calendar.MINUTE);
        // True for any second of 23:59 on the month's final day, using the 24-hour field.
        if(currentMin ==59 && currentHour==23 && currentDay == getLastDayOfMonth()){
            return true;
        }else{
            //其他返回false
            return false;
        }

    }

    /**
     * 获取当前的年份
     */
    public static int getCurrYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获取当前的月份
     */
    public static int getCurrMonth() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * time is in seconds and is multiplied by 1000L as a long, so large values do not overflow
     * int; for example 90 becomes 90000 ms.
     */
    public static String formatDate(int time, String pattern) {
        //秒 转为毫秒
        long messageTimeStamp = time * 1000L;

        Date date = new Date(messageTimeStamp);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * time here is already milliseconds since the epoch.
     */
    public static String formatDate(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }


    public static String getTodayDate() {
        Calendar ca = Calendar.getInstance();
        //月份是从0月开始的
        String year = ca.get(Calendar.YEAR) + "";
        // Still 0-based here; 1 is added in the format below, so MONTH 2 with day 5 appends "0305"
        // after the year, giving yyyyMMdd.
        String month = ca.get(Calendar.MONTH) + "";
        String day = ca.get(Calendar.DAY_OF_MONTH) + "";
        // yyyyMMdd: month and day padded to two digits
        return year + String.format(Locale.US, "%02d%02d", Integer.parseInt(month) + 1, Integer.parseInt(day));
    }


    /**
     * 获取时间戳
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }


    /**
     * 将毫秒转化成 分:秒
     */
    public static String formatHourAndMin(int millisecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // The Integer is taken as milliseconds since the epoch and only minutes and seconds are
        // printed, so hours drop out: 125000 gives "02:05" and 3725000 (1 h 2 min 5 s) also gives
        // "02:05".
        return sdf.format(millisecond);
    }


    /**
     * 将时间转化时间戳
     */
    public static long formatStringToLong(String dateStr, String datePattern) {
        // dateStr must be non-null; surrounding spaces are removed before parsing.
        String s = dateStr.trim();
        // Stays -1 when parsing fails, and that is what the caller receives.
        long time = -1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            Date date = sdf.parse(s);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

}
