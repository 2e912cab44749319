/*
 * Maps AskStockCodeTable models to and from rows of a SQLite table that has an id key and three
 * text columns, filling in the DBFlow ModelAdapter base class. Two binding paths share one column
 * order. The insert path leaves id out so the database assigns it, and updateAutoIncrement then
 * copies the new id into the model. The full path binds id first and shifts the other columns by
 * one. loadFromCursor reads a row back into a model, and exists checks the key with a count query
 * built from getPrimaryConditionClause.
 */
package com.fenbenex.live.database.livedatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class AskStockCodeTable_Adapter extends ModelAdapter<AskStockCodeTable> {
    public AskStockCodeTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<AskStockCodeTable> getModelClass() {
        return AskStockCodeTable.class;
    }

    public final String getTableName() {
        return "`AskStockCodeTable`";
    }

    /**
     * Receives the row id the database chose for an insert that left id out, so the model then
     * carries its key; the Number is narrowed with longValue.
     */
    public final void updateAutoIncrement(AskStockCodeTable model, Number id) {
        model.id = id.longValue();
    }

    public final Number getAutoIncrementingId(AskStockCodeTable model) {
        return model.id;
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final IProperty[] getAllColumnProperties() {
        return AskStockCodeTable_Table.ALL_COLUMN_PROPERTIES;
    }

    /**
     * Binds the three text columns but never id, so an insert built from these values lets SQLite
     * assign the key; a null field is stored as SQL NULL rather than skipped, so each column is
     * always present in the values.
     */
    public final void bindToInsertValues(ContentValues values, AskStockCodeTable model) {
        if (model.stock_code != null) {
            values.put(AskStockCodeTable_Table.stock_code.getCursorKey(), model.stock_code);
        } else {
            values.putNull(AskStockCodeTable_Table.stock_code.getCursorKey());
        }
        if (model.stock_name != null) {
            values.put(AskStockCodeTable_Table.stock_name.getCursorKey(), model.stock_name);
        } else {
            values.putNull(AskStockCodeTable_Table.stock_name.getCursorKey());
        }
        if (model.stock_name_pinyin != null) {
            values.put(AskStockCodeTable_Table.stock_name_pinyin.getCursorKey(), model.stock_name_pinyin);
        } else {
            values.putNull(AskStockCodeTable_Table.stock_name_pinyin.getCursorKey());
        }
    }

    /**
     * Puts id ahead of the other columns so the values describe the whole row, including id 0 when
     * the model has no key yet.
     */
    public final void bindToContentValues(ContentValues values, AskStockCodeTable model) {
        values.put(AskStockCodeTable_Table.id.getCursorKey(), Long.valueOf(model.id));
        bindToInsertValues(values, model);
    }

    /**
     * Placeholder positions are start+1 to start+3. With start 0 they fill the three ? of
     * getInsertStatementQuery, and with start 1 they fill positions 2 to 4 of
     * getCompiledStatementQuery, after id.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, AskStockCodeTable model, int start) {
        if (model.stock_code != null) {
            statement.bindString(start + 1, model.stock_code);
        } else {
            statement.bindNull(start + 1);
        }
        if (model.stock_name != null) {
            statement.bindString(start + 2, model.stock_name);
        } else {
            statement.bindNull(start + 2);
        }
        if (model.stock_name_pinyin != null) {
            statement.bindString(start + 3, model.stock_name_pinyin);
        } else {
            statement.bindNull(start + 3);
        }
    }

    /**
     * Binds id at position 1 and passes start 1 so stock_code lands at position 2, matching the
     * column order of getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement statement, AskStockCodeTable model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `AskStockCodeTable`(`stock_code`,`stock_name`,`stock_name_pinyin`) VALUES (?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AskStockCodeTable`(`id`,`stock_code`,`stock_name`,`stock_name_pinyin`) VALUES (?,?,?,?)";
    }

    /**
     * As an INTEGER primary key, id takes the SQLite row id when an insert leaves it out, which
     * the insert query depends on.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AskStockCodeTable`(`id` INTEGER,`stock_code` TEXT,`stock_name` TEXT,`stock_name_pinyin` TEXT, PRIMARY KEY(`id`));";
    }

    /**
     * Each column is looked up by name, so a cursor with fewer columns still works. A missing
     * column or SQL NULL resets the field to 0 or null, so a reused model keeps no value from an
     * earlier row.
     */
    public final void loadFromCursor(Cursor cursor, AskStockCodeTable model) {
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getLong(indexid);
        } else {
            model.id = 0;
        }
        int indexstock_code = cursor.getColumnIndex("stock_code");
        if (indexstock_code != -1 && !cursor.isNull(indexstock_code)) {
            model.stock_code = cursor.getString(indexstock_code);
        } else {
            model.stock_code = null;
        }
        int indexstock_name = cursor.getColumnIndex("stock_name");
        if (indexstock_name != -1 && !cursor.isNull(indexstock_name)) {
            model.stock_name = cursor.getString(indexstock_name);
        } else {
            model.stock_name = null;
        }
        int indexstock_name_pinyin = cursor.getColumnIndex("stock_name_pinyin");
        if (indexstock_name_pinyin != -1 && !cursor.isNull(indexstock_name_pinyin)) {
            model.stock_name_pinyin = cursor.getString(indexstock_name_pinyin);
        } else {
            model.stock_name_pinyin = null;
        }
    }

    /**
     * An id of 0 or less counts as never saved and returns false without a query. Otherwise it
     * counts rows with that id; for example, id 7 exists when at least one row has id 7.
     */
    public final boolean exists(AskStockCodeTable model, DatabaseWrapper wrapper) {
        return model.id > 0 && new Select(Method.count(new IProperty[0])).from(AskStockCodeTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    public final ConditionGroup getPrimaryConditionClause(AskStockCodeTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(AskStockCodeTable_Table.id.eq(model.id));
        return clause;
    }

    public final AskStockCodeTable newInstance() {
        return new AskStockCodeTable();
    }

    public final BaseProperty getProperty(String columnName) {
        return FlowManager.getModelAdapter(AskStockCodeTable.class).getProperty(columnName);
    }
}
