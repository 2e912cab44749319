/*
 * Formats numbers for display. It produces fixed-decimal strings through four shared DecimalFormat
 * patterns, signed differences and percentages, values scaled by 10000 or 100000000 with 万 or 亿
 * suffixes, compact read counts, a colour chosen by sign, and the decimal digit count of an int.
 */
package com.fenbenex.live.utils;

import java.text.DecimalFormat;

/**
 * 用于格式化Number的工具类
 */

public class NumberUtils {

	public static final DecimalFormat df3 = new DecimalFormat("0.000");
	public static final DecimalFormat df2 = new DecimalFormat("0.00");
	public static final DecimalFormat df1 = new DecimalFormat("0.0");
	public static final DecimalFormat df0 = new DecimalFormat("0");

	/**
	 * Trims only when a dot appears after the first character: 1.500 becomes 1.5, and 2.00 becomes
	 * 2. and then 2. Both 100 and .50 stay as given.
	 */
	public static String subZeroAndDot(String numStr) {
		if (numStr.indexOf(".") > 0) {
			numStr = numStr.replaceAll("0+?$", "");
			// 如果最后一位为一个点，则去掉点
			numStr = numStr.replaceAll("[.]$", "");
		}
		return numStr;
	}

	/**
	 * Precision 3, 2 or 1 picks the matching pattern. Any other value, zero or negative included,
	 * rounds to a whole number; for example, 2.5 with precision 5 gives 2 under half-even
	 * rounding.
	 */
	public static String doubleToString(double value, int precision) {
		if (precision == 3) {
			return df3.format(value);
		} else if (precision == 2) {
			return df2.format(value);
		} else if (precision == 1) {
			return df1.format(value);
		} else
			return df0.format(value);
	}

	// 当value为0时，显示“--”。
	public static String doubleToString2(double value, int precision) {
		if(value==0)
			return "--";
		if (precision == 3) {
			return df3.format(value);
		} else if (precision == 2) {
			return df2.format(value);
		} else if (precision == 1) {
			return df1.format(value);
		} else
			return df0.format(value);
	}

	public static String diffDoubleToString(double value, int precision) {
		String sRet;
		if (precision == 3) {
			sRet = df3.format(value);
		} else if (precision == 2) {
			sRet = df2.format(value);
		} else if (precision == 1) {
			sRet = df1.format(value);
		}else
			sRet = df0.format(value);

		// Only values above zero get a plus sign: negatives keep the formatter's minus and zero
		// stays unsigned. Note that 0.001 at precision 2 still becomes +0.00.
		if (value > 0) {
			sRet = "+" + sRet;
		}
		return sRet;
	}

	public static String getPercent(double value) {
		StringBuilder sb = new StringBuilder();
		sb.append(df2.format(value));
		sb.append("%");
		return sb.toString();
	}

	public static String getDiffPercent(double value) {
		StringBuilder sb = new StringBuilder();
		sb.append(df2.format(value));
		sb.append("%");
		String sRet = sb.toString();
		if (value > 0) {
			sRet = "+" + sRet;
		}

		return sRet;
	}

	// 当value为0时，显示“--”。
	public static String getPercent2(double value) {
		if(value == 0)
			return "--";
		StringBuilder sb = new StringBuilder();
		sb.append(df2.format(value));
		sb.append("%");
		return sb.toString();
	}

	public static int getColor(double value) {
		return getColor(value, 0xFF333333);
	}

	/**
	 * Exact zero gives the default colour; negatives and positives each get their own fixed ARGB
	 * value.
	 */
	public static int getColor(double value, int defaultColor) {
		if (value == 0)
			return defaultColor;
		else if (value < 0.0)
			return 0xFF20AB40;
		else
			return 0xFFF24638;
	}

	public static String doubleToTenThousand(double value) {
		return df2.format(value / 10000.0);
	}

	public static String doubleToOneHundredMillion(double value) {
		return df2.format(value / 100000000.0);
	}

	/**
	 * The thresholds apply to the magnitude: 123456789 gives 1.23亿, -56789 gives -5.68万, and 9999
	 * gives 9999.00.
	 */
	public static String doubleToVol(double value) {
		if (value >= 100000000 || value <= -100000000) {
			return df2.format(value / 100000000.0) + "亿";
		} else if (value >= 10000 || value <= -10000) {
			return df2.format(value / 10000.0) + "万";
		} else
			return df2.format(value);
	}

    /**
     * 阅读量显示  8.8k 、 3.5w10w以上 10w+
     * @param count 阅读量
     * @return
     */
    public static String intToReadCount(int count){
        // Only counts above 100000 give 10w+. Exactly 100000 gives 10.0w, 35000 gives 3.5w and
        // 8800 gives 8.8k.
        if(count>100000){
            return "10w+";
        }else{
            if (count>=10000){
                return df1.format(count / 10000.0)+"w";
            }else if(count>=1000){
                return df1.format(count / 1000.0)+"k";
            }else{
                return String.valueOf(count);
            }
        }
    }

    public static final int[] sizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999,
            99999999, 999999999, Integer.MAX_VALUE};

    /**
     * Returns the position of the first table entry that n fits under, which is its decimal digit
     * count: 12345 stops at 99999, index 4, giving 5. Every n up to 9, negatives included, gives
     * 1.
     */
    public static int sizeOfInt(int n){
        for (int i = 0; ; i++){
            if (n <= sizeTable[i])
                return i+1;

        }
    }

}
