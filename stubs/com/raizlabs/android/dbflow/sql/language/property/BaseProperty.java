/*
 * Small replacement of DBFlow's BaseProperty, holding only the members this app calls: a column of
 * a table, named in backticks.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public abstract class BaseProperty implements IProperty {
    private final String columnName;

    /**
     * The table class is taken as the generated code passes it; the column name alone is used.
     */
    protected BaseProperty(Class<?> table, String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return columnName;
    }

    /**
     * The ContentValues key of this column, e.g. "`code`".
     */
    public String getCursorKey() {
        return columnName;
    }
}
