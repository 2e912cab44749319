/*
 * Maps AskStockCodeTable objects to and from the SQLite table `AskStockCodeTable`, which has a
 * long key and the stock code, name and name pinyin as text. The static properties name the
 * columns for queries. The SQL strings create the table and give one insert with the key and one
 * without. The bind methods and loadFromCursor move these four values between model fields and
 * statements, ContentValues or cursor rows, and they rely on the same column order as those
 * strings.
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

public final class AskStockCodeTable_Table extends ModelAdapter<AskStockCodeTable> {
  /**
   * Primary Key
   */
  public static final LongProperty id =
      new LongProperty(AskStockCodeTable.class, "id");

  public static final Property<String> stock_code =
      new Property<String>(AskStockCodeTable.class, "stock_code");

  public static final Property<String> stock_name =
      new Property<String>(AskStockCodeTable.class, "stock_name");

  public static final Property<String> stock_name_pinyin =
      new Property<String>(AskStockCodeTable.class, "stock_name_pinyin");

  /**
   * Same order as the CREATE TABLE columns and the full INSERT column list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, stock_code, stock_name, stock_name_pinyin};

  public AskStockCodeTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AskStockCodeTable> getModelClass() {
    return AskStockCodeTable.class;
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Adds backticks when missing, so quoted and plain column names both match the cases.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`stock_code`": {
        return stock_code;
      }
      case "`stock_name`": {
        return stock_name;
      }
      case "`stock_name_pinyin`": {
        return stock_name_pinyin;
      }
      // Names not in this table throw IllegalArgumentException rather than returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(AskStockCodeTable model, Number id) {
    // Stores the key SQLite assigned on insert, converted to long, so later updates and exists()
    // target that row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AskStockCodeTable model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AskStockCodeTable model) {
    // The id is left out so SQLite assigns it; a null field is put as null and stored as SQL NULL.
    values.put("`stock_code`", model.stock_code != null ? model.stock_code : null);
    values.put("`stock_name`", model.stock_name != null ? model.stock_name : null);
    values.put("`stock_name_pinyin`", model.stock_name_pinyin != null ? model.stock_name_pinyin : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AskStockCodeTable model) {
    // Adds the key before the other three values, for writes that must name the row explicitly.
    values.put("`id`", model.id);
    bindToInsertValues(values,  model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AskStockCodeTable model,
      int start) {
    // Each field binds at its position plus start. With start 0 that is placeholders 1 to 3 of
    // getInsertStatementQuery; with start 1 it is 2 to 4 of getCompiledStatementQuery. A null
    // field binds SQL NULL.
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
    if (model.stock_name_pinyin != null) {
      statement.bindString(3 + start, model.stock_name_pinyin);
    } else {
      statement.bindNull(3 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AskStockCodeTable model) {
    // The key fills placeholder 1 of the four-column insert, which is why the text fields start at
    // offset 1.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AskStockCodeTable model) {
    // A column absent from the cursor gives index -1. An absent or NULL column resets the field to
    // 0 or null, so values from a previously loaded row do not remain.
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
    int index_stock_name_pinyin = cursor.getColumnIndex("stock_name_pinyin");
    if(index_stock_name_pinyin != -1 && !cursor.isNull(index_stock_name_pinyin)) {
      model.stock_name_pinyin = cursor.getString(index_stock_name_pinyin);
    } else {
      model.stock_name_pinyin = null;
    }
  }

  @Override
  public final boolean exists(AskStockCodeTable model, DatabaseWrapper wrapper) {
    // An id of 0 or less counts as not stored and returns false without querying; otherwise a
    // COUNT on the key decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AskStockCodeTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AskStockCodeTable model) {
    // The key alone identifies a row for updates, deletes and the exists() check.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final AskStockCodeTable newInstance() {
    return new AskStockCodeTable();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Four placeholders, bound by bindToStatement with the key first.
    return "INSERT INTO `AskStockCodeTable`(`id`,`stock_code`,`stock_name`,`stock_name_pinyin`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because id is an INTEGER primary key it aliases SQLite's rowid, so inserts that omit it
    // still receive a key.
    return "CREATE TABLE IF NOT EXISTS `AskStockCodeTable`(`id` INTEGER,`stock_code` TEXT,`stock_name` TEXT,`stock_name_pinyin` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Three placeholders, bound by bindToInsertStatement with start 0.
    return "INSERT INTO `AskStockCodeTable`(`stock_code`,`stock_name`,`stock_name_pinyin`) VALUES (?,?,?)";
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted like the table name in the SQL strings.
    return "`AskStockCodeTable`";
  }
}
