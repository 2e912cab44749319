/*
 * Small replacement of DBFlow's QueryBuilder, holding only the members this app calls: adding and
 * removing the backticks around a table or column name.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * "id" becomes "`id`"; a name already in backticks is returned as it is.
     */
    public static String quoteIfNeeded(String name) {
        return isQuoted(name) ? name : "`" + name + "`";
    }

    /**
     * "`id`" becomes "id"; a name without backticks is returned as it is.
     */
    public static String stripQuotes(String name) {
        return isQuoted(name) ? name.substring(1, name.length() - 1) : name;
    }

    private static boolean isQuoted(String name) {
        return name.length() > 1 && name.startsWith("`") && name.endsWith("`");
    }
}
