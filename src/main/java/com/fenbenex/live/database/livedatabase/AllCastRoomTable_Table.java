/*
 * Maps AllCastRoomTable objects to and from the SQLite table `AllCastRoomTable` for DBFlow. The
 * static properties name each column for building queries, and the SQL strings define the table
 * and its two insert forms. One form lets SQLite assign the key and the other binds the key
 * explicitly. The bind methods fill those statements or ContentValues from the model's fields, and
 * loadFromCursor fills a model from a result row. Column order must stay the same across the SQL
 * strings, the bind positions and ALL_COLUMN_PROPERTIES.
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

public final class AllCastRoomTable_Table extends ModelAdapter<AllCastRoomTable> {
  /**
   * Primary Key
   */
  public static final LongProperty id =
      new LongProperty(AllCastRoomTable.class, "id");

  public static final Property<String> cast_room_num =
      new Property<String>(AllCastRoomTable.class, "cast_room_num");

  public static final Property<String> cast_room_name =
      new Property<String>(AllCastRoomTable.class, "cast_room_name");

  public static final Property<String> cast_name_pinyin =
      new Property<String>(AllCastRoomTable.class, "cast_name_pinyin");

  public static final Property<String> nick_name =
      new Property<String>(AllCastRoomTable.class, "nick_name");

  public static final Property<String> head_img =
      new Property<String>(AllCastRoomTable.class, "head_img");

  public static final Property<Boolean> is_live =
      new Property<Boolean>(AllCastRoomTable.class, "is_live");

  public static final Property<Integer> column_category =
      new Property<Integer>(AllCastRoomTable.class, "column_category");

  /**
   * Lists the columns in the same order as the CREATE TABLE and the full INSERT column list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, cast_room_num, cast_room_name, cast_name_pinyin, nick_name, head_img, is_live, column_category};

  public AllCastRoomTable_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AllCastRoomTable> getModelClass() {
    return AllCastRoomTable.class;
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Wraps a plain name in backticks, so "is_live" and "`is_live`" both reach the same case
    // below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`cast_room_num`": {
        return cast_room_num;
      }
      case "`cast_room_name`": {
        return cast_room_name;
      }
      case "`cast_name_pinyin`": {
        return cast_name_pinyin;
      }
      case "`nick_name`": {
        return nick_name;
      }
      case "`head_img`": {
        return head_img;
      }
      case "`is_live`": {
        return is_live;
      }
      case "`column_category`": {
        return column_category;
      }
      // An unknown name, including one from another table, is rejected here rather than returning
      // null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(AllCastRoomTable model, Number id) {
    // Copies the key that SQLite assigned back into the model as a long, so that later updates and
    // exists() use it.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(AllCastRoomTable model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AllCastRoomTable model) {
    // Writes every column except id so the insert lets SQLite choose the key; a null field is put
    // as null and becomes SQL NULL.
    values.put("`cast_room_num`", model.cast_room_num != null ? model.cast_room_num : null);
    values.put("`cast_room_name`", model.cast_room_name != null ? model.cast_room_name : null);
    values.put("`cast_name_pinyin`", model.cast_name_pinyin != null ? model.cast_name_pinyin : null);
    values.put("`nick_name`", model.nick_name != null ? model.nick_name : null);
    values.put("`head_img`", model.head_img != null ? model.head_img : null);
    // The boolean is stored as 1 or 0 because the column is INTEGER.
    values.put("`is_live`", model.is_live ? 1 : 0);
    values.put("`column_category`", model.column_category != null ? model.column_category : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AllCastRoomTable model) {
    // Puts the key first, then reuses the insert values, giving all eight columns for an update or
    // an insert with an explicit key.
    values.put("`id`", model.id);
    bindToInsertValues(values,  model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AllCastRoomTable model,
      int start) {
    // Positions are offset by start. With start 0 the seven fields go to placeholders 1 to 7 of
    // getInsertStatementQuery; with start 1 they go to 2 to 8 of getCompiledStatementQuery.
    if (model.cast_room_num != null) {
      statement.bindString(1 + start, model.cast_room_num);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.cast_room_name != null) {
      statement.bindString(2 + start, model.cast_room_name);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.cast_name_pinyin != null) {
      statement.bindString(3 + start, model.cast_name_pinyin);
    } else {
      statement.bindNull(3 + start);
    }
    if (model.nick_name != null) {
      statement.bindString(4 + start, model.nick_name);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.head_img != null) {
      statement.bindString(5 + start, model.head_img);
    } else {
      statement.bindNull(5 + start);
    }
    statement.bindLong(6 + start, model.is_live ? 1L : 0L);
    // The Integer is unboxed and bound as a long, and a null category binds SQL NULL instead.
    if (model.column_category != null) {
      statement.bindLong(7 + start, model.column_category);
    } else {
      statement.bindNull(7 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AllCastRoomTable model) {
    // Placeholder 1 is the id column of getCompiledStatementQuery, so the remaining fields must
    // start at offset 1.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AllCastRoomTable model) {
    // getColumnIndex returns -1 when the query did not select a column. A missing or NULL column
    // resets the field to 0, null or false, so a reused model keeps no value from an earlier row.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_cast_room_num = cursor.getColumnIndex("cast_room_num");
    if(index_cast_room_num != -1 && !cursor.isNull(index_cast_room_num)) {
      model.cast_room_num = cursor.getString(index_cast_room_num);
    } else {
      model.cast_room_num = null;
    }
    int index_cast_room_name = cursor.getColumnIndex("cast_room_name");
    if(index_cast_room_name != -1 && !cursor.isNull(index_cast_room_name)) {
      model.cast_room_name = cursor.getString(index_cast_room_name);
    } else {
      model.cast_room_name = null;
    }
    int index_cast_name_pinyin = cursor.getColumnIndex("cast_name_pinyin");
    if(index_cast_name_pinyin != -1 && !cursor.isNull(index_cast_name_pinyin)) {
      model.cast_name_pinyin = cursor.getString(index_cast_name_pinyin);
    } else {
      model.cast_name_pinyin = null;
    }
    int index_nick_name = cursor.getColumnIndex("nick_name");
    if(index_nick_name != -1 && !cursor.isNull(index_nick_name)) {
      model.nick_name = cursor.getString(index_nick_name);
    } else {
      model.nick_name = null;
    }
    int index_head_img = cursor.getColumnIndex("head_img");
    if(index_head_img != -1 && !cursor.isNull(index_head_img)) {
      model.head_img = cursor.getString(index_head_img);
    } else {
      model.head_img = null;
    }
    int index_is_live = cursor.getColumnIndex("is_live");
    if(index_is_live != -1 && !cursor.isNull(index_is_live)) {
      // Only exactly 1 reads as true, so a stored 2 would load as false.
      model.is_live = cursor.getInt(index_is_live) == 1;
    } else {
      model.is_live = false;
    }
    int index_column_category = cursor.getColumnIndex("column_category");
    if(index_column_category != -1 && !cursor.isNull(index_column_category)) {
      model.column_category = cursor.getInt(index_column_category);
    } else {
      model.column_category = null;
    }
  }

  @Override
  public final boolean exists(AllCastRoomTable model, DatabaseWrapper wrapper) {
    // Short-circuits: an unsaved model with id 0 or below returns false without running the COUNT
    // query.
    return model.id > 0 && SQLite.selectCountOf()
    .from(AllCastRoomTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AllCastRoomTable model) {
    // Rows are identified only by id, so updates and deletes match a single row by its key.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final AllCastRoomTable newInstance() {
    return new AllCastRoomTable();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Insert that includes the key; its eight placeholders are filled by bindToStatement.
    return "INSERT INTO `AllCastRoomTable`(`id`,`cast_room_num`,`cast_room_name`,`cast_name_pinyin`,`nick_name`,`head_img`,`is_live`,`column_category`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // An INTEGER primary key column aliases SQLite's rowid, which is why an insert without id
    // still gets a key assigned.
    return "CREATE TABLE IF NOT EXISTS `AllCastRoomTable`(`id` INTEGER,`cast_room_num` TEXT,`cast_room_name` TEXT,`cast_name_pinyin` TEXT,`nick_name` TEXT,`head_img` TEXT,`is_live` INTEGER,`column_category` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Insert without the key; its seven placeholders are filled by bindToInsertStatement with
    // start 0.
    return "INSERT INTO `AllCastRoomTable`(`cast_room_num`,`cast_room_name`,`cast_name_pinyin`,`nick_name`,`head_img`,`is_live`,`column_category`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // Returned quoted in backticks, matching the quoting in the SQL strings above.
    return "`AllCastRoomTable`";
  }
}
