/*
 * Static helpers for quote data. They build a market-prefixed key from a security code, convert
 * between HHMMSS clock times and minute indexes of a trading day, format money amounts in 元/万/亿
 * units, and check whether the current GMT+8 time is in a trading session. getStringKlineTimeById
 * builds on getKlineTimeById.
 */
package com.fenbenex.stocklibrary.rquotes.tools.utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class HQUtils
{

    /**
     *
     * @param marketType
     *            市场标志位，sh,sz
     * @param secuCode
     *            股票代码
     * @return 构建的唯一key值
     * @throws Exception
     *            市场标志位未知时
     */
    public static String getKeyString(String marketType, String secuCode) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        // The match ignores case: sh gives prefix 1 and sz gives 2, so ("SH", "600000") returns
        // "1600000". Any other market, including null, throws.
        if ("sh".equalsIgnoreCase(marketType))
        {
            sb.append("1");
        }
        else if ("sz".equalsIgnoreCase(marketType))
        {
            sb.append("2");
        }
        else
        {
            throw new Exception("unknow marketType -> " + marketType);
        }

        sb.append(secuCode);

        return sb.toString();
    }



    public static int getKlineIdByTime(int lTime)
    {
        int id;
        // lTime is HHMMSS and seconds are dropped. Morning minutes count from 09:30, so 100000
        // gives (10-9)*60+0-30 = 30. Afternoon minutes count from 13:00 plus 120, so 130500 gives
        // 125.
        if (lTime < 120000)
        {
            id = (lTime / 10000 - 9) * 60 + (lTime % 10000) / 100 - 30;
        }
        else
        {
            id = (lTime / 10000 - 13) * 60 + (lTime % 10000) / 100 + 120;
        }
        // The result is clamped to 0..240, so 091500 (-15) becomes 0 and 150000 gives 240. Both
        // 113000 and 130000 map to 120.
        if (id < 0)
        {
            id = 0;
        }
        else if (id > 240)
        {
            id = 240;
        }
        return id;
    }

    public static int getKlineTimeById(int lMinID)
    {
        int lTime = 0;
        // Index 30 gives ((60)/60+9)*100+0 = 1000, returned as 100000. Index 125 gives 1305,
        // returned as 130500. Index 120 yields 130000, never 113000.
        if (lMinID < 120)
        {
            lTime = ((lMinID + 30) / 60 + 9) * 100 + (lMinID + 30) % 60;
        }
        else if (lMinID >= 120)
        {
            lTime = ((lMinID - 120) / 60 + 13) * 100 + (lMinID - 120) % 60;
        }
        return lTime * 100;
    }

    /**
     * 根据k线的id，取得时间字符串
     */
    public static String getStringKlineTimeById(int lMinID)
    {
        int time = getKlineTimeById(lMinID);
        // Times before 10:00 have five digits, so a leading zero keeps six-digit HHMMSS width.
        // Index 0 gives 93000, shown as "093000".
        if (time < 100000)
        {
            return String.format("0%d", time);
        }
        else
        {
            return String.valueOf(time);
        }
    }

    public static String getFormatValue(float v)
    {
        // Negative and small values print as whole 元. Below 1e8 prints as whole 万, below 1e9 as
        // two-decimal 亿, below 1e10 as one-decimal 亿, and anything larger as whole 亿. For example,
        // 123456789 prints as "1.23亿".
        if (v == 0)
            return "0元";

        if (v < 10000)
        {
            return String.format("%.0f元", v);
        }

        if (v < 100000000)
        {
            return String.format("%.0f万", v / 10000);
        }

        if (v < 1000000000)
        {
            return String.format("%.2f亿", v / 100000000);
        }

        if (v < 10000000000l)
        {
            return String.format("%.1f亿", v / 100000000);
        }

        return String.format("%.0f亿", v / 100000000);
    }

    public static boolean isTradeTime()
    {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // Subtracting the difference between the default-zone and GMT+8 raw offsets makes the
        // calendar fields read as GMT+8 wall time. Raw offsets exclude daylight saving.
        cal.setTimeInMillis(System.currentTimeMillis() - (TimeZone.getDefault().getRawOffset() - TimeZone.getTimeZone("GMT+8").getRawOffset()));
        int week = cal.get(Calendar.DAY_OF_WEEK);

        if (week == Calendar.SATURDAY || week == Calendar.SUNDAY)
        {
            return false;
        }

        int nowTime = cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);

        // Both windows are inclusive HHMM ranges, 09:15–11:30 and 13:00–15:00. Holidays are not
        // considered.
        if ((nowTime >= 915 && nowTime <= 1130) || (nowTime >= 1300 && nowTime <= 1500))
        {
            return true;
        }

        return false;

    }
}
