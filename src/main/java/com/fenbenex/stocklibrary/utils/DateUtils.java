/*
 * Formats a Date, a timestamp in seconds or milliseconds, or a date and time given as yyyyMMdd and
 * HHmmss numbers. The timestamp and number overloads both end in format(Date, String), which
 * returns null for a null date or empty pattern. Two helpers also cut fixed-width date and time
 * strings into short display forms.
 */
package com.fenbenex.stocklibrary.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils
{
	static public String format(Date aDate, String format)
	{
		if (aDate == null || TextUtils.isEmpty(format))
			return null;

		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(aDate);
	}
	
	/**
	 * if 'timestamp' is in seconds, it is turned to MILLISECOND.
	 * @param timestamp in MILLISECOND or second
	 * @param format {@link SimpleDateFormat} style
	 */
	public static String format(long timestamp, String format)
	{
		// Values below this bound are taken as seconds and multiplied by 1000, so 1342051200
		// becomes 1342051200000. Millisecond values above the bound pass through unchanged.
		if (timestamp < 31507200000L) 	// the 31507200000 is 1971-01-01
		{
			timestamp = timestamp * 1000;
		}
		Date aDate = new Date(timestamp);
		return format(aDate, format);
	}
	
	/** 
     * Get date from year,month,day,hour,minute,second.
     * @param date a number format like 20120712
     * @param time a number format like 090339
     * @param format
     */
    public static String format(long date, long time, String format)
    {
        Date aDate = null;
        try
        {
        	aDate = getDateFromNumber(date, time);
        	if (aDate != null)
            {
            	return format(aDate, format);
            }
        }
        catch (Exception ex)
        {
        }
        // Any exception while building or formatting the date is swallowed and reported as null.
        return null;
    }
    
    public static Date getDateFromNumber(long date, long time)
    {
    	// 20120712 splits into year 2012, month 7 and day 12, and 90339 splits into 9:03:39.
    	// Calendar months are zero-based, hence the minus one.
    	long year = date / 10000;
        long month = date % 10000 / 100;
        long day = date % 100;
        
        long hour = time / 10000;
        long minute = time % 10000 / 100;
        long second = time % 100;
        
    	Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, (int) year);
        calendar.set(Calendar.MONTH, (int) month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, (int) day);
        
        calendar.set(Calendar.HOUR_OF_DAY, (int) hour);
        calendar.set(Calendar.MINUTE, (int) minute);
        calendar.set(Calendar.SECOND, (int) second);
        
        return calendar.getTime();
    }
    
    public static String getDate_M_D(String date)
    {
        // Needs at least 8 characters: "20120712" gives "07-12", and shorter input throws
        // StringIndexOutOfBoundsException.
        return String.format("%s-%s", date.substring(4, 6), date.substring(6, 8));
    }
    
    public static String getTime(String time)
    {
        // Under 9 characters the hour is taken as one digit, so "93039000" gives "9:30". A
        // 9-character string such as "103039000" gives "10:30".
        if (time.length() < 9)
        {
            return String.format(
                    "%s:%s",
                    time.substring(0, 1),
                    time.substring(1, 3));
        }
        return String.format(
                "%s:%s",
                time.substring(0, 2),
                time.substring(2, 4));
    }

}
