/*
 * Maps StockHistory objects to a seven-column SQLite table through DBFlow's ModelAdapter, with
 * typed column properties for queries and getProperty to resolve a name to one of them. The insert
 * path binds six columns and leaves id to the database, which updateAutoIncrement copies back; the
 * compiled path binds id at position 1 and then calls the same binder with an offset of one. A
 * unique constraint on stock code and market type turns a repeated pair into a replacement. Cursor
 * loading goes by column name, and exists queries by id only after checking it is positive.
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

public final class StockHistory_Table extends ModelAdapter<StockHistory> {

  public static final LongProperty id = new LongProperty(StockHistory.class, "id");

  public static final Property<String> stock_code = new Property<String>(StockHistory.class, "stock_code");

  public static final Property<String> stock_name = new Property<String>(StockHistory.class, "stock_name");

  public static final Property<Integer> market_type = new Property<Integer>(StockHistory.class, "market_type");

  public static final Property<Integer> type = new Property<Integer>(StockHistory.class, "type");

  public static final Property<Integer> status = new Property<Integer>(StockHistory.class, "status");

  public static final Property<String> pin_yin = new Property<String>(StockHistory.class, "pin_yin");

  /**
   * Same order as the compiled statement and the creation query: id, then the six data columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,stock_code,stock_name,market_type,type,status,pin_yin};

  public StockHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StockHistory> getModelClass() {
    return StockHistory.class;
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // After quoting, "pin_yin" and "`pin_yin`" both match "`pin_yin`"; a name from another table,
    // such as "code", throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`": {
        return id;
      }
      case "`stock_code`": {
        return stock_code;
      }
      case "`stock_name`": {
        return stock_name;
      }
      case "`market_type`": {
        return market_type;
      }
      case "`type`": {
        return type;
      }
      case "`status`": {
        return status;
      }
      case "`pin_yin`": {
        return pin_yin;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(StockHistory model, Number id) {
    // Writes the key assigned on insert back onto the model, so later exists checks address the
    // stored row.
    model.id =  id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(StockHistory model) {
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
    // Six placeholders filled by bindToInsertStatement at start 0.
    return "INSERT INTO `StockHistory`(`stock_code`,`stock_name`,`market_type`,`type`,`status`,`pin_yin`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders; bindToStatement fills id at 1 and the rest at 2 to 7.
    return "INSERT INTO `StockHistory`(`id`,`stock_code`,`stock_name`,`market_type`,`type`,`status`,`pin_yin`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // On a second insert with the same stock_code and market_type, SQLite removes the existing row
    // and inserts the new one, so the table keeps one row per pair, with a new id when the insert
    // leaves id out; rows with NULL in either column never collide, since SQLite treats NULLs as
    // distinct in unique constraints.
    return "CREATE TABLE IF NOT EXISTS `StockHistory`(`id` INTEGER,`stock_code` TEXT,`stock_name` TEXT,`market_type` INTEGER,`type` INTEGER,`status` INTEGER,`pin_yin` TEXT, UNIQUE(`stock_code`,`market_type`) ON CONFLICT REPLACE, PRIMARY KEY(`id`));";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StockHistory model) {
    // Null fields are written as SQL NULL under the quoted column keys.
    values.put("`stock_code`", model.stock_code != null ? model.stock_code : null);
    values.put("`stock_name`", model.stock_name != null ? model.stock_name : null);
    values.put("`market_type`", model.market_type != null ? model.market_type : null);
    values.put("`type`", model.type != null ? model.type : null);
    values.put("`status`", model.status != null ? model.status : null);
    values.put("`pin_yin`", model.pin_yin != null ? model.pin_yin : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, StockHistory model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StockHistory model,
      int start) {
    // Position is column number plus start; pin_yin, for example, is bound at 6 with start 0 and
    // at 7 with start 1.
    if (model.stock_code != null) {
      statement.bindString(1 + start, model.stock_code);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.stock_name != null) {
      statement.bindString(2 + start, model.stock_name);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.market_type != null) {
      statement.bindLong(3 + start, model.market_type);
    } else {
      statement.bindNull(3 + start);
    }
    if (model.type != null) {
      // type and status are boxed Integers, unboxed and widened to long for binding.
      statement.bindLong(4 + start, model.type);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.status != null) {
      statement.bindLong(5 + start, model.status);
    } else {
      statement.bindNull(5 + start);
    }
    if (model.pin_yin != null) {
      statement.bindString(6 + start, model.pin_yin);
    } else {
      statement.bindNull(6 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, StockHistory model) {
    // id takes position 1, so the shared binder is called with start 1.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, StockHistory model) {
    // Each column is looked up by name; an absent column (index -1) and SQL NULL are handled
    // alike, giving id 0 and null for every other field.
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
    // type and status fall back to null, not 0, so a stored 0 and a missing value stay distinct.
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
  public final boolean exists(StockHistory model, DatabaseWrapper wrapper) {
    // The && stops at an id of 0 or less, so unsaved models cost no query; a stored row with the
    // same code and market but a different id counts as absent.
    return model.id > 0 && SQLite.selectCountOf()
    .from(StockHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(StockHistory model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only id forms the key clause that exists matches against.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`StockHistory`";
  }

  @Override
  public final StockHistory newInstance() {
    return new StockHistory();
  }
}
