/*
 * Holds time helpers; getFormatTime keeps the part of a timestamp string before its first space.
 */
package com.fenbenex.live.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @描述 时间处理
 */
public class TimeFormat {
    private static DateFormat DATE_WITH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static long FIVE_MIN = 5 * 60 * 1000l;
    private static long ONE_HOUR = 60 * 60 * 1000l;
    private static long ONE_DAY = 24 * 60 * 60 * 1000l;

    /**
     * A value shaped like DATE_WITH_MM yields just its yyyy-MM-dd part; a string with no space
     * comes back whole.
     */
    public static String getFormatTime(String time) {
        String[] strs = time.split(" ");
        return strs[0];
    }
}
