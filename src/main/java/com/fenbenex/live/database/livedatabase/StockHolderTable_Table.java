/*
 * Maps StockHolderTable objects to and from the `StockHolderTable` SQLite table through DBFlow's
 * ModelAdapter contract. Static Property objects name the six columns for building queries, and
 * getProperty resolves a column name to one of them. Writes go either through ContentValues
 * (bindToInsertValues, bindToContentValues) or through prepared statements (bindToInsertStatement,
 * bindToStatement), whose placeholder positions must line up with getInsertStatementQuery and
 * getCompiledStatementQuery. Reads go through loadFromCursor. The id column is the key: inserts
 * leave it out so SQLite assigns it, updateAutoIncrement copies it back into the model, and exists
 * and getPrimaryConditionClause match on it.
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

public final class StockHolderTable_Table extends ModelAdapter<StockHolderTable> {

    /**
     * Column handles used to build typed conditions such as id.eq(5); each name must match a
     * column in getCreationQuery.
     */
    public static final LongProperty id = new LongProperty(StockHolderTable.class, "id");
    public static final Property<String> stock_code = new Property<String>(StockHolderTable.class, "stock_code");
    public static final Property<String> stock_name = new Property<String>(StockHolderTable.class, "stock_name");
    public static final Property<Integer> market_type = new Property<Integer>(StockHolderTable.class, "market_type");
    public static final Property<String> org_code = new Property<String>(StockHolderTable.class, "org_code");
    public static final Property<String> org_name = new Property<String>(StockHolderTable.class, "org_name");

    /**
     * Kept in table column order; getAllColumnProperties hands out this same shared array rather
     * than a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, stock_code, stock_name, market_type, org_code, org_name};
    @Override
    public final Class<StockHolderTable> getModelClass() { return StockHolderTable.class; }
    @Override
    public final BaseProperty getProperty(String name) {
        // quoteIfNeeded adds backticks when they are missing, so "org_code" and "`org_code`" reach
        // the same case; any other name, including a column of another table, throws.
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
            case "`org_code`":{
                return org_code;
            }
            case "`org_name`":{
                return org_name;
            }
            default:{
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
    /**
     * Copies the key SQLite assigned during an insert back into the model, narrowing whatever
     * Number arrives to long.
     */
    @Override
    public final void updateAutoIncrement(StockHolderTable model, Number id) {
        model.id = id.longValue();
    }
    /**
     * Reports the current key; 0 means the model has not been given one yet.
     */
    @Override
    public final Number getAutoIncrementingId(StockHolderTable model) { return model.id; }
    @Override
    public final String getAutoIncrementingColumnName() { return "id"; }
    @Override
    public final IProperty[] getAllColumnProperties() { return ALL_COLUMN_PROPERTIES; }
    @Override
    public final String getTableName() { return "`StockHolderTable`"; }
    public StockHolderTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) { super(databaseDefinition);}
    @Override
    public final void bindToInsertValues(ContentValues values, StockHolderTable model) {
        // id is left out so that SQLite assigns the key on insert; a null field is stored as SQL
        // NULL.
        values.put("`stock_code`", model.stock_code != null ? model.stock_code : null);
        values.put("`stock_name`", model.stock_name != null ? model.stock_name : null);
        values.put("`market_type`", model.market_type != null ? model.market_type : null);
        values.put("`org_code`", model.org_code != null ? model.org_code : null);
        values.put("`org_name`", model.org_name != null ? model.org_name : null);
    }
    @Override
    public final void bindToContentValues(ContentValues values, StockHolderTable model) {
        // Unlike bindToInsertValues, this also writes id, so the values address the model's
        // existing key.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, StockHolderTable model, int start) {
        // Positions are offset by start: with start 0 the five values fill placeholders 1 to 5 of
        // getInsertStatementQuery, and bindToStatement passes 1 so they fill 2 to 6 after id.
        // market_type is widened from Integer to long for binding.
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
        if (model.org_code != null) {
            statement.bindString(start + 4, model.org_code);
        } else {
            statement.bindNull(start + 4);
        }
        if (model.org_name != null) {
            statement.bindString(start + 5, model.org_name);
        } else {
            statement.bindNull(start + 5);
        }
    }
    @Override
    public final void bindToStatement(DatabaseStatement statement, StockHolderTable model) {
        // id must sit at placeholder 1 to match getCompiledStatementQuery; an id of 0 is bound as
        // the number 0, not as NULL.
        statement.bindLong(1 , model.id);
        bindToInsertStatement(statement, model, 1);
    }
    @Override
    public final void loadFromCursor(Cursor cursor, StockHolderTable model) {
        // Columns are found by name, so any projection order works. getColumnIndex gives -1 for a
        // column the query did not select, and both that and a NULL value reset id to 0 and the
        // other fields to null, overwriting what the model held.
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
        int index_org_code = cursor.getColumnIndex("org_code");
        if(index_org_code != -1 && !cursor.isNull(index_org_code)) {
            model.org_code = cursor.getString(index_org_code);
        } else {
            model.org_code = null;
        }
        int index_org_name = cursor.getColumnIndex("org_name");
        if(index_org_name != -1 && !cursor.isNull(index_org_name)) {
            model.org_name = cursor.getString(index_org_name);
        } else {
            model.org_name = null;
        }
    }
    @Override
    public final boolean exists(StockHolderTable model, DatabaseWrapper wrapper) {
        // An id of 0 or less counts as never saved, so no query runs; otherwise a count of rows
        // matching the key decides.
        return model.id > 0 && SQLite.selectCountOf()
        .from(StockHolderTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }
    @Override
    public final ConditionGroup getPrimaryConditionClause(StockHolderTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Matches on the key alone, `id` = model.id, which is the condition exists counts against.
        clause.and(id.eq(model.id));
        return clause;
    }
    @Override
    public final String getInsertStatementQuery() {
        // Five placeholders, filled by bindToInsertStatement with start 0.
        return "INSERT INTO `StockHolderTable`(`stock_code`,`stock_name`,`market_type`,`org_code`,`org_name`) VALUES (?,?,?,?,?)";
    }
    @Override
    public final String getCompiledStatementQuery() {
        // Six placeholders: id first, then the remaining columns bound by bindToStatement.
        return "INSERT INTO `StockHolderTable`(`id`,`stock_code`,`stock_name`,`market_type`,`org_code`,`org_name`) VALUES (?,?,?,?,?,?)";
    }
    @Override
    public final String getCreationQuery() {
        // `id` INTEGER PRIMARY KEY makes it SQLite's rowid alias, assigned automatically when
        // omitted. The UNIQUE clause with ON CONFLICT REPLACE means inserting a row whose
        // stock_code, market_type and org_code all equal an existing row's deletes the old row
        // first, so the stored id comes from the new insert. A row with NULL in any of the three
        // never conflicts, because SQLite treats NULLs as distinct.
        return "CREATE TABLE IF NOT EXISTS `StockHolderTable`(`id` INTEGER,`stock_code` TEXT,`stock_name` TEXT,`market_type` INTEGER,`org_code` TEXT,`org_name` TEXT, UNIQUE(`stock_code`,`market_type`,`org_code`) ON CONFLICT REPLACE, PRIMARY KEY(`id`));";
    }

    @Override
    public final StockHolderTable newInstance() {
        // Empty model for the adapter to fill, for example through loadFromCursor.
        return new StockHolderTable();
    }
}
