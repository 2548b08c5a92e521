/*
 * Converts TreeBookmark objects to and from the `TreeBookmark` table, which has an autoincrement
 * id and four text columns. Inserts bind the four text fields by position or by name and leave the
 * key to SQLite. updateAutoIncrement() then stores the new key on the model, which exists() and
 * getPrimaryConditionClause() use to find the row again. Reads create a blank model and fill each
 * field from the cursor, with null or 0 where a column is absent.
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

public final class TreeBookmark_Adapter extends ModelAdapter<TreeBookmark> {
  public TreeBookmark_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TreeBookmark> getModelClass() {
    return TreeBookmark.class;
  }

  @Override
  public final String getTableName() {
    // The name keeps its backquotes because getInsertStatementQuery() splices it directly into SQL
    // text.
    return "`TreeBookmark`";
  }

  @Override
  public final TreeBookmark newInstance() {
    return new TreeBookmark();
  }

  /**
   * Slots start + 1 to start + 4 follow the column order in getInsertStatementQuery(). Null fields
   * get an explicit NULL so no slot is left unbound.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TreeBookmark model, int start) {
    if (model.bookPath != null) {
      statement.bindString(start + 1, model.bookPath);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.bookName != null) {
      statement.bindString(start + 2, model.bookName);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.navLabel != null) {
      statement.bindString(start + 3, model.navLabel);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.navPath != null) {
      statement.bindString(start + 4, model.navPath);
    } else {
      statement.bindNull(start + 4);
    }
  }

  /**
   * id is left out so these values fit an insert. bindToContentValues() adds the key when it is
   * needed.
   */
  public final void bindToInsertValues(ContentValues values, TreeBookmark model) {
    if (model.bookPath != null) {
      values.put(TreeBookmark_Table.bookPath.getCursorKey(), model.bookPath);
    } else {
      values.putNull(TreeBookmark_Table.bookPath.getCursorKey());
    }
    if (model.bookName != null) {
      values.put(TreeBookmark_Table.bookName.getCursorKey(), model.bookName);
    } else {
      values.putNull(TreeBookmark_Table.bookName.getCursorKey());
    }
    if (model.navLabel != null) {
      values.put(TreeBookmark_Table.navLabel.getCursorKey(), model.navLabel);
    } else {
      values.putNull(TreeBookmark_Table.navLabel.getCursorKey());
    }
    if (model.navPath != null) {
      values.put(TreeBookmark_Table.navPath.getCursorKey(), model.navPath);
    } else {
      values.putNull(TreeBookmark_Table.navPath.getCursorKey());
    }
  }

  /**
   * Adds the key to the four insert columns, giving five entries that identify and fill the row.
   */
  @Override
  public final void bindToContentValues(ContentValues values, TreeBookmark model) {
    values.put(TreeBookmark_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * A model with id 0 or less skips the count query and is reported absent. A positive id is
   * counted against the key column.
   */
  @Override
  public final boolean exists(TreeBookmark model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count()).from(TreeBookmark.class)
    .where(getPrimaryConditionClause(model)).count(wrapper)
    > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TreeBookmark model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TreeBookmark_Table.id.eq(model.id));
    return clause;
  }

  /**
   * The key column is lowercase `id` here, unlike the capital `ID` of the rejal table. Each
   * adapter's cursor lookup must match its own table.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TreeBookmark`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`bookPath` TEXT,`bookName` TEXT,`navLabel` TEXT,`navPath` TEXT);";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Four placeholders for four listed columns. id is omitted so SQLite assigns it.
    return "INSERT INTO "+getTableName()+"(`bookPath`,`bookName`,`navLabel`,`navPath`) VALUES (?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TreeBookmark model) {
    // A NULL or missing id yields 0, so a partial projection produces a model that exists()
    // reports as not stored.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_bookPath = cursor.getColumnIndex("bookPath");
    if (index_bookPath != -1 && !cursor.isNull(index_bookPath)) {
      model.bookPath = cursor.getString(index_bookPath);
    } else {
      model.bookPath = null;
    }
    int index_bookName = cursor.getColumnIndex("bookName");
    if (index_bookName != -1 && !cursor.isNull(index_bookName)) {
      model.bookName = cursor.getString(index_bookName);
    } else {
      model.bookName = null;
    }
    int index_navLabel = cursor.getColumnIndex("navLabel");
    if (index_navLabel != -1 && !cursor.isNull(index_navLabel)) {
      model.navLabel = cursor.getString(index_navLabel);
    } else {
      model.navLabel = null;
    }
    int index_navPath = cursor.getColumnIndex("navPath");
    if (index_navPath != -1 && !cursor.isNull(index_navPath)) {
      model.navPath = cursor.getString(index_navPath);
    } else {
      model.navPath = null;
    }
  }

  /**
   * Called with the database-assigned key after an insert. intValue() truncates a value outside
   * int range.
   */
  @Override
  public final void updateAutoIncrement(TreeBookmark model, Number id) {
    model.id = id.intValue();
  }
}
