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
 * Unlike BookmarkRejal, the key column here is named id, the same as the field, and the cursor
 * read in loadFromCursor() depends on that name.
 */
public final class Bookmark_Adapter extends ModelAdapter<Bookmark> {

  /**
   * Creates an adapter for the given database.
   *
   * @param databaseHolder The database holder (not used).
   * @param databaseDefinition The reference to the database.
   */
  public Bookmark_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Binds the non-primary-key columns of the model into the statement.
   *
   * @param databaseStatement The statement to bind into
   * @param model The model to bind from
   * @param start The offset added to each column position
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, Bookmark model, int start) {
    // Positions start+1 to start+6 follow the column list in getInsertStatementQuery(), with no
    // placeholder for id. fileName and bookPath are written as the fields hold them at bind time.
    if (model.fileName != null) {
      databaseStatement.bindString(start + 1, model.fileName);
    }
    else {
      databaseStatement.bindNull(start + 1);
    }
    if (model.bookPath != null) {
      databaseStatement.bindString(start + 2, model.bookPath);
    }
    else {
      databaseStatement.bindNull(start + 2);
    }
    if (model.bookName != null) {
      databaseStatement.bindString(start + 3, model.bookName);
    }
    else {
      databaseStatement.bindNull(start + 3);
    }
    // navIndex and scrollPercent are primitives with no null branch. scrollPercent is the table's
    // only REAL column.
    databaseStatement.bindLong(start + 4, model.navIndex);
    databaseStatement.bindDouble(start + 5, model.scrollPercent);
    if (model.firstWord != null) {
      databaseStatement.bindString(start + 6, model.firstWord);
    }
    else {
      databaseStatement.bindNull(start + 6);
    }
  }

  /**
   * Puts the non-primary-key columns of the {@link Bookmark} model into the {@link ContentValues}.
   *
   * @param values The values to fill
   * @param model The model to read from
   */
  public final void fillContentValues(ContentValues values, Bookmark model) {
    // Null strings are put explicitly, so writing these values clears a stored column instead of
    // keeping its old value.
    if (model.fileName != null) {
      values.put(Bookmark_Table.fileName.getCursorKey(), model.fileName);
    }
    else {
      values.putNull(Bookmark_Table.fileName.getCursorKey());
    }
    if (model.bookPath != null) {
      values.put(Bookmark_Table.bookPath.getCursorKey(), model.bookPath);
    }
    else {
      values.putNull(Bookmark_Table.bookPath.getCursorKey());
    }
    if (model.bookName != null) {
      values.put(Bookmark_Table.bookName.getCursorKey(), model.bookName);
    }
    else {
      values.putNull(Bookmark_Table.bookName.getCursorKey());
    }
    values.put(Bookmark_Table.navIndex.getCursorKey(), model.navIndex);
    values.put(Bookmark_Table.scrollPercent.getCursorKey(), model.scrollPercent);
    if (model.firstWord != null) {
      values.put(Bookmark_Table.firstWord.getCursorKey(), model.firstWord);
    }
    else {
      values.putNull(Bookmark_Table.firstWord.getCursorKey());
    }
  }

  /**
   * Puts the primary key and all other columns of the {@link Bookmark} into the {@link ContentValues}.
   *
   * @param values The values to fill
   * @param model The model to read from
   */
  @Override
  public final void bindToContentValues(ContentValues values, Bookmark model) {
    // The key goes in first. fillContentValues never writes id, so only this method carries the
    // key.
    values.put(Bookmark_Table.id.getCursorKey(), model.id);
    fillContentValues(values, model);
  }

  /**
   * Returns the table name for this model.
   *
   * @return The table name.
   */
  @Override
  public final String getTableName() {
    return "`Bookmark`";
  }

  /**
   * Returns the model class.
   *
   * @return The model class.
   */
  @Override
  public final Class<Bookmark> getModelClass() {
    return Bookmark.class;
  }

  /**
   * Builds a {@link ConditionGroup} matching the model's primary key.
   *
   * @param model     The model to read from
   * @return The ConditionGroup.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(Bookmark model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Bookmark_Table.id.eq(model.id));
    return clause;
  }

  /**
   * Returns true if the model has an id and a row with that id exists in the DB.
   *
   * @param model      The model to check existence
   * @param wrapper The database to query from.
   */
  @Override
  public final boolean exists(Bookmark model, DatabaseWrapper wrapper) {
    // The id check short-circuits, so an unsaved model (id 0) gives false without querying.
    return model.id > 0 && new Select(Method.count()).from(Bookmark.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Fills the specified model from the cursor.
   *
   * @param cursor    The source cursor to use
   * @param model     The resulting model
   */
  @Override
  public final void loadFromCursor(Cursor cursor, Bookmark model) {
    // Any column missing from the cursor (-1) or NULL resets its field to 0 or null, so every
    // field is overwritten even by a narrow cursor.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }

    int index_fileName = cursor.getColumnIndex("fileName");
    if(index_fileName != -1 && !cursor.isNull(index_fileName)) {
      model.fileName = cursor.getString(index_fileName);
    } else {
      model.fileName = null;
    }

    int index_bookPath = cursor.getColumnIndex("bookPath");
    if(index_bookPath != -1 && !cursor.isNull(index_bookPath)) {
      model.bookPath = cursor.getString(index_bookPath);
    } else {
      model.bookPath = null;
    }

    int index_bookName = cursor.getColumnIndex("bookName");
    if(index_bookName != -1 && !cursor.isNull(index_bookName)) {
      model.bookName = cursor.getString(index_bookName);
    } else {
      model.bookName = null;
    }

    int index_navIndex = cursor.getColumnIndex("navIndex");
    if(index_navIndex != -1 && !cursor.isNull(index_navIndex)) {
      model.navIndex = cursor.getInt(index_navIndex);
    } else {
      model.navIndex = 0;
    }

    // A NULL and a stored 0.0 both load as 0, so the two cannot be told apart after a read.
    int index_scrollPercent = cursor.getColumnIndex("scrollPercent");
    if(index_scrollPercent != -1 && !cursor.isNull(index_scrollPercent)) {
      model.scrollPercent = cursor.getFloat(index_scrollPercent);
    } else {
      model.scrollPercent = 0;
    }

    int index_firstWord = cursor.getColumnIndex("firstWord");
    if(index_firstWord != -1 && !cursor.isNull(index_firstWord)) {
      model.firstWord = cursor.getString(index_firstWord);
    } else {
      model.firstWord = null;
    }
  }

  /**
   * Creates the CREATE TABLE query.
   *
   * @return The CREATE TABLE query.
   */
  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, so a column added here does not appear in a
    // table already created.
    return "CREATE TABLE IF NOT EXISTS `Bookmark`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`fileName` TEXT,`bookPath` TEXT,`bookName` TEXT,`navIndex` INTEGER,`scrollPercent` REAL,`firstWord` TEXT);";
  }

  /**
   * Creates the INSERT INTO query.
   *
   * @return The INSERT INTO query.
   */
  @Override
  public final String getInsertStatementQuery() {
    // Six placeholders, one per position bound in bindToInsertStatement(). id is left out so
    // AUTOINCREMENT assigns it.
    return "INSERT INTO `Bookmark`(`fileName`,`bookPath`,`bookName`,`navIndex`,`scrollPercent`,`firstWord`) VALUES (?,?,?,?,?,?)";
  }

  /**
   * Sets the generated id on the model.
   *
   * @param model     The model to set on
   * @param id The number to set
   */
  @Override
  public final void updateAutoIncrement(Bookmark model, Number id) {
    // intValue keeps only the low 32 bits, so a generated id above Integer.MAX_VALUE would wrap.
    model.id = id.intValue();
  }

  /**
   * Creates a new instance of this model.
   */
  @Override
  public final Bookmark newInstance() {
    return new Bookmark();
  }
}
