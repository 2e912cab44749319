/*
 * Maps AllCastRoomTable objects to and from the SQLite table of the same name for DBFlow, using
 * eight columns with id as the integer primary key. Writes take one of two paths, and each path's
 * binding order must match its SQL string. The insert path (bindToInsertValues,
 * bindToInsertStatement, getInsertStatementQuery) leaves id out so SQLite assigns it. The full
 * path (bindToContentValues, bindToStatement, getCompiledStatementQuery) puts id first.
 * updateAutoIncrement stores a generated key into model.id, and loadFromCursor rebuilds a model
 * from a query row.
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

public final class AllCastRoomTable_Adapter extends ModelAdapter<AllCastRoomTable> {


    /**
     * Creates an Adapter with a {@link DatabaseDefinition}
     */
    public AllCastRoomTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        // The holder argument is not used; only the database definition is passed to ModelAdapter.
        super(databaseDefinition);
    }

    @Override
    public final Class<AllCastRoomTable> getModelClass() {
        return AllCastRoomTable.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the name inside the SQL built from it.
        return "`AllCastRoomTable`";
    }

    @Override
    public final void updateAutoIncrement(AllCastRoomTable model, Number id) {
            // Stores the key SQLite generated for a new row, converted with longValue.
            model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(AllCastRoomTable model) {
        // Together with getAutoIncrementingColumnName, this names the column and field that hold
        // the generated key.
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return AllCastRoomTable_Table.ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AllCastRoomTable model) {

        // A null string is written as SQL NULL rather than skipped, so all seven column keys are
        // always present in values.
        if (model.cast_room_num != null) {
            values.put(AllCastRoomTable_Table.cast_room_num.getCursorKey(), model.cast_room_num);
        } else {
            values.putNull( AllCastRoomTable_Table.cast_room_num.getCursorKey());
        }

        if (model.cast_room_name != null) {
            values.put(AllCastRoomTable_Table.cast_room_name.getCursorKey(), model.cast_room_name);
        } else {
            values.putNull( AllCastRoomTable_Table.cast_room_name.getCursorKey());
        }

        if (model.cast_name_pinyin != null) {
            values.put(AllCastRoomTable_Table.cast_name_pinyin.getCursorKey(), model.cast_name_pinyin);
        } else {
            values.putNull( AllCastRoomTable_Table.cast_name_pinyin.getCursorKey());
        }

        if (model.nick_name != null) {
            values.put(AllCastRoomTable_Table.nick_name.getCursorKey(), model.nick_name);
        } else {
            values.putNull( AllCastRoomTable_Table.nick_name.getCursorKey());
        }

        if (model.head_img != null) {
            values.put(AllCastRoomTable_Table.head_img.getCursorKey(), model.head_img);
        } else {
            values.putNull( AllCastRoomTable_Table.head_img.getCursorKey());
        }

        // is_live is stored as 1 or 0, and loadFromCursor reads only 1 back as true.
        values.put(AllCastRoomTable_Table.is_live.getCursorKey(), model.is_live ? 1 : 0);

        // column_category is an object type, so null is kept as SQL NULL rather than becoming 0.
        if (model.column_category != null) {
            values.put(AllCastRoomTable_Table.column_category.getCursorKey(), model.column_category);
        } else {
            values.putNull( AllCastRoomTable_Table.column_category.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, AllCastRoomTable model) {
        // id goes in first and bindToInsertValues adds the other seven, so values covers all eight
        // columns.
        values.put(AllCastRoomTable_Table.id.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    /**
     * With start 0, values take positions 1 to 7 in getInsertStatementQuery's order. With start 1
     * they take 2 to 8, after id at position 1.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AllCastRoomTable model, int start) {

        // Changing this binding order without changing both INSERT strings would put values into
        // the wrong columns.
        if (model.cast_room_num != null) {
            statement.bindString(start + 1, model.cast_room_num);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.cast_room_name != null) {
            statement.bindString(start + 2, model.cast_room_name);
        } else {
            statement.bindNull(start + 2);
        }

        if (model.cast_name_pinyin != null) {
            statement.bindString(start + 3, model.cast_name_pinyin);
        } else {
            statement.bindNull(start + 3);
        }

        if (model.nick_name != null) {
            statement.bindString(start + 4, model.nick_name);
        } else {
            statement.bindNull(start + 4);
        }

        if (model.head_img != null) {
            statement.bindString(start + 5, model.head_img);
        } else {
            statement.bindNull(start + 5);
        }

        // SQLite has no boolean storage class, so the flag is bound as an integer.
        statement.bindLong(start + 6, model.is_live ? 1 : 0);

        if (model.column_category != null) {
            // column_category is unboxed to a long for binding.
            statement.bindLong(start + 7, model.column_category);
        } else {
            statement.bindNull(start + 7);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AllCastRoomTable model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Seven placeholders and no id, so SQLite picks the key.
        return "INSERT INTO `AllCastRoomTable`(`cast_room_num`,`cast_room_name`,`cast_name_pinyin`,`nick_name`,`head_img`,`is_live`,`column_category`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eight placeholders with id first, matching bindToStatement.
        return "INSERT INTO `AllCastRoomTable`(`id`,`cast_room_num`,`cast_room_name`,`cast_name_pinyin`,`nick_name`,`head_img`,`is_live`,`column_category`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Declaring id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert without
        // id receives the next rowid. IF NOT EXISTS lets the statement run again without failing
        // once the table exists.
        return "CREATE TABLE IF NOT EXISTS `AllCastRoomTable`(`id` INTEGER,`cast_room_num` TEXT,`cast_room_name` TEXT,`cast_name_pinyin` TEXT,`nick_name` TEXT,`head_img` TEXT,`is_live` INTEGER,`column_category` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, AllCastRoomTable model) {

        // Each column falls back to a default when absent from the cursor (index -1) or NULL: 0
        // for id, null for strings and column_category, false for is_live.
        final int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getLong(indexid);
        } else {
            model.id = 0;
        }

        final int indexcast_room_num = cursor.getColumnIndex("cast_room_num");
        if (indexcast_room_num != -1 && !cursor.isNull(indexcast_room_num)) {
            model.cast_room_num = cursor.getString(indexcast_room_num);
        } else {
            model.cast_room_num = null;
        }

        final int indexcast_room_name = cursor.getColumnIndex("cast_room_name");
        if (indexcast_room_name != -1 && !cursor.isNull(indexcast_room_name)) {
            model.cast_room_name = cursor.getString(indexcast_room_name);
        } else {
            model.cast_room_name = null;
        }

        final int indexcast_name_pinyin = cursor.getColumnIndex("cast_name_pinyin");
        if (indexcast_name_pinyin != -1 && !cursor.isNull(indexcast_name_pinyin)) {
            model.cast_name_pinyin = cursor.getString(indexcast_name_pinyin);
        } else {
            model.cast_name_pinyin = null;
        }

        final int indexnick_name = cursor.getColumnIndex("nick_name");
        if (indexnick_name != -1 && !cursor.isNull(indexnick_name)) {
            model.nick_name = cursor.getString(indexnick_name);
        } else {
            model.nick_name = null;
        }

        final int indexhead_img = cursor.getColumnIndex("head_img");
        if (indexhead_img != -1 && !cursor.isNull(indexhead_img)) {
            model.head_img = cursor.getString(indexhead_img);
        } else {
            model.head_img = null;
        }

        final int indexis_live = cursor.getColumnIndex("is_live");
        if (indexis_live != -1 && !cursor.isNull(indexis_live)) {
            // Any stored value other than 1, such as 2, reads back as false.
            model.is_live = cursor.getInt(indexis_live) == 1;
        } else {
            model.is_live = false;
        }

        final int indexcolumn_category = cursor.getColumnIndex("column_category");
        if (indexcolumn_category != -1 && !cursor.isNull(indexcolumn_category)) {
            model.column_category = cursor.getInt(indexcolumn_category);
        } else {
            model.column_category = null;
        }
    }

    @Override
    public final boolean exists(AllCastRoomTable model, DatabaseWrapper wrapper) {
        // Ids of 0 or below count as new rows without running a query. Otherwise the row exists
        // when a COUNT over rows with the same id is above zero. A model loaded with a NULL id
        // gets 0, so it always reads as not existing.
        return model.id > 0 && new Select(Method.count()).from(AllCastRoomTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(AllCastRoomTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The primary key is id alone, so this one equality picks out the row, here and in exists.
        clause.and(AllCastRoomTable_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final AllCastRoomTable newInstance() {
        // Gives a blank model whose fields loadFromCursor can then fill.
        return new AllCastRoomTable();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return FlowManager.getModelAdapter(AllCastRoomTable.class).getProperty(columnName);
    }

}
