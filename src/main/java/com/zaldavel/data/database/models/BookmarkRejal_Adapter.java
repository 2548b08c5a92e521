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
 * Maps BookmarkRejal to the `BookmarkRejal` table. Its key column is `_id` while the model field
 * is id, so every key lookup here has to use the `_id` name.
 */
public final class BookmarkRejal_Adapter extends ModelAdapter<BookmarkRejal> {

  /**
   * Creates an adapter for the given database.
   *
   * @param databaseHolder The database holder (not used).
   * @param databaseDefinition The reference to the database.
   */
  public BookmarkRejal_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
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
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, BookmarkRejal model, int start) {
    // Positions start+1 to start+17 follow the column list in getInsertStatementQuery() one to one,
    // with no placeholder for `_id`. Adding, removing or reordering a column means changing
    // getInsertStatementQuery(), this method and getCreationQuery() together. A null string still
    // gets its position bound, so no placeholder is left without a value.
    if (model.bookmarkTitle != null) {
      databaseStatement.bindString(start + 1, model.bookmarkTitle);
    }
    else {
      databaseStatement.bindNull(start + 1);
    }
    if (model.bookmarkText != null) {
      databaseStatement.bindString(start + 2, model.bookmarkText);
    }
    else {
      databaseStatement.bindNull(start + 2);
    }
    if (model.askari != null) {
      databaseStatement.bindString(start + 3, model.askari);
    }
    else {
      databaseStatement.bindNull(start + 3);
    }
    if (model.aiashi != null) {
      databaseStatement.bindString(start + 4, model.aiashi);
    }
    else {
      databaseStatement.bindNull(start + 4);
    }
    if (model.safi != null) {
      databaseStatement.bindString(start + 5, model.safi);
    }
    else {
      databaseStatement.bindNull(start + 5);
    }
    if (model.qomi != null) {
      databaseStatement.bindString(start + 6, model.qomi);
    }
    else {
      databaseStatement.bindNull(start + 6);
    }
    if (model.somali != null) {
      databaseStatement.bindString(start + 7, model.somali);
    }
    else {
      databaseStatement.bindNull(start + 7);
    }
    if (model.kofi != null) {
      databaseStatement.bindString(start + 8, model.kofi);
    }
    else {
      databaseStatement.bindNull(start + 8);
    }
    if (model.thaqalain != null) {
      databaseStatement.bindString(start + 9, model.thaqalain);
    }
    else {
      databaseStatement.bindNull(start + 9);
    }
    if (model.tavilayat != null) {
      databaseStatement.bindString(start + 10, model.tavilayat);
    }
    else {
      databaseStatement.bindNull(start + 10);
    }
    if (model.taiseer != null) {
      databaseStatement.bindString(start + 11, model.taiseer);
    }
    else {
      databaseStatement.bindNull(start + 11);
    }
    if (model.kanz != null) {
      databaseStatement.bindString(start + 12, model.kanz);
    }
    else {
      databaseStatement.bindNull(start + 12);
    }
    // These int fields have no null branch, so a value never set is written as 0.
    databaseStatement.bindLong(start + 13, model.bookmarkId);
    databaseStatement.bindLong(start + 14, model.joz);
    databaseStatement.bindLong(start + 15, model.page);
    databaseStatement.bindLong(start + 16, model.favorite);
    if (model.harf != null) {
      databaseStatement.bindString(start + 17, model.harf);
    }
    else {
      databaseStatement.bindNull(start + 17);
    }
  }

  /**
   * Puts the non-primary-key columns of the {@link BookmarkRejal} model into the {@link ContentValues}.
   *
   * @param values The values to fill
   * @param model The model to read from
   */
  public final void fillContentValues(ContentValues values, BookmarkRejal model) {
    // Null strings are put explicitly, so writing these values clears a stored column instead of
    // leaving its old value in place.
    if (model.bookmarkTitle != null) {
      values.put(BookmarkRejal_Table.bookmarkTitle.getCursorKey(), model.bookmarkTitle);
    }
    else {
      values.putNull(BookmarkRejal_Table.bookmarkTitle.getCursorKey());
    }
    if (model.bookmarkText != null) {
      values.put(BookmarkRejal_Table.bookmarkText.getCursorKey(), model.bookmarkText);
    }
    else {
      values.putNull(BookmarkRejal_Table.bookmarkText.getCursorKey());
    }
    if (model.askari != null) {
      values.put(BookmarkRejal_Table.askari.getCursorKey(), model.askari);
    }
    else {
      values.putNull(BookmarkRejal_Table.askari.getCursorKey());
    }
    if (model.aiashi != null) {
      values.put(BookmarkRejal_Table.aiashi.getCursorKey(), model.aiashi);
    }
    else {
      values.putNull(BookmarkRejal_Table.aiashi.getCursorKey());
    }
    if (model.safi != null) {
      values.put(BookmarkRejal_Table.safi.getCursorKey(), model.safi);
    }
    else {
      values.putNull(BookmarkRejal_Table.safi.getCursorKey());
    }
    if (model.qomi != null) {
      values.put(BookmarkRejal_Table.qomi.getCursorKey(), model.qomi);
    }
    else {
      values.putNull(BookmarkRejal_Table.qomi.getCursorKey());
    }
    if (model.somali != null) {
      values.put(BookmarkRejal_Table.somali.getCursorKey(), model.somali);
    }
    else {
      values.putNull(BookmarkRejal_Table.somali.getCursorKey());
    }
    if (model.kofi != null) {
      values.put(BookmarkRejal_Table.kofi.getCursorKey(), model.kofi);
    }
    else {
      values.putNull(BookmarkRejal_Table.kofi.getCursorKey());
    }
    if (model.thaqalain != null) {
      values.put(BookmarkRejal_Table.thaqalain.getCursorKey(), model.thaqalain);
    }
    else {
      values.putNull(BookmarkRejal_Table.thaqalain.getCursorKey());
    }
    if (model.tavilayat != null) {
      values.put(BookmarkRejal_Table.tavilayat.getCursorKey(), model.tavilayat);
    }
    else {
      values.putNull(BookmarkRejal_Table.tavilayat.getCursorKey());
    }
    if (model.taiseer != null) {
      values.put(BookmarkRejal_Table.taiseer.getCursorKey(), model.taiseer);
    }
    else {
      values.putNull(BookmarkRejal_Table.taiseer.getCursorKey());
    }
    if (model.kanz != null) {
      values.put(BookmarkRejal_Table.kanz.getCursorKey(), model.kanz);
    }
    else {
      values.putNull(BookmarkRejal_Table.kanz.getCursorKey());
    }
    // Integer columns are always put, so an unset field overwrites the stored value with 0.
    values.put(BookmarkRejal_Table.bookmarkId.getCursorKey(), model.bookmarkId);
    values.put(BookmarkRejal_Table.joz.getCursorKey(), model.joz);
    values.put(BookmarkRejal_Table.page.getCursorKey(), model.page);
    values.put(BookmarkRejal_Table.favorite.getCursorKey(), model.favorite);
    if (model.harf != null) {
      values.put(BookmarkRejal_Table.harf.getCursorKey(), model.harf);
    }
    else {
      values.putNull(BookmarkRejal_Table.harf.getCursorKey());
    }
  }

  /**
   * Puts the primary key and all other columns of the {@link BookmarkRejal} into the {@link ContentValues}.
   *
   * @param values The values to fill
   * @param model The model to read from
   */
  @Override
  public final void bindToContentValues(ContentValues values, BookmarkRejal model) {
    // The key goes in first. fillContentValues never writes `_id`, so only this method carries the
    // key.
    values.put(BookmarkRejal_Table.id.getCursorKey(), model.id);
    fillContentValues(values, model);
  }

  /**
   * Returns the table name for this model.
   *
   * @return The table name.
   */
  @Override
  public final String getTableName() {
    return "`BookmarkRejal`";
  }

  /**
   * Returns the model class.
   *
   * @return The model class.
   */
  @Override
  public final Class<BookmarkRejal> getModelClass() {
    return BookmarkRejal.class;
  }

  /**
   * Builds a {@link ConditionGroup} matching the model's primary key.
   *
   * @param model     The model to read from
   * @return The ConditionGroup.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(BookmarkRejal model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The match is on id alone. A model whose id is still 0 matches no row that AUTOINCREMENT
    // assigned, since those ids start at 1.
    clause.and(BookmarkRejal_Table.id.eq(model.id));
    return clause;
  }

  /**
   * Returns true if the model has an id and a row with that id exists in the DB.
   *
   * @param model      The model to check existence
   * @param wrapper The database to query from.
   */
  @Override
  public final boolean exists(BookmarkRejal model, DatabaseWrapper wrapper) {
    // The id check short-circuits, so a model never saved (id 0) gives false without running the
    // query.
    return model.id > 0 && new Select(Method.count()).from(BookmarkRejal.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Fills the specified model from the cursor.
   *
   * @param cursor    The source cursor to use
   * @param model     The resulting model
   */
  @Override
  public final void loadFromCursor(Cursor cursor, BookmarkRejal model) {
    // The key is read from `_id`, not id. Any column missing from the cursor (-1) or NULL resets
    // its field to 0 or null. A cursor with fewer columns therefore still overwrites every field
    // of the model.
    int index_id = cursor.getColumnIndex("_id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }

    int index_bookmarkTitle = cursor.getColumnIndex("bookmarkTitle");
    if(index_bookmarkTitle != -1 && !cursor.isNull(index_bookmarkTitle)) {
      model.bookmarkTitle = cursor.getString(index_bookmarkTitle);
    } else {
      model.bookmarkTitle = null;
    }

    int index_bookmarkText = cursor.getColumnIndex("bookmarkText");
    if(index_bookmarkText != -1 && !cursor.isNull(index_bookmarkText)) {
      model.bookmarkText = cursor.getString(index_bookmarkText);
    } else {
      model.bookmarkText = null;
    }

    int index_askari = cursor.getColumnIndex("askari");
    if(index_askari != -1 && !cursor.isNull(index_askari)) {
      model.askari = cursor.getString(index_askari);
    } else {
      model.askari = null;
    }

    int index_aiashi = cursor.getColumnIndex("aiashi");
    if(index_aiashi != -1 && !cursor.isNull(index_aiashi)) {
      model.aiashi = cursor.getString(index_aiashi);
    } else {
      model.aiashi = null;
    }

    int index_safi = cursor.getColumnIndex("safi");
    if(index_safi != -1 && !cursor.isNull(index_safi)) {
      model.safi = cursor.getString(index_safi);
    } else {
      model.safi = null;
    }

    int index_qomi = cursor.getColumnIndex("qomi");
    if(index_qomi != -1 && !cursor.isNull(index_qomi)) {
      model.qomi = cursor.getString(index_qomi);
    } else {
      model.qomi = null;
    }

    int index_somali = cursor.getColumnIndex("somali");
    if(index_somali != -1 && !cursor.isNull(index_somali)) {
      model.somali = cursor.getString(index_somali);
    } else {
      model.somali = null;
    }

    int index_kofi = cursor.getColumnIndex("kofi");
    if(index_kofi != -1 && !cursor.isNull(index_kofi)) {
      model.kofi = cursor.getString(index_kofi);
    } else {
      model.kofi = null;
    }

    int index_thaqalain = cursor.getColumnIndex("thaqalain");
    if(index_thaqalain != -1 && !cursor.isNull(index_thaqalain)) {
      model.thaqalain = cursor.getString(index_thaqalain);
    } else {
      model.thaqalain = null;
    }

    int index_tavilayat = cursor.getColumnIndex("tavilayat");
    if(index_tavilayat != -1 && !cursor.isNull(index_tavilayat)) {
      model.tavilayat = cursor.getString(index_tavilayat);
    } else {
      model.tavilayat = null;
    }

    int index_taiseer = cursor.getColumnIndex("taiseer");
    if(index_taiseer != -1 && !cursor.isNull(index_taiseer)) {
      model.taiseer = cursor.getString(index_taiseer);
    } else {
      model.taiseer = null;
    }

    int index_kanz = cursor.getColumnIndex("kanz");
    if(index_kanz != -1 && !cursor.isNull(index_kanz)) {
      model.kanz = cursor.getString(index_kanz);
    } else {
      model.kanz = null;
    }

    // A NULL and a stored 0 both load as 0 for these int fields, so the two cannot be told apart
    // after a read.
    int index_bookmarkId = cursor.getColumnIndex("bookmarkId");
    if(index_bookmarkId != -1 && !cursor.isNull(index_bookmarkId)) {
      model.bookmarkId = cursor.getInt(index_bookmarkId);
    } else {
      model.bookmarkId = 0;
    }

    int index_joz = cursor.getColumnIndex("joz");
    if(index_joz != -1 && !cursor.isNull(index_joz)) {
      model.joz = cursor.getInt(index_joz);
    } else {
      model.joz = 0;
    }

    int index_page = cursor.getColumnIndex("page");
    if(index_page != -1 && !cursor.isNull(index_page)) {
      model.page = cursor.getInt(index_page);
    } else {
      model.page = 0;
    }

    int index_favorite = cursor.getColumnIndex("favorite");
    if(index_favorite != -1 && !cursor.isNull(index_favorite)) {
      model.favorite = cursor.getInt(index_favorite);
    } else {
      model.favorite = 0;
    }

    int index_harf = cursor.getColumnIndex("harf");
    if(index_harf != -1 && !cursor.isNull(index_harf)) {
      model.harf = cursor.getString(index_harf);
    } else {
      model.harf = null;
    }
  }

  /**
   * Creates the CREATE TABLE query.
   *
   * @return The CREATE TABLE query.
   */
  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so a column added here does not reach a
    // table that was already created. The column names must match those read in loadFromCursor()
    // and listed in getInsertStatementQuery().
    return "CREATE TABLE IF NOT EXISTS `BookmarkRejal`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`bookmarkTitle` TEXT,`bookmarkText` TEXT,`askari` TEXT,`aiashi` TEXT,`safi` TEXT,`qomi` TEXT,`somali` TEXT,`kofi` TEXT,`thaqalain` TEXT,`tavilayat` TEXT,`taiseer` TEXT,`kanz` TEXT,`bookmarkId` INTEGER,`joz` INTEGER,`page` INTEGER,`favorite` INTEGER,`harf` TEXT);";
  }

  /**
   * Creates the INSERT INTO query.
   *
   * @return The INSERT INTO query.
   */
  @Override
  public final String getInsertStatementQuery() {
    // Seventeen placeholders, one per position bound in bindToInsertStatement(). `_id` is left out
    // so AUTOINCREMENT assigns it.
    return "INSERT INTO `BookmarkRejal`(`bookmarkTitle`,`bookmarkText`,`askari`,`aiashi`,`safi`,`qomi`,`somali`,`kofi`,`thaqalain`,`tavilayat`,`taiseer`,`kanz`,`bookmarkId`,`joz`,`page`,`favorite`,`harf`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Sets the generated id on the model.
   *
   * @param model     The model to set on
   * @param id The number to set
   */
  @Override
  public final void updateAutoIncrement(BookmarkRejal model, Number id) {
    // intValue keeps only the low 32 bits, so a generated id above Integer.MAX_VALUE would wrap to
    // a negative number.
    model.id = id.intValue();
  }

  /**
   * Creates a new instance of this model.
   */
  @Override
  public final BookmarkRejal newInstance() {
    return new BookmarkRejal();
  }
}
