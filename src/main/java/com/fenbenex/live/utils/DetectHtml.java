package com.fenbenex.live.utils;

import java.util.regex.Pattern;

/**
 * @描述 判断文本是否为HTML
 */
public class DetectHtml {

    /**
     * An opening, closing or self-closing tag, or a named or numeric entity such as &amp;nbsp;.
     */
    private static final Pattern HTML = Pattern.compile(
            "</?[a-zA-Z][a-zA-Z0-9]*(\\s+[^<>]*)?/?>|&[a-zA-Z][a-zA-Z0-9]*;|&#[0-9]+;|&#[xX][0-9a-fA-F]+;");

    /**
     * True when the text holds a tag or an entity anywhere; null is not HTML.
     */
    public static boolean isHtml(String text) {
        return text != null && HTML.matcher(text).find();
    }
}
