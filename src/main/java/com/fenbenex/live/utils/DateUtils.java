/*
 * Parses timestamps in the fixed pattern yyyy-MM-dd HH:mm:ss and compares their calendar day with
 * the current day in the default time zone. Each comparison parses its input through conver2Date,
 * so text that does not match the pattern raises a ParseException to the caller.
 */
package com.fenbenex.live.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static Date conver2Date(String str) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dDate = sdf.parse(str);
		return dDate;
	}

	public static long date2Long(Date date) {
		return date.getTime();
	}

	public static boolean isToday(String str) throws Exception {

		Calendar today = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		today.setTime(date);

		Calendar newsDate = Calendar.getInstance();
		newsDate.setTime(DateUtils.conver2Date(str));

		return newsDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& (newsDate.get(Calendar.DAY_OF_YEAR) - today
						.get(Calendar.DAY_OF_YEAR)) == 0;
	}

	public static boolean isYesterday(String str) throws Exception {

		Calendar today = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		today.setTime(date);

		Calendar newsDate = Calendar.getInstance();
		newsDate.setTime(DateUtils.conver2Date(str));

		// Moving today back one day lets Calendar roll over the year, so on day 1 of a year a
		// timestamp from the last day of the previous year counts as yesterday.
		today.add(Calendar.DAY_OF_YEAR, -1);
		return newsDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& (newsDate.get(Calendar.DAY_OF_YEAR) - today
						.get(Calendar.DAY_OF_YEAR)) == 0;
	}

	public static int getDiffFromToday(String str) throws Exception {

		Calendar today = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		today.setTime(date);

		Calendar newsDate = Calendar.getInstance();
		newsDate.setTime(DateUtils.conver2Date(str));

		// The result is the day-of-year difference: news on day 43 with today on day 45 gives -2.
		// Any year mismatch, even one day apart across the new year, yields Integer.MAX_VALUE.
		if (newsDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return (newsDate.get(Calendar.DAY_OF_YEAR) - today
					.get(Calendar.DAY_OF_YEAR));
		} else {
			return Integer.MAX_VALUE;
		}

	}

}
