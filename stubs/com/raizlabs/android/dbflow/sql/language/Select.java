/*
 * Small replacement of DBFlow's Select, holding only the members this app calls: SELECT of the
 * given properties (all columns when none) from a table.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String columns;

    public Select(IProperty... properties) {
        columns = Method.join(properties);
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns, table);
    }
}
