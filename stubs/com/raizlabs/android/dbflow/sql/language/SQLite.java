/*
 * Small replacement of DBFlow's SQLite entry point, holding only the members this app calls: the
 * start of a select, a count or a delete.
 */
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /**
     * SELECT * ...
     */
    public static Select select() {
        return new Select();
    }

    /**
     * SELECT COUNT(*) ...
     */
    public static Select selectCountOf() {
        return new Select(Method.count());
    }

    /**
     * DELETE ...
     */
    public static Delete delete() {
        return new Delete();
    }
}
