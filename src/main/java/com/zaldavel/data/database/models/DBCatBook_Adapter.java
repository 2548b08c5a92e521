/*
 * Converts DBCatBook objects to and from rows of `book_list` for the DBFlow ModelAdapter base
 * class. Writes take one of two routes: positional binding into the prepared INSERT text, or
 * ContentValues keyed by the DBCatBook_Table column names. Both routes leave `_id` out unless
 * bindToContentValues() adds it. Reads go through loadFromCursor(), which finds each column by
 * name, so the order of columns in a query does not matter. The key handed to
 * updateAutoIncrement() lands in model.id, the same field that getPrimaryConditionClause() and
 * exists() test.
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
 * Maps DBCatBook to the `book_list` table. Column names in getCreationQuery(),
 * getInsertStatementQuery(), loadFromCursor() and DBCatBook_Table must stay in step, or reads and
 * writes go to different columns.
 */
public final class DBCatBook_Adapter extends ModelAdapter<DBCatBook> {
  public DBCatBook_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition_Library) {
    super(databaseDefinition_Library);
  }

  /**
   * Slot offsets follow the column order of the INSERT text in getInsertStatementQuery(). That text
   * leaves out `_id` so the database assigns it. With start 0, catId takes slot 1 and bookField5
   * slot 11, the last of the eleven placeholders. A new column must go in here, in
   * getInsertStatementQuery() and in getCreationQuery() at the same position.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databasestatement, DBCatBook model,
      int start) {
    // catId is bound with bindLong and has no null branch, unlike the text fields. So category_id
    // is never written as NULL through this path, and a catId of 0 is stored as 0.
    databasestatement.bindLong(start + 1, model.catId);
    // Each text field keeps its own slot. A null field binds SQL NULL instead of being skipped, so
    // the slot numbers of the later fields never shift when a value is absent.
    if (model.bookPath != null) {
      databasestatement.bindString(start + 2, model.bookPath);
    } else {
      databasestatement.bindNull(start + 2);
    }
    if (model.bookName != null) {
      databasestatement.bindString(start + 3, model.bookName);
    } else {
      databasestatement.bindNull(start + 3);
    }
    if (model.bookAuthor != null) {
      databasestatement.bindString(start + 4, model.bookAuthor);
    } else {
      databasestatement.bindNull(start + 4);
    }
    if (model.bookCover != null) {
      databasestatement.bindString(start + 5, model.bookCover);
    } else {
      databasestatement.bindNull(start + 5);
    }
    if (model.bookStyle != null) {
      databasestatement.bindString(start + 6, model.bookStyle);
    } else {
      databasestatement.bindNull(start + 6);
    }
    if (model.bookField1 != null) {
      databasestatement.bindString(start + 7, model.bookField1);
    } else {
      databasestatement.bindNull(start + 7);
    }
    if (model.bookField2 != null) {
      databasestatement.bindString(start + 8, model.bookField2);
    } else {
      databasestatement.bindNull(start + 8);
    }
    if (model.bookField3 != null) {
      databasestatement.bindString(start + 9, model.bookField3);
    } else {
      databasestatement.bindNull(start + 9);
    }
    if (model.bookField4 != null) {
      databasestatement.bindString(start + 10, model.bookField4);
    } else {
      databasestatement.bindNull(start + 10);
    }
    if (model.bookField5 != null) {
      databasestatement.bindString(start + 11, model.bookField5);
    } else {
      databasestatement.bindNull(start + 11);
    }
  }

  /**
   * Writes the same columns as the insert binding. Null text fields are put as explicit nulls, so
   * every key is present. `_id` is left out here and added only by bindToContentValues().
   */
  public final void bindToInsertValues(ContentValues contentvalues, DBCatBook model) {
    // catId is put without a null check, the same as in bindToInsertStatement(). The text fields
    // below each put either the value or an explicit null under their column key.
    contentvalues.put(DBCatBook_Table.categoryIdColumn.getCursorKey(), model.catId);
    if (model.bookPath != null) {
      contentvalues.put(DBCatBook_Table.bookFilePathColumn.getCursorKey(), model.bookPath);
    } else {
      contentvalues.putNull(DBCatBook_Table.bookFilePathColumn.getCursorKey());
    }
    if (model.bookName != null) {
      contentvalues.put(DBCatBook_Table.bookNameColumn.getCursorKey(), model.bookName);
    } else {
      contentvalues.putNull(DBCatBook_Table.bookNameColumn.getCursorKey());
    }
    if (model.bookAuthor != null) {
      contentvalues.put(DBCatBook_Table.authorNameColumn.getCursorKey(), model.bookAuthor);
    } else {
      contentvalues.putNull(DBCatBook_Table.authorNameColumn.getCursorKey());
    }
    if (model.bookCover != null) {
      contentvalues.put(DBCatBook_Table.coverPathColumn.getCursorKey(), model.bookCover);
    } else {
      contentvalues.putNull(DBCatBook_Table.coverPathColumn.getCursorKey());
    }
    if (model.bookStyle != null) {
      contentvalues.put(DBCatBook_Table.stylePathColumn.getCursorKey(), model.bookStyle);
    } else {
      contentvalues.putNull(DBCatBook_Table.stylePathColumn.getCursorKey());
    }
    if (model.bookField1 != null) {
      contentvalues.put(DBCatBook_Table.bookField1Column.getCursorKey(), model.bookField1);
    } else {
      contentvalues.putNull(DBCatBook_Table.bookField1Column.getCursorKey());
    }
    if (model.bookField2 != null) {
      contentvalues.put(DBCatBook_Table.bookField2Column.getCursorKey(), model.bookField2);
    } else {
      contentvalues.putNull(DBCatBook_Table.bookField2Column.getCursorKey());
    }
    if (model.bookField3 != null) {
      contentvalues.put(DBCatBook_Table.bookField3Column.getCursorKey(), model.bookField3);
    } else {
      contentvalues.putNull(DBCatBook_Table.bookField3Column.getCursorKey());
    }
    if (model.bookField4 != null) {
      contentvalues.put(DBCatBook_Table.bookField4Column.getCursorKey(), model.bookField4);
    } else {
      contentvalues.putNull(DBCatBook_Table.bookField4Column.getCursorKey());
    }
    if (model.bookField5 != null) {
      contentvalues.put(DBCatBook_Table.bookField5Column.getCursorKey(), model.bookField5);
    } else {
      contentvalues.putNull(DBCatBook_Table.bookField5Column.getCursorKey());
    }
  }

  /**
   * Stores the key narrowed by intValue(). A key above 2147483647 would wrap, so 2147483648
   * becomes -2147483648, which exists() then treats as absent without querying.
   */
  @Override
  public final void updateAutoIncrement(DBCatBook model, Number id) {
    model.id = id.intValue();
  }

  /**
   * The key condition compares the `_id` column with model.id. exists() relies on it.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(DBCatBook model) {
    // ConditionGroup.clause() starts an empty group, and the single and() adds `_id` = model.id.
    // Because `_id` is the primary key, the condition matches at most one row.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(DBCatBook_Table.idColumn.eq(model.id));
    return clause;
  }

  /**
   * Each column is looked up by name. getColumnIndex() returns -1 when the cursor lacks that
   * column, and that case and a NULL value both reset the field to 0 or null, so a reused model
   * keeps nothing from an earlier row. For example, a cursor holding only `book_name` = 'X' yields
   * id 0, catId 0, bookName 'X', and null for every other text field.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, DBCatBook model) {
    final int index_id = cursor.getColumnIndex("_id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    final int index_category_id = cursor.getColumnIndex("category_id");
    // A NULL category_id and a stored 0 both load as catId 0, so the two cannot be told apart
    // after reading.
    if(index_category_id != -1 && !cursor.isNull(index_category_id)) {
      model.catId = cursor.getInt(index_category_id);
    } else {
      model.catId = 0;
    }
    final int index_book_file_path = cursor.getColumnIndex("book_file_path");
    if(index_book_file_path != -1 && !cursor.isNull(index_book_file_path)) {
      model.bookPath = cursor.getString(index_book_file_path);
    } else {
      model.bookPath = null;
    }
    final int index_book_name = cursor.getColumnIndex("book_name");
    if(index_book_name != -1 && !cursor.isNull(index_book_name)) {
      model.bookName = cursor.getString(index_book_name);
    } else {
      model.bookName = null;
    }
    final int index_author_name = cursor.getColumnIndex("author_name");
    if(index_author_name != -1 && !cursor.isNull(index_author_name)) {
      model.bookAuthor = cursor.getString(index_author_name);
    } else {
      model.bookAuthor = null;
    }
    final int index_cover_path = cursor.getColumnIndex("cover_path");
    if(index_cover_path != -1 && !cursor.isNull(index_cover_path)) {
      model.bookCover = cursor.getString(index_cover_path);
    } else {
      model.bookCover = null;
    }
    final int index_style_path = cursor.getColumnIndex("style_path");
    if(index_style_path != -1 && !cursor.isNull(index_style_path)) {
      model.bookStyle = cursor.getString(index_style_path);
    } else {
      model.bookStyle = null;
    }
    final int index_book_field1 = cursor.getColumnIndex("book_field1");
    if(index_book_field1 != -1 && !cursor.isNull(index_book_field1)) {
      model.bookField1 = cursor.getString(index_book_field1);
    } else {
      model.bookField1 = null;
    }
    final int index_book_field2 = cursor.getColumnIndex("book_field2");
    if(index_book_field2 != -1 && !cursor.isNull(index_book_field2)) {
      model.bookField2 = cursor.getString(index_book_field2);
    } else {
      model.bookField2 = null;
    }
    final int index_book_field3 = cursor.getColumnIndex("book_field3");
    if(index_book_field3 != -1 && !cursor.isNull(index_book_field3)) {
      model.bookField3 = cursor.getString(index_book_field3);
    } else {
      model.bookField3 = null;
    }
    final int index_book_field4 = cursor.getColumnIndex("book_field4");
    if(index_book_field4 != -1 && !cursor.isNull(index_book_field4)) {
      model.bookField4 = cursor.getString(index_book_field4);
    } else {
      model.bookField4 = null;
    }
    final int index_book_field5 = cursor.getColumnIndex("book_field5");
    if(index_book_field5 != -1 && !cursor.isNull(index_book_field5)) {
      model.bookField5 = cursor.getString(index_book_field5);
    } else {
      model.bookField5 = null;
    }
  }

  /**
   * Returns a new DBCatBook on each call, with no shared instance.
   */
  @Override
  public final DBCatBook newInstance() {
    return new DBCatBook();
  }

  /**
   * Returns false without a query when id is 0 or below, which is what loadFromCursor() leaves when
   * `_id` is missing or NULL. SQLite AUTOINCREMENT keys start at 1. Otherwise a select filtered by
   * getPrimaryConditionClause() decides, true when its result is above 0.
   */
  @Override
  public final boolean exists(DBCatBook model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count()).from(DBCatBook.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final Class<DBCatBook> getModelClass() {
    return DBCatBook.class;
  }

  /**
   * Unlike bindToInsertValues, this includes `_id`, put before the other columns.
   */
  @Override
  public final void bindToContentValues(ContentValues contentvalues, DBCatBook model) {
    // Putting `_id` first and then reusing bindToInsertValues() keeps the two maps identical apart
    // from that key. A model with id 0 still writes `_id` = 0 here rather than omitting it.
    contentvalues.put(DBCatBook_Table.idColumn.getCursorKey(), model.id);
    bindToInsertValues(contentvalues, model);
  }

  /**
   * The name is backtick-quoted, the same form used in the CREATE and INSERT texts below.
   */
  @Override
  public final String getTableName() {
    return "`book_list`";
  }

  /**
   * IF NOT EXISTS makes this a no-op when `book_list` already exists, so a column added to this
   * text never reaches a table created earlier. Declaring `_id` as INTEGER PRIMARY KEY
   * AUTOINCREMENT is what lets the insert text leave it out.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `book_list`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`category_id` INTEGER,`book_file_path` TEXT,`book_name` TEXT,`author_name` TEXT,`cover_path` TEXT,`style_path` TEXT,`book_field1` TEXT,`book_field2` TEXT,`book_field3` TEXT,`book_field4` TEXT,`book_field5` TEXT);";
  }

  /**
   * The text lists eleven columns and eleven placeholders. Adding a column means adding one of
   * each, since SQLite rejects an INSERT whose value count differs from its column count.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `book_list`(`category_id`,`book_file_path`,`book_name`,`author_name`,`cover_path`,`style_path`,`book_field1`,`book_field2`,`book_field3`,`book_field4`,`book_field5`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }
}
