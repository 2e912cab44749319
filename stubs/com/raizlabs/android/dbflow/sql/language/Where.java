/*
 * Small replacement of DBFlow's Where, holding only the members this app calls: more AND
 * conditions, and running the statement of the From it belongs to.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Where<T> {
    private final From<T> from;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        from.and(condition);
        return this;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public T querySingle() {
        return from.querySingle();
    }

    /**
     * Runs the statement, e.g. the delete of SQLite.delete().from(...).where(...).
     */
    public void execute() {
        from.execute();
    }

    /**
     * For a count select: the number of matching rows, read through wrapper.
     */
    public long count(DatabaseWrapper wrapper) {
        return from.count(wrapper);
    }

    /**
     * For a count select: whether at least one row matches.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        return from.count(wrapper) > 0;
    }
}
