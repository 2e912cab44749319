/*
 * Small replacement of DBFlow's Property, holding only the members this app calls: a typed column
 * that builds an equality condition.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /**
     * "`column`=?" with value as its bind argument.
     */
    public Operator eq(T value) {
        return new Operator(getQuery(), value);
    }
}
