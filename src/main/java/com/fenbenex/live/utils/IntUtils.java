package com.fenbenex.live.utils;

/**
 * @描述 整数工具
 */
public class IntUtils {

    /**
     * Number of characters of the decimal text of x, e.g. 2 for 30 and 3 for -5.
     */
    public static int sizeOfInt(int x) {
        return String.valueOf(x).length();
    }
}
