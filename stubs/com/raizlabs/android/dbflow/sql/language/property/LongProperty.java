/*
 * Small replacement of DBFlow's LongProperty, holding only the members this app calls: a long
 * column, used for the tables' id.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public class LongProperty extends Property<Long> {

    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
