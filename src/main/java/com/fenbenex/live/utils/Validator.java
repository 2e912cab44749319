package com.fenbenex.live.utils;

import java.util.regex.Pattern;

/**
 * @描述 格式校验
 */
public class Validator {

    /**
     * An http, https or ftp link; find() locates one inside other text, such as an HTML title.
     */
    public static final Pattern urlPatten = Pattern.compile(
            "(https?|ftp)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");

    /**
     * True when the whole string is one link that urlPatten matches.
     */
    public static boolean isUrl(String str) {
        return urlPatten.matcher(str).matches();
    }

    /**
     * True when the string is made of decimal digits only, e.g. a room number.
     */
    public static boolean isNumber(String str) {
        return NUMBER.matcher(str).matches();
    }
}
