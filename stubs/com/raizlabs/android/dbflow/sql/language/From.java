/*
 * Small replacement of DBFlow's From, holding only the members this app calls. It builds
 * "<statement> FROM `Table` [WHERE ...]", with every value as a bind argument, and runs it on the
 * table's database. Where adds to the same conditions.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    private final String statement;
    private final Class<T> table;
    private final ConditionGroup conditions = ConditionGroup.clause();

    /**
     * statement is what comes before FROM, e.g. "SELECT *", "SELECT COUNT(*)" or "DELETE".
     */
    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return new Where<>(this);
    }

    /**
     * The first column of the first row as a long, on the table's database; for a
     * selectCountOf() that is the number of matching rows.
     */
    public long count() {
        return count(getDatabase());
    }

    /**
     * Runs the select through wrapper and hands its cursor over with the table's adapter.
     */
    public CursorResult<T> queryResults(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper);
        // A cursor runs its query when first read; reading the count does it here, on this thread
        // and inside its transaction, rather than where the rows are later read.
        cursor.getCount();
        return new CursorResult<>(getAdapter(), cursor);
    }

    void and(SQLOperator condition) {
        conditions.and(condition);
    }

    long count(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The first matching row loaded into a new model, or null when none matches.
     */
    T querySingle() {
        Cursor cursor = query(getDatabase());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ModelAdapter<T> adapter = getAdapter();
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs a statement that returns no rows, such as a delete.
     */
    void execute() {
        List<String> args = new ArrayList<>();
        String sql = buildQuery(args);
        getDatabase().execSQL(sql, args.toArray());
    }

    private Cursor query(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String sql = buildQuery(args);
        return wrapper.rawQuery(sql, args.toArray(new String[0]));
    }

    private String buildQuery(List<String> args) {
        StringBuilder query = new StringBuilder(statement)
                .append(" FROM ").append(getAdapter().getTableName());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private ModelAdapter<T> getAdapter() {
        return FlowManager.getModelAdapter(table);
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }
}
