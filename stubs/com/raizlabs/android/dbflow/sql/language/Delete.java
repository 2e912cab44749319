/*
 * Small replacement of DBFlow's Delete, holding only the members this app calls: DELETE from a
 * table, run by execute() on the From or its Where.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
