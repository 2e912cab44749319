/*
 * Formats today as yyyyMMdd in the default zone, or a millisecond timestamp with any pattern in a
 * named zone. Unrecognised zone IDs fall back to GMT. Each call creates its own SimpleDateFormat.
 */
package com.fenbenex.stocklibrary.rquotes.tools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils
{
    public static String getCurrDate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    public static String getFormatTime(long time, String timezoneid, String pattern)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(TimeZone.getTimeZone(timezoneid));

        return formatter.format(new Date(time));
    }
}
