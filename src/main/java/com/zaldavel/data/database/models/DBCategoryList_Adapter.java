/*
 * Converts DBCategoryList objects to and from rows of `category_list` for the DBFlow ModelAdapter
 * base class. Values go out either as positional bindings for the INSERT text or as ContentValues
 * keyed by DBCategoryList_Table names, with `_id` added only on the bindToContentValues() route.
 * loadFromCursor() reads values back by column name. rowId is the one key field:
 * updateAutoIncrement() writes it, while getPrimaryConditionClause() and exists() read it. The
 * books list of the model takes no part in any of these steps.
 */
package com.zaldavel.data.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Maps DBCategoryList to `category_list`. Column names in getCreationQuery(),
 * getInsertStatementQuery(), loadFromCursor() and DBCategoryList_Table must match. books has no
 * column here.
 */
public final class DBCategoryList_Adapter extends ModelAdapter<DBCategoryList> {
  public DBCategoryList_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition_Library) {
    super(databaseDefinition_Library);
  }

  /**
   * Slots follow the column order in getInsertStatementQuery(), which omits `_id`. With start 0,
   * categoryName takes slot 1 and catField5 slot 7, the last of seven placeholders. Every field
   * bound here is text with a null branch.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databasestatement,
      DBCategoryList model, int start) {
    // A null categoryName binds NULL into slot start+1 instead of being skipped, so each of the
    // seven slots always receives a value.
    if (model.categoryName != null) {
      databasestatement.bindString(start + 1, model.categoryName);
    } else {
      databasestatement.bindNull(start + 1);
    }
    if (model.catCover != null) {
      databasestatement.bindString(start + 2, model.catCover);
    } else {
      databasestatement.bindNull(start + 2);
    }
    if (model.catField1 != null) {
      databasestatement.bindString(start + 3, model.catField1);
    } else {
      databasestatement.bindNull(start + 3);
    }
    if (model.catField2 != null) {
      databasestatement.bindString(start + 4, model.catField2);
    } else {
      databasestatement.bindNull(start + 4);
    }
    if (model.catField3 != null) {
      databasestatement.bindString(start + 5, model.catField3);
    } else {
      databasestatement.bindNull(start + 5);
    }
    if (model.catField4 != null) {
      databasestatement.bindString(start + 6, model.catField4);
    } else {
      databasestatement.bindNull(start + 6);
    }
    if (model.catField5 != null) {
      databasestatement.bindString(start + 7, model.catField5);
    } else {
      databasestatement.bindNull(start + 7);
    }
  }

  /**
   * Null fields become explicit nulls so each key is present. `_id` is left to
   * bindToContentValues().
   */
  public final void bindToInsertValues(ContentValues contentvalues, DBCategoryList model) {
    // putNull keeps the key in the map. An update built from this map therefore sets the column to
    // NULL rather than leaving it as it was.
    if (model.categoryName != null) {
      contentvalues.put(DBCategoryList_Table.categoryNameColumn.getCursorKey(), model.categoryName);
    } else {
      contentvalues.putNull(DBCategoryList_Table.categoryNameColumn.getCursorKey());
    }
    if (model.catCover != null) {
      contentvalues.put(DBCategoryList_Table.catCoverColumn.getCursorKey(), model.catCover);
    } else {
      contentvalues.putNull(DBCategoryList_Table.catCoverColumn.getCursorKey());
    }
    if (model.catField1 != null) {
      contentvalues.put(DBCategoryList_Table.catField1Column.getCursorKey(), model.catField1);
    } else {
      contentvalues.putNull(DBCategoryList_Table.catField1Column.getCursorKey());
    }
    if (model.catField2 != null) {
      contentvalues.put(DBCategoryList_Table.catField2Column.getCursorKey(), model.catField2);
    } else {
      contentvalues.putNull(DBCategoryList_Table.catField2Column.getCursorKey());
    }
    if (model.catField3 != null) {
      contentvalues.put(DBCategoryList_Table.catField3Column.getCursorKey(), model.catField3);
    } else {
      contentvalues.putNull(DBCategoryList_Table.catField3Column.getCursorKey());
    }
    if (model.catField4 != null) {
      contentvalues.put(DBCategoryList_Table.catField4Column.getCursorKey(), model.catField4);
    } else {
      contentvalues.putNull(DBCategoryList_Table.catField4Column.getCursorKey());
    }
    if (model.catField5 != null) {
      contentvalues.put(DBCategoryList_Table.catField5Column.getCursorKey(), model.catField5);
    } else {
      contentvalues.putNull(DBCategoryList_Table.catField5Column.getCursorKey());
    }
  }

  /**
   * Writes the key into rowId, the field read by getPrimaryConditionClause() and exists().
   * intValue() drops the high bits of a key beyond int range.
   */
  @Override
  public final void updateAutoIncrement(DBCategoryList model, Number id) {
    model.rowId = id.intValue();
  }

  /**
   * Builds a single condition, `_id` = rowId. For a model still at rowId 0 the condition is `_id`
   * = 0, which no row numbered by AUTOINCREMENT carries.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(DBCategoryList model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(DBCategoryList_Table.idColumn.eq(model.rowId));
    return clause;
  }

  /**
   * Only the column-backed fields are set, each from its named column, and books is left
   * untouched. A model reused across rows therefore keeps whatever list it already held, while
   * every other field is overwritten. For example, a cursor from a query on `category_name` alone
   * gives rowId 0 and null for catCover and the five cat_field values.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, DBCategoryList model) {
    final int index_id = cursor.getColumnIndex("_id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.rowId = cursor.getInt(index_id);
    } else {
      model.rowId = 0;
    }
    final int index_category_name = cursor.getColumnIndex("category_name");
    if(index_category_name != -1 && !cursor.isNull(index_category_name)) {
      model.categoryName = cursor.getString(index_category_name);
    } else {
      model.categoryName = null;
    }
    final int index_cat_cover = cursor.getColumnIndex("cat_cover");
    if(index_cat_cover != -1 && !cursor.isNull(index_cat_cover)) {
      model.catCover = cursor.getString(index_cat_cover);
    } else {
      model.catCover = null;
    }
    final int index_cat_field1 = cursor.getColumnIndex("cat_field1");
    if(index_cat_field1 != -1 && !cursor.isNull(index_cat_field1)) {
      model.catField1 = cursor.getString(index_cat_field1);
    } else {
      model.catField1 = null;
    }
    final int index_cat_field2 = cursor.getColumnIndex("cat_field2");
    if(index_cat_field2 != -1 && !cursor.isNull(index_cat_field2)) {
      model.catField2 = cursor.getString(index_cat_field2);
    } else {
      model.catField2 = null;
    }
    final int index_cat_field3 = cursor.getColumnIndex("cat_field3");
    if(index_cat_field3 != -1 && !cursor.isNull(index_cat_field3)) {
      model.catField3 = cursor.getString(index_cat_field3);
    } else {
      model.catField3 = null;
    }
    final int index_cat_field4 = cursor.getColumnIndex("cat_field4");
    if(index_cat_field4 != -1 && !cursor.isNull(index_cat_field4)) {
      model.catField4 = cursor.getString(index_cat_field4);
    } else {
      model.catField4 = null;
    }
    final int index_cat_field5 = cursor.getColumnIndex("cat_field5");
    if(index_cat_field5 != -1 && !cursor.isNull(index_cat_field5)) {
      model.catField5 = cursor.getString(index_cat_field5);
    } else {
      model.catField5 = null;
    }
  }

  /**
   * Returns a fresh model each time; its books list starts empty.
   */
  @Override
  public final DBCategoryList newInstance() {
    return new DBCategoryList();
  }

  /**
   * A rowId of 0 or less returns false with no query. Otherwise a select filtered by
   * getPrimaryConditionClause() decides, true when its result is above 0.
   */
  @Override
  public final boolean exists(DBCategoryList model, DatabaseWrapper wrapper) {
    return model.rowId > 0 && new Select(Method.count()).from(DBCategoryList.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final Class<DBCategoryList> getModelClass() {
    return DBCategoryList.class;
  }

  /**
   * Puts `_id` ahead of the other columns, which bindToInsertValues skips.
   */
  @Override
  public final void bindToContentValues(ContentValues contentvalues, DBCategoryList model) {
    // A rowId of 0 is still put as `_id` = 0 rather than being left out, and the seven text
    // columns follow.
    contentvalues.put(DBCategoryList_Table.idColumn.getCursorKey(), model.rowId);
    bindToInsertValues(contentvalues, model);
  }

  /**
   * The name is backtick-quoted, matching the form in the CREATE and INSERT texts.
   */
  @Override
  public final String getTableName() {
    return "`category_list`";
  }

  /**
   * Because of IF NOT EXISTS, an existing `category_list` table is left as it is. A column added
   * to this text therefore does not appear in a table created before the change.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `category_list`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`category_name` TEXT,`cat_cover` TEXT,`cat_field1` TEXT,`cat_field2` TEXT,`cat_field3` TEXT,`cat_field4` TEXT,`cat_field5` TEXT);";
  }

  /**
   * The text lists seven columns and seven placeholders. They must grow together with
   * bindToInsertStatement(), or SQLite rejects the count mismatch.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `category_list`(`category_name`,`cat_cover`,`cat_field1`,`cat_field2`,`cat_field3`,`cat_field4`,`cat_field5`) VALUES (?,?,?,?,?,?,?)";
  }
}
