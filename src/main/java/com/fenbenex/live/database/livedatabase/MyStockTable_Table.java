/*
 * Maps MyStockTable objects to a SQLite table of id, code, name and market through DBFlow's
 * ModelAdapter. Inserts leave id out and receive it back through updateAutoIncrement, while the
 * compiled statement binds id first and reuses the insert binder shifted by one position. The
 * table keeps one row per code and market pair, replacing on conflict, so saving a pair already
 * stored swaps out the old row instead of failing. loadFromCursor reads columns by name, and
 * exists only queries when id is positive.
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

public final class MyStockTable_Table extends ModelAdapter<MyStockTable> {

  public static final LongProperty id = new LongProperty(MyStockTable.class, "id");

  public static final Property<String> code = new Property<String>(MyStockTable.class, "code");

  public static final Property<String> name = new Property<String>(MyStockTable.class, "name");

  public static final Property<Integer> market = new Property<Integer>(MyStockTable.class, "market");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,code,name,market};

  public MyStockTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MyStockTable> getModelClass() {
    return MyStockTable.class;
  }

  @Override
  public final BaseProperty getProperty(String name) {
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`": {
        return id;
      }
      case "`code`": {
        return code;
      }
      case "`name`": {
        // The name parameter shadows the static column field here, so the field is reached through
        // the class name; a bare name would refer to the String argument.
        return MyStockTable_Table.name;
      }
      case "`market`": {
        return market;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(MyStockTable model, Number id) {
    model.id =  id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(MyStockTable model) {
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
    return "INSERT INTO `MyStockTable`(`code`,`name`,`market`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MyStockTable`(`id`,`code`,`name`,`market`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // ON CONFLICT REPLACE makes SQLite delete the row holding the same code and market before
    // inserting, so the pair keeps one row, with a new id when the insert leaves id out; SQLite
    // treats NULLs as distinct, so a row with a null code or market never conflicts.
    return "CREATE TABLE IF NOT EXISTS `MyStockTable`(`id` INTEGER,`code` TEXT,`name` TEXT,`market` INTEGER, UNIQUE(`code`,`market`) ON CONFLICT REPLACE, PRIMARY KEY(`id`));";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MyStockTable model) {
    // Three insert columns under quoted keys; null fields are written as NULL.
    values.put("`code`", model.code != null ? model.code : null);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`market`", model.market != null ? model.market : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, MyStockTable model) {
    // id joins the insert values for writes that name the row by key.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MyStockTable model,
      int start) {
    // Positions run from start+1 to start+3: 1 to 3 for the insert query, 2 to 4 after
    // bindToStatement binds id at 1.
    if (model.code != null) {
      statement.bindString(1 + start, model.code);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.name != null) {
      statement.bindString(2 + start, model.name);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.market != null) {
      // market is a boxed Integer, unboxed and widened for bindLong.
      statement.bindLong(3 + start, model.market);
    } else {
      statement.bindNull(3 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MyStockTable model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, MyStockTable model) {
    // A missing column or SQL NULL gives id 0, which exists then reports as not stored.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_code = cursor.getColumnIndex("code");
    if(index_code != -1 && !cursor.isNull(index_code)) {
      model.code = cursor.getString(index_code);
    } else {
      model.code = null;
    }
    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_market = cursor.getColumnIndex("market");
    // market falls back to null, not 0, so an absent value stays distinct from a market of 0.
    if(index_market != -1 && !cursor.isNull(index_market)) {
      model.market = cursor.getInt(index_market);
    } else {
      model.market = null;
    }
  }

  @Override
  public final boolean exists(MyStockTable model, DatabaseWrapper wrapper) {
    // The count query runs only for a positive id and matches on id alone, not on the code and
    // market pair.
    return model.id > 0 && SQLite.selectCountOf()
    .from(MyStockTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(MyStockTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`MyStockTable`";
  }

  @Override
  public final MyStockTable newInstance() {
    return new MyStockTable();
  }
}
