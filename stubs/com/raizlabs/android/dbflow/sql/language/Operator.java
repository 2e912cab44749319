/*
 * Small replacement of DBFlow's Operator, holding only what this app needs: a column equal to a
 * value, which goes to SQLite as a bind argument.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator implements SQLOperator {
    private final String columnName;
    private final Object value;

    /**
     * columnName is the quoted column, e.g. "`code`".
     */
    public Operator(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        if (value == null) {
            // A null cannot be bound as a query argument; equal-to-null is written as IS NULL.
            query.append(columnName).append(" IS NULL");
        } else {
            // Arguments go as text; SQLite converts them to the column's numeric affinity.
            query.append(columnName).append("=?");
            args.add(String.valueOf(value));
        }
    }
}
