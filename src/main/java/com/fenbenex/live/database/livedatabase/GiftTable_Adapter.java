/*
 * Maps GiftTable models to and from rows of a SQLite table that has an id key, two integer columns
 * (gift_id, gift_price) and two text columns, filling in the DBFlow ModelAdapter base class. The
 * insert path binds only the four data columns so the database assigns id, and updateAutoIncrement
 * then stores that id in the model. The full path binds id first and reuses the insert binding
 * shifted by one position. loadFromCursor reads a row back into a model, and exists checks the key
 * with a count query built from getPrimaryConditionClause.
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

public final class GiftTable_Adapter extends ModelAdapter<GiftTable> {
    public GiftTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<GiftTable> getModelClass() {
        return GiftTable.class;
    }

    public final String getTableName() {
        return "`GiftTable`";
    }

    /**
     * Receives the id generated by an insert that omitted it, narrowing the Number to long so
     * later updates and exists checks can find the row.
     */
    public final void updateAutoIncrement(GiftTable model, Number id) {
        model.id = id.longValue();
    }

    public final Number getAutoIncrementingId(GiftTable model) {
        return model.id;
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final IProperty[] getAllColumnProperties() {
        return GiftTable_Table.ALL_COLUMN_PROPERTIES;
    }

    /**
     * Never binds id, so values built here suit an insert where SQLite picks the key. A null field
     * becomes SQL NULL instead of being left out, so all four columns are always present; gift_id
     * and gift_price go in as Integer objects.
     */
    public final void bindToInsertValues(ContentValues values, GiftTable model) {
        if (model.gift_id != null) {
            values.put(GiftTable_Table.gift_id.getCursorKey(), model.gift_id);
        } else {
            values.putNull(GiftTable_Table.gift_id.getCursorKey());
        }
        if (model.gift_name != null) {
            values.put(GiftTable_Table.gift_name.getCursorKey(), model.gift_name);
        } else {
            values.putNull(GiftTable_Table.gift_name.getCursorKey());
        }
        if (model.gift_price != null) {
            values.put(GiftTable_Table.gift_price.getCursorKey(), model.gift_price);
        } else {
            values.putNull(GiftTable_Table.gift_price.getCursorKey());
        }
        if (model.gift_img != null) {
            values.put(GiftTable_Table.gift_img.getCursorKey(), model.gift_img);
        } else {
            values.putNull(GiftTable_Table.gift_img.getCursorKey());
        }
    }

    /**
     * Adds id in front of the data columns so the values cover the full row; a model with no key
     * yet contributes id 0.
     */
    public final void bindToContentValues(ContentValues values, GiftTable model) {
        values.put(GiftTable_Table.id.getCursorKey(), Long.valueOf(model.id));
        bindToInsertValues(values, model);
    }

    /**
     * Writes positions start+1 to start+4, matching the four ? of getInsertStatementQuery when
     * start is 0. gift_id and gift_price are bound as long values taken from intValue; for
     * example, a gift_price of 500 binds as 500L at start+3.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, GiftTable model, int start) {
        if (model.gift_id != null) {
            statement.bindLong(start + 1, (long) model.gift_id.intValue());
        } else {
            statement.bindNull(start + 1);
        }
        if (model.gift_name != null) {
            statement.bindString(start + 2, model.gift_name);
        } else {
            statement.bindNull(start + 2);
        }
        if (model.gift_price != null) {
            statement.bindLong(start + 3, (long) model.gift_price.intValue());
        } else {
            statement.bindNull(start + 3);
        }
        if (model.gift_img != null) {
            statement.bindString(start + 4, model.gift_img);
        } else {
            statement.bindNull(start + 4);
        }
    }

    /**
     * Binds id at position 1, then start 1 moves gift_id to position 2, lining the values up with
     * the five columns of getCompiledStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement statement, GiftTable model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `GiftTable`(`gift_id`,`gift_name`,`gift_price`,`gift_img`) VALUES (?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `GiftTable`(`id`,`gift_id`,`gift_name`,`gift_price`,`gift_img`) VALUES (?,?,?,?,?)";
    }

    /**
     * As an INTEGER primary key, id takes the SQLite row id when an insert leaves it out; gift_id
     * and gift_price are stored as INTEGER.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `GiftTable`(`id` INTEGER,`gift_id` INTEGER,`gift_name` TEXT,`gift_price` INTEGER,`gift_img` TEXT, PRIMARY KEY(`id`));";
    }

    /**
     * Columns are found by name, and a missing column or SQL NULL sets the field to 0 for id or
     * null otherwise. Integer columns are read with getInt and boxed, so a NULL price stays null
     * and is not confused with a price of 0.
     */
    public final void loadFromCursor(Cursor cursor, GiftTable model) {
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getLong(indexid);
        } else {
            model.id = 0;
        }
        int indexgift_id = cursor.getColumnIndex("gift_id");
        if (indexgift_id != -1 && !cursor.isNull(indexgift_id)) {
            model.gift_id = Integer.valueOf(cursor.getInt(indexgift_id));
        } else {
            model.gift_id = null;
        }
        int indexgift_name = cursor.getColumnIndex("gift_name");
        if (indexgift_name != -1 && !cursor.isNull(indexgift_name)) {
            model.gift_name = cursor.getString(indexgift_name);
        } else {
            model.gift_name = null;
        }
        int indexgift_price = cursor.getColumnIndex("gift_price");
        if (indexgift_price != -1 && !cursor.isNull(indexgift_price)) {
            model.gift_price = Integer.valueOf(cursor.getInt(indexgift_price));
        } else {
            model.gift_price = null;
        }
        int indexgift_img = cursor.getColumnIndex("gift_img");
        if (indexgift_img != -1 && !cursor.isNull(indexgift_img)) {
            model.gift_img = cursor.getString(indexgift_img);
        } else {
            model.gift_img = null;
        }
    }

    /**
     * Returns false without querying when id is 0 or negative, since such a model has no row yet;
     * otherwise it counts rows whose id matches.
     */
    public final boolean exists(GiftTable model, DatabaseWrapper wrapper) {
        return model.id > 0 && new Select(Method.count(new IProperty[0])).from(GiftTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    /**
     * Only id forms the key, so two rows sharing a gift_id are still separate rows here.
     */
    public final ConditionGroup getPrimaryConditionClause(GiftTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(GiftTable_Table.id.eq(model.id));
        return clause;
    }

    public final GiftTable newInstance() {
        return new GiftTable();
    }

    public final BaseProperty getProperty(String columnName) {
        return FlowManager.getModelAdapter(GiftTable.class).getProperty(columnName);
    }
}
