/*
 * Maps StockTable objects to and from the `StockTable` SQLite table under DBFlow's ModelAdapter
 * contract. Seven static Property objects describe the columns and back getProperty and
 * getAllColumnProperties. Saving uses either ContentValues or a prepared statement, and the
 * binding positions in bindToInsertStatement and bindToStatement must follow the column lists in
 * getInsertStatementQuery and getCompiledStatementQuery exactly. loadFromCursor reads a row back
 * by column name. The id column is the only key; unlike StockHolderTable, the creation query
 * declares no UNIQUE constraint, so several rows may share a stock_code.
 */
package com.fenbenex.live.database.livedatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class StockTable_Table extends ModelAdapter<StockTable> {

    /**
     * Typed column handles for building queries; the string names must equal the column names in
     * getCreationQuery.
     */
    public static final LongProperty id = new LongProperty(StockTable.class, "id");
    public static final Property<String> stock_code = new Property<String>(StockTable.class, "stock_code");
    public static final Property<String> stock_name = new Property<String>(StockTable.class, "stock_name");
    public static final Property<Integer> market_type = new Property<Integer>(StockTable.class, "market_type");
    public static final Property<Integer> type = new Property<Integer>(StockTable.class, "type");
    public static final Property<Integer> status = new Property<Integer>(StockTable.class, "status");
    public static final Property<String> pin_yin = new Property<String>(StockTable.class, "pin_yin");

    /**
     * Same order as the table's columns; the array is shared, not copied, by
     * getAllColumnProperties.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, stock_code, stock_name, market_type, type, status, pin_yin};
    @Override
    public final Class<StockTable> getModelClass() { return StockTable.class; }
    @Override
    public final BaseProperty getProperty(String name) {
        // Backticks are added when absent, so "pin_yin" and "`pin_yin`" both match; an unknown
        // name throws IllegalArgumentException instead of returning null.
        String quotedName = QueryBuilder.quoteIfNeeded(name);
        switch(quotedName){
            case "`id`":{
                return id;
            }
            case "`stock_code`":{
                return stock_code;
            }
            case "`stock_name`":{
                return stock_name;
            }
            case "`market_type`":{
                return market_type;
            }
            case "`type`":{
                return type;
            }
            case "`status`":{
                return status;
            }
            case "`pin_yin`":{
                return pin_yin;
            }
            default:{
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
    /**
     * Stores the key produced by an insert into the model as a long.
     */
    @Override
    public final void updateAutoIncrement(StockTable model, Number id) {
        model.id = id.longValue();
    }
    /**
     * Current key of the model; 0 until a key has been assigned or loaded.
     */
    @Override
    public final Number getAutoIncrementingId(StockTable model) { return model.id; }
    @Override
    public final String getAutoIncrementingColumnName() { return "id"; }
    @Override
    public final IProperty[] getAllColumnProperties() { return ALL_COLUMN_PROPERTIES; }
    @Override
    public final String getTableName() { return "`StockTable`"; }
    public StockTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) { super(databaseDefinition);}
    @Override
    public final void bindToInsertValues(ContentValues values, StockTable model) {
        // Insert values skip id so SQLite picks the key; null fields become SQL NULL.
        values.put("`stock_code`", model.stock_code != null ? model.stock_code : null);
        values.put("`stock_name`", model.stock_name != null ? model.stock_name : null);
        values.put("`market_type`", model.market_type != null ? model.market_type : null);
        values.put("`type`", model.type != null ? model.type : null);
        values.put("`status`", model.status != null ? model.status : null);
        values.put("`pin_yin`", model.pin_yin != null ? model.pin_yin : null);
    }
    @Override
    public final void bindToContentValues(ContentValues values, StockTable model) {
        // Adds id ahead of the other columns, so these values carry the model's existing key.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, StockTable model, int start) {
        // Each column binds at start plus its position: start 0 gives placeholders 1 to 6 for
        // getInsertStatementQuery, start 1 gives 2 to 7 after id in bindToStatement. market_type,
        // type and status are Integers widened to long; a null binds SQL NULL.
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
        if (model.market_type != null) {
            statement.bindLong(start + 3, model.market_type);
        } else {
            statement.bindNull(start + 3);
        }
        if (model.type != null) {
            statement.bindLong(start + 4, model.type);
        } else {
            statement.bindNull(start + 4);
        }
        if (model.status != null) {
            statement.bindLong(start + 5, model.status);
        } else {
            statement.bindNull(start + 5);
        }
        if (model.pin_yin != null) {
            statement.bindString(start + 6, model.pin_yin);
        } else {
            statement.bindNull(start + 6);
        }
    }
    @Override
    public final void bindToStatement(DatabaseStatement statement, StockTable model) {
        // Placeholder 1 is id, matching the first column of getCompiledStatementQuery; the
        // remaining six follow through bindToInsertStatement with start 1.
        statement.bindLong(1 , model.id);
        bindToInsertStatement(statement, model, 1);
    }
    @Override
    public final void loadFromCursor(Cursor cursor, StockTable model) {
        // A column missing from the cursor (index -1) and a NULL value are treated alike: id
        // becomes 0 and every other field null. Integer columns are read with getInt, mirroring
        // the long binding on write.
        int index_id = cursor.getColumnIndex("id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = 0;
        }
        int index_stock_code = cursor.getColumnIndex("stock_code");
        if(index_stock_code != -1 && !cursor.isNull(index_stock_code)) {
            model.stock_code = cursor.getString(index_stock_code);
        } else {
            model.stock_code = null;
        }
        int index_stock_name = cursor.getColumnIndex("stock_name");
        if(index_stock_name != -1 && !cursor.isNull(index_stock_name)) {
            model.stock_name = cursor.getString(index_stock_name);
        } else {
            model.stock_name = null;
        }
        int index_market_type = cursor.getColumnIndex("market_type");
        if(index_market_type != -1 && !cursor.isNull(index_market_type)) {
            model.market_type = cursor.getInt(index_market_type);
        } else {
            model.market_type = null;
        }
        int index_type = cursor.getColumnIndex("type");
        if(index_type != -1 && !cursor.isNull(index_type)) {
            model.type = cursor.getInt(index_type);
        } else {
            model.type = null;
        }
        int index_status = cursor.getColumnIndex("status");
        if(index_status != -1 && !cursor.isNull(index_status)) {
            model.status = cursor.getInt(index_status);
        } else {
            model.status = null;
        }
        int index_pin_yin = cursor.getColumnIndex("pin_yin");
        if(index_pin_yin != -1 && !cursor.isNull(index_pin_yin)) {
            model.pin_yin = cursor.getString(index_pin_yin);
        } else {
            model.pin_yin = null;
        }
    }
    @Override
    public final boolean exists(StockTable model, DatabaseWrapper wrapper) {
        // The check on id > 0 short-circuits, so an unsaved model returns false without touching
        // the database; otherwise a count over rows with that id decides.
        return model.id > 0 && SQLite.selectCountOf()
        .from(StockTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }
    @Override
    public final ConditionGroup getPrimaryConditionClause(StockTable model) {
        // Condition on the key column only, giving `id` = model.id for exists to count against.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }
    @Override
    public final String getInsertStatementQuery() {
        // Six placeholders covering every column except id, filled by bindToInsertStatement with
        // start 0.
        return "INSERT INTO `StockTable`(`stock_code`,`stock_name`,`market_type`,`type`,`status`,`pin_yin`) VALUES (?,?,?,?,?,?)";
    }
    @Override
    public final String getCompiledStatementQuery() {
        // Seven placeholders with id first, in the order bindToStatement binds them.
        return "INSERT INTO `StockTable`(`id`,`stock_code`,`stock_name`,`market_type`,`type`,`status`,`pin_yin`) VALUES (?,?,?,?,?,?,?)";
    }
    @Override
    public final String getCreationQuery() {
        // `id` INTEGER PRIMARY KEY makes id the rowid alias that SQLite fills in when an insert
        // omits it; no other column is constrained, so duplicate stocks are stored as separate
        // rows.
        return "CREATE TABLE IF NOT EXISTS `StockTable`(`id` INTEGER,`stock_code` TEXT,`stock_name` TEXT,`market_type` INTEGER,`type` INTEGER,`status` INTEGER,`pin_yin` TEXT, PRIMARY KEY(`id`));";
    }

    @Override
    public final StockTable newInstance() {
        // Blank StockTable for the adapter to populate, for example through loadFromCursor.
        return new StockTable();
    }
}
