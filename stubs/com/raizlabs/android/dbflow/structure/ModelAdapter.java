/*
 * Small replacement of DBFlow's ModelAdapter (with the members of its base adapters folded in),
 * holding only what this app and its generated *_Table classes use. The abstract methods are the
 * ones the generated classes override; save() runs them on the table's database.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /**
     * Backtick-quoted, e.g. "`MyStockTable`".
     */
    public abstract String getTableName();

    public abstract BaseProperty getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    /**
     * INSERT without the id column, bound by bindToInsertStatement from position 1.
     */
    public abstract String getInsertStatementQuery();

    /**
     * INSERT with the id column first, bound by bindToStatement.
     */
    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    /**
     * Updates the model's row when exists() finds it; otherwise inserts it. Returns whether a row
     * was written.
     */
    public boolean save(T model) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        if (exists(model, wrapper)) {
            return update(model, wrapper);
        }
        return insert(model, wrapper) != -1;
    }

    /**
     * A model without an id is inserted without one, and the id SQLite assigns is written back; a
     * model that has one keeps it.
     */
    private long insert(T model, DatabaseWrapper wrapper) {
        Number id = getAutoIncrementingId(model);
        boolean hasId = id != null && id.longValue() > 0;
        DatabaseStatement statement = wrapper.compileStatement(
                hasId ? getCompiledStatementQuery() : getInsertStatementQuery());
        try {
            if (hasId) {
                bindToStatement(statement, model);
            } else {
                bindToInsertStatement(statement, model, 0);
            }
            long rowId = statement.executeInsert();
            if (rowId != -1) {
                updateAutoIncrement(model, rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }

    private boolean update(T model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendConditionToQuery(where, args);
        return wrapper.update(getTableName(), values, where.toString(),
                args.toArray(new String[0])) > 0;
    }
}
