/*
 * Converts DBSection objects to and from rows of `sections_list` for the DBFlow ModelAdapter base
 * class. All four data columns are text. Each one is written either by slot into the INSERT text
 * or by key into ContentValues, and is read back by name in loadFromCursor(). rowId carries `_id`:
 * updateAutoIncrement() sets it, and getPrimaryConditionClause() and exists() use it to find the
 * row.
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
 * Maps DBSection to `sections_list`. Column names here, in getCreationQuery(),
 * getInsertStatementQuery(), loadFromCursor() and DBSection_Table must agree.
 */
public final class DBSection_Adapter extends ModelAdapter<DBSection> {
  public DBSection_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition_Library) {
    super(databaseDefinition_Library);
  }

  /**
   * Slot order follows getInsertStatementQuery(), which omits `_id`. With start 0, bookName is slot
   * 1 and sectionUri slot 4.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databasestatement, DBSection model,
      int start) {
    // A null field binds NULL into its slot instead of being skipped, so sectionUri stays at slot
    // start+4 even when bookName is absent.
    if (model.bookName != null) {
      databasestatement.bindString(start + 1, model.bookName);
    } else {
      databasestatement.bindNull(start + 1);
    }
    if (model.bookFileName != null) {
      databasestatement.bindString(start + 2, model.bookFileName);
    } else {
      databasestatement.bindNull(start + 2);
    }
    if (model.sectionName != null) {
      databasestatement.bindString(start + 3, model.sectionName);
    } else {
      databasestatement.bindNull(start + 3);
    }
    if (model.sectionUri != null) {
      databasestatement.bindString(start + 4, model.sectionUri);
    } else {
      databasestatement.bindNull(start + 4);
    }
  }

  /**
   * Null fields are put as explicit nulls. `_id` is added only by bindToContentValues().
   */
  public final void bindToInsertValues(ContentValues contentvalues, DBSection model) {
    if (model.bookName != null) {
      contentvalues.put(DBSection_Table.bookNameProperty.getCursorKey(), model.bookName);
    } else {
      contentvalues.putNull(DBSection_Table.bookNameProperty.getCursorKey());
    }
    if (model.bookFileName != null) {
      contentvalues.put(DBSection_Table.bookFileNameProperty.getCursorKey(), model.bookFileName);
    } else {
      contentvalues.putNull(DBSection_Table.bookFileNameProperty.getCursorKey());
    }
    if (model.sectionName != null) {
      contentvalues.put(DBSection_Table.sectionNameProperty.getCursorKey(), model.sectionName);
    } else {
      contentvalues.putNull(DBSection_Table.sectionNameProperty.getCursorKey());
    }
    if (model.sectionUri != null) {
      contentvalues.put(DBSection_Table.sectionUriProperty.getCursorKey(), model.sectionUri);
    } else {
      contentvalues.putNull(DBSection_Table.sectionUriProperty.getCursorKey());
    }
  }

  /**
   * Copies the key into rowId through intValue(). A key above 2147483647 wraps to a negative
   * value, which exists() treats as absent.
   */
  @Override
  public final void updateAutoIncrement(DBSection model, Number id) {
    model.rowId = id.intValue();
  }

  /**
   * The single `_id` = rowId condition matches at most one row, since `_id` is the primary key.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(DBSection model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(DBSection_Table.idProperty.eq(model.rowId));
    return clause;
  }

  /**
   * Each column is found by name. A column the cursor lacks (index -1) or a NULL value resets the
   * field to 0 or null, so values from an earlier row never survive. For example, a cursor with
   * only `section_name` = 'Intro' yields rowId 0, sectionName 'Intro', and null for bookName,
   * bookFileName and sectionUri.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, DBSection model) {
    final int index_id = cursor.getColumnIndex("_id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.rowId = cursor.getInt(index_id);
    } else {
      model.rowId = 0;
    }
    final int index_book_name = cursor.getColumnIndex("book_name");
    if(index_book_name != -1 && !cursor.isNull(index_book_name)) {
      model.bookName = cursor.getString(index_book_name);
    } else {
      model.bookName = null;
    }
    final int index_book_file_name = cursor.getColumnIndex("book_file_name");
    if(index_book_file_name != -1 && !cursor.isNull(index_book_file_name)) {
      model.bookFileName = cursor.getString(index_book_file_name);
    } else {
      model.bookFileName = null;
    }
    final int index_section_name = cursor.getColumnIndex("section_name");
    if(index_section_name != -1 && !cursor.isNull(index_section_name)) {
      model.sectionName = cursor.getString(index_section_name);
    } else {
      model.sectionName = null;
    }
    final int index_section_uri = cursor.getColumnIndex("section_uri");
    if(index_section_uri != -1 && !cursor.isNull(index_section_uri)) {
      model.sectionUri = cursor.getString(index_section_uri);
    } else {
      model.sectionUri = null;
    }
  }

  /**
   * Returns a new DBSection on each call.
   */
  @Override
  public final DBSection newInstance() {
    return new DBSection();
  }

  /**
   * No query runs when rowId is 0 or below. Otherwise the select filtered by
   * getPrimaryConditionClause() decides, true when its result is above 0.
   */
  @Override
  public final boolean exists(DBSection model, DatabaseWrapper wrapper) {
    return model.rowId > 0 && new Select(Method.count()).from(DBSection.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final Class<DBSection> getModelClass() {
    return DBSection.class;
  }

  /**
   * `_id` goes in first, then the columns bindToInsertValues writes.
   */
  @Override
  public final void bindToContentValues(ContentValues contentvalues, DBSection model) {
    // `_id` is put even when rowId is 0, and the other columns then come from
    // bindToInsertValues().
    contentvalues.put(DBSection_Table.idProperty.getCursorKey(), model.rowId);
    bindToInsertValues(contentvalues, model);
  }

  /**
   * The name is backtick-quoted, the same form used in the CREATE and INSERT texts.
   */
  @Override
  public final String getTableName() {
    return "`sections_list`";
  }

  /**
   * IF NOT EXISTS leaves an existing `sections_list` table unchanged, so a column added here does
   * not reach a table created earlier. `_id` is declared AUTOINCREMENT, which is why the insert
   * text can omit it.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `sections_list`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`book_name` TEXT,`book_file_name` TEXT,`section_name` TEXT,`section_uri` TEXT);";
  }

  /**
   * The text lists four columns and four placeholders, in the slot order bindToInsertStatement()
   * uses.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `sections_list`(`book_name`,`book_file_name`,`section_name`,`section_uri`) VALUES (?,?,?,?)";
  }
}
