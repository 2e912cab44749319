/*
 * Static display helpers for quote screens. They turn numbers into strings with a fixed number of
 * decimals, add a leading "+" for positive changes, and shorten large values to 万 (ten thousand)
 * or 亿 (hundred million) units. They also pick a color or drawable from the sign of a change.
 * init() must run before getUpDownImage, because the image fields stay 0 until initQuoteColor sets
 * them. All number formatting goes through the shared DecimalFormat constants, which round
 * half-even.
 */
package com.fenbenex.live.stock;

import android.content.Context;

import com.fenbenex.live.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppInfo {

    public static final DecimalFormat df2 = new DecimalFormat("0.00");
    public static final DecimalFormat df3 = new DecimalFormat("0.000");
    public static final DecimalFormat df1 = new DecimalFormat("0.0");
    public static final DecimalFormat df0 = new DecimalFormat("0");

    public static int MYCOLOR_GRAY;
    public static int MYCOLOR_RED;
    public static int MYCOLOR_GREEN;

    public static int IMAGE_RED;
    public static int IMAGE_GREEN;
    public static int IMAGE_GRAY;

    public static int SYSTEM_STATE_HEIGHT = 38;

    public static void init(Context c) {
        initQuoteColor(c);
    }

    public static void initQuoteColor(Context c) {
        c.getResources();
        MYCOLOR_GRAY = 0xff6c6c6c;
        MYCOLOR_RED = 0xfff24839;
        MYCOLOR_GREEN = 0xff20ab40;

        IMAGE_RED = R.drawable.buttonshape_f24439_full;
        IMAGE_GREEN = R.drawable.buttonshape_1fbf6b;
        IMAGE_GRAY = R.drawable.buttonshape_6c6c6c;
    }

    /**
     * Same output as getPercentage: 1.234 gives "+1.23%" and -0.5 gives "-0.50%".
     */
    public static String getStopPercentage(double percentage, double price) {
        String result = df2.format(percentage) + "%";
        if (percentage > 0)
            result = "+" + result;
        return result;
    }

    /**
     * Zero gets no sign: 0 gives "0.00%".
     */
    public static String getPercentage(double percentage) {
        String result = df2.format(percentage) + "%";
        if (percentage > 0)
            result = "+" + result;
        return result;
    }

    /**
     * A length of 3 or 1 picks that many decimals, and any other value uses 2. For example, (0.5,
     * 3) gives "+0.500".
     */
    public static String DiffDoubleToString(double data, int length) {
        String result;
        if (length == 3) {
            result = df3.format(data);
        } else if (length == 1) {
            result = df1.format(data);
        } else {
            result = df2.format(data);
        }
        if (data > 0)
            result = "+" + result;
        return result;
    }

    /**
     * A price of exactly 0 shows as "--"; otherwise decimals are chosen as in DiffDoubleToString.
     */
    public static String PriceDoubleToString(double data, int length) {
        String result;
        if (data == 0)
            return "--";
        if (length == 3) {
            result = df3.format(data);
        } else if (length == 1) {
            result = df1.format(data);
        } else {
            result = df2.format(data);
        }
        return result;
    }

    /**
     * The decimals depend on how many characters the integer part takes, the minus sign included.
     * With index 4: 1234.56 gives "1235", 123.46 gives "123.5" and 12.346 gives "12.35"; -12.3
     * counts as the three characters of "-12", so it gets one decimal.
     */
    public static String formatVolByLength(double dou, int index) {
        String str = (int) dou + "";
        if (str.length() >= index) {
            str = df0.format(dou);
        } else if (str.length() == (index - 1)) {
            str = df1.format(dou);
        } else if (str.length() <= (index - 2)) {
            str = df2.format(dou);
        }
        return str;
    }

    /**
     * Like formatVolByLength, except that an integer part one character short of index also gets
     * no decimals, so 123.46 with index 4 gives "123".
     */
    public static String formatVolByLength2(double dou, int index) {
        String str = (int) dou + "";
        if (str.length() >= index) {
            str = df0.format(dou);
        } else if (str.length() == (index - 1)) {
            str = df0.format(dou);
        } else if (str.length() <= (index - 2)) {
            str = df2.format(dou);
        }
        return str;
    }


    /**
     * The 亿 branch divides by 1e8: 250000000 gives "2.50亿". Values from 1e5 up to 1e8 are divided
     * by 1e4; a result of 1000 or more keeps one decimal, so 12345678 gives "1234.6万", and 150000
     * gives "15.00万". Smaller values print as whole numbers.
     */
    public static String doubleToStringVol2(double data) {
        String result;
        if (data >= 100000000 || data <= -100000000) {
            data = data / 100000000.0;
            result = df2.format(data) + "亿";
        } else if (data >= 100000 || data <= -100000) {
            data = data / 10000.0;
            if (data >= 1000) {
                result = df1.format(data) + "万";
            } else {
                result = df2.format(data) + "万";
            }
        } else {
            result = df0.format(data);
        }
        return result;
    }

    /**
     * The input is multiplied by 10000 first, so 25 becomes 250000 and prints "25.00万". The
     * positive 亿 test is strict, so an input of exactly 10000 (1e8 after scaling) prints
     * "10000.00万".
     */
    public static String doubleToStringAmo(double data) {
        String result;
        data = data * 10000.0;
        if ((data) > 100000000 || (data) <= -100000000) {
            data = data / 100000000.0;
            result = df2.format(data) + "亿";
        } else if ((data) >= 100000 || (data) <= -100000) {
            data = data / 10000.0;
            result = df2.format(data) + "万";
        } else {
            result = df2.format(data);
        }
        return result;
    }

    /**
     * The scaled value goes through formatVolByLength with index 4. For example, 123456 becomes
     * 12.3456, whose integer part has two characters, so it prints "12.35万".
     */
    public static String doubleToStringVol(double data) {
        String result;
        if (data > 100000000 || data <= -100000000) {
            data = data / 100000000.0;
            result = formatVolByLength(data, 4) + "亿";
        } else if (data >= 10000 || data <= -10000) {
            data = data / 10000.0;
            result = formatVolByLength(data, 4) + "万";
        } else {
            result = formatVolByLength(data, 4);
        }
        return result;
    }

    /**
     * A value of 0, 1 or 2 picks that many decimals, and any other value, negative ones included,
     * picks three.
     */
    public static String doubleToStringVol(double data, int xiaoshu) {
        String result;
        DecimalFormat format = df2;
        if (xiaoshu == 0) {
            format = df0;
        } else if (xiaoshu == 1) {
            format = df1;
        } else if (xiaoshu == 2) {
            format = df2;
        } else {
            format = df3;
        }
        if (data > 100000000 || data <= -100000000) {
            data = data / 100000000.0;
            result = format.format(data) + "亿";
        } else if (data >= 10000 || data <= -10000) {
            data = data / 10000.0;
            result = format.format(data) + "万";
        } else {
            result = format.format(data);
        }
        return result;
    }

    /**
     * Unlike doubleToStringVol, values below 1e4 in size always print as whole numbers.
     */
    public static String doubleToStringVolInteger(double data, int positions) {
        String result;
        if (data > 100000000 || data <= -100000000) {
            data = data / 100000000.0;
            result = formatVolByLength(data, 4) + "亿";
        } else if (data >= 10000 || data <= -10000) {
            data = data / 10000.0;
            result = formatVolByLength(data, 4) + "万";
        } else {
            result = df0.format(data);
        }
        return result;
    }

    /**
     * Scales by 10000 like doubleToStringAmo, but formats through formatVolByLength2, so 万 and 亿
     * values with three integer digits show no decimals.
     */
    public static String doubleToStringMarketValue(double data) {
        String result;
        data = data * 10000.0;
        if ((data) > 100000000 || (data) <= -100000000) {
            data = data / 100000000.0;
            result = formatVolByLength2(data, 4) + "亿";
        } else if ((data) >= 100000 || (data) <= -100000) {
            data = data / 10000.0;
            result = formatVolByLength2(data, 4) + "万";
        } else {
            result = formatVolByLength2(data, 4);
        }
        return result;
    }

    /**
     * Same thresholds as doubleToStringVol, with two decimals for 万 and 亿 values and whole numbers
     * below 1e4.
     */
    public static String doubleToStringAmo_Ex(double data) {
        String result;
        if (data > 100000000 || data <= -100000000) {
            data = data / 100000000.0;
            result = df2.format(data) + "亿";
        } else if (data >= 10000 || data <= -10000) {
            data = data / 10000.0;
            result = df2.format(data) + "万";
        } else {
            result = df0.format(data);
        }
        return result;
    }

    /**
     * Scales exactly as the 万/亿 formatters do but adds no unit, so 25000 with positions 2 prints
     * "2.50"; the caller must add the unit itself.
     */
    public static String doubleToStringAmo_un_Unit(double data, int positions) {
        String result = "--";
        DecimalFormat format = df2;
        if (positions == 0) {
            format = df0;
        } else if (positions == 1) {
            format = df1;
        } else if (positions == 2) {
            format = df2;
        } else {
            format = df3;
        }
        if (data > 100000000 || data <= -100000000) {
            data = data / 100000000.0;
            result = format.format(data);
        } else if (data >= 10000 || data <= -10000) {
            data = data / 10000.0;
            result = format.format(data);
        } else {
            result = format.format(data);
        }
        return result;
    }

    public static String getFormatRefreshTime() {
        // HH is a 24-hour clock, so 14:05 shows as 14:05. Uses the
        // default time zone.
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Zero picks the gray drawable, a negative value the green one, and a positive value the red
     * one.
     */
    public static int getUpDownImage(double data) {
        int img = IMAGE_GRAY;
        if (data == 0) {
            img = IMAGE_GRAY;
        } else if (data < 0) {
            img = IMAGE_GREEN;
        } else {
            img = IMAGE_RED;
        }
        return img;
    }

    /**
     * Returns literal colors instead of reading the MYCOLOR fields, so changing those fields does
     * not affect this method.
     */
    public static int getUpDownColor(double data) {
        int color;
        if (data == 0) {
            color = 0xff6c6c6c;
        } else if (data < 0) {
            color = 0xff20ab40;
        } else {
            color = 0xfff24a38;
        }
        return color;
    }

}
