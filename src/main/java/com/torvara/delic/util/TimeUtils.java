package com.torvara.delic.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Parses date with pattern and reformats it with newPattern in the default locale; on a parse
     * failure the input is returned unchanged.
     */
    public static String getFormat(String date,String pattern,String newPattern){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(newPattern);
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        try {
            Date parsed = sDateFormat.parse(date);
            date = simpleDateFormat.format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
