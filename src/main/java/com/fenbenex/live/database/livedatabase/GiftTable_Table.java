/*
 * Maps GiftTable objects to and from a SQLite table through DBFlow's ModelAdapter contract. The
 * static properties name each column for typed query building, and getProperty resolves a column
 * name back to one of them. Writes take one of two paired paths: an insert statement that leaves
 * id out, filled by bindToInsertStatement, or a compiled statement that includes id, filled by
 * bindToStatement, which binds id first and then reuses the insert binder shifted by one. Reads go
 * through loadFromCursor, and exists pairs an id check with a key count query.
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

public final class GiftTable_Table extends ModelAdapter<GiftTable> {

  /**
   * The only key column; exists treats an id of 0 or less as a row not yet stored.
   */
  public static final LongProperty id = new LongProperty(GiftTable.class, "id");

  public static final Property<Integer> gift_id = new Property<Integer>(GiftTable.class, "gift_id");

  public static final Property<String> gift_name = new Property<String>(GiftTable.class, "gift_name");

  public static final Property<Integer> gift_price = new Property<Integer>(GiftTable.class, "gift_price");

  public static final Property<String> gift_img = new Property<String>(GiftTable.class, "gift_img");

  /**
   * Same order as the columns in the creation and compiled statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,gift_id,gift_name,gift_price,gift_img};

  public GiftTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<GiftTable> getModelClass() {
    return GiftTable.class;
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Names are quoted before matching, so "gift_name" and "`gift_name`" both become "`gift_name`"
    // and return the same property; any other name throws rather than returning null.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`": {
        return id;
      }
      case "`gift_id`": {
        return gift_id;
      }
      case "`gift_name`": {
        return gift_name;
      }
      case "`gift_price`": {
        return gift_price;
      }
      case "`gift_img`": {
        return gift_img;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(GiftTable model, Number id) {
    // Copies the key produced by an insert that left id out back onto the model, narrowing any
    // Number to long.
    model.id =  id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(GiftTable model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }


  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Four placeholders, bound at positions 1 to 4 by bindToInsertStatement with start 0.
    return "INSERT INTO `GiftTable`(`gift_id`,`gift_name`,`gift_price`,`gift_img`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Five placeholders with id first, matching bindToStatement: id at 1, the rest at 2 to 5.
    return "INSERT INTO `GiftTable`(`id`,`gift_id`,`gift_name`,`gift_price`,`gift_img`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `GiftTable`(`id` INTEGER,`gift_id` INTEGER,`gift_name` TEXT,`gift_price` INTEGER,`gift_img` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, GiftTable model) {
    // A null field is written as SQL NULL; keys carry the same backtick quoting as the SQL
    // strings.
    values.put("`gift_id`", model.gift_id != null ? model.gift_id : null);
    values.put("`gift_name`", model.gift_name != null ? model.gift_name : null);
    values.put("`gift_price`", model.gift_price != null ? model.gift_price : null);
    values.put("`gift_img`", model.gift_img != null ? model.gift_img : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, GiftTable model) {
    // Adds the key to the insert values, so this path carries all five columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GiftTable model, int start) {
    // Each column goes to its fixed position plus start; gift_price, for example, lands at 3 with
    // start 0 and at 4 with start 1.
    if (model.gift_id != null) {
      // gift_id is a boxed Integer, unboxed and widened to long for binding.
      statement.bindLong(1 + start, model.gift_id);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.gift_name != null) {
      statement.bindString(2 + start, model.gift_name);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.gift_price != null) {
      statement.bindLong(3 + start, model.gift_price);
    } else {
      statement.bindNull(3 + start);
    }
    if (model.gift_img != null) {
      statement.bindString(4 + start, model.gift_img);
    } else {
      statement.bindNull(4 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, GiftTable model) {
    statement.bindLong(1, model.id);
    // Start 1 shifts the remaining columns past the id already bound at position 1.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, GiftTable model) {
    // Columns are found by name, so a cursor from a partial projection still loads; a missing
    // column (index -1) or SQL NULL sets id to 0 and the other fields to null.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_gift_id = cursor.getColumnIndex("gift_id");
    if(index_gift_id != -1 && !cursor.isNull(index_gift_id)) {
      model.gift_id = cursor.getInt(index_gift_id);
    } else {
      model.gift_id = null;
    }
    int index_gift_name = cursor.getColumnIndex("gift_name");
    if(index_gift_name != -1 && !cursor.isNull(index_gift_name)) {
      model.gift_name = cursor.getString(index_gift_name);
    } else {
      model.gift_name = null;
    }
    int index_gift_price = cursor.getColumnIndex("gift_price");
    if(index_gift_price != -1 && !cursor.isNull(index_gift_price)) {
      model.gift_price = cursor.getInt(index_gift_price);
    } else {
      model.gift_price = null;
    }
    int index_gift_img = cursor.getColumnIndex("gift_img");
    if(index_gift_img != -1 && !cursor.isNull(index_gift_img)) {
      model.gift_img = cursor.getString(index_gift_img);
    } else {
      model.gift_img = null;
    }
  }

  @Override
  public final boolean exists(GiftTable model, DatabaseWrapper wrapper) {
    // Short-circuits: an id of 0 or less returns false without touching the database; otherwise it
    // counts rows whose id equals the model's.
    return model.id > 0 && SQLite.selectCountOf()
    .from(GiftTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(GiftTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key is id alone; the other columns play no part in matching a row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`GiftTable`";
  }

  @Override
  public final GiftTable newInstance() {
    return new GiftTable();
  }
}
