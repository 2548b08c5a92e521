/*
 * Translates RejalLink objects to and from rows of the `rejal` table: one text column per named
 * source field, three integer columns and an autoincrement key. Writes run through
 * bindToInsertStatement() and the compiled INSERT text, or through bindToContentValues(). Reads
 * run through newInstance() followed by loadFromCursor(). The key is never part of an insert.
 * SQLite assigns it, and updateAutoIncrement() copies it back onto the model. After that, exists()
 * and getPrimaryConditionClause() find the row through RejalLink_Table.id. These methods share no
 * state beyond the model passed in, so an adapter can serve any number of models.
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
 * Maps RejalLink to the `rejal` table. Column names and positions repeat across getCreationQuery(),
 * getInsertStatementQuery(), bindToInsertStatement(), bindToInsertValues(), loadFromCursor() and
 * RejalLink_Table, so a column added or renamed must change in all of them.
 */
public final class RejalLink_Adapter extends ModelAdapter<RejalLink> {
  /**
   * Only the database definition is handed to the superclass. The adapter keeps no fields of its
   * own.
   */
  public RejalLink_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Tells the superclass which model type this adapter converts, so Select queries from
   * RejalLink.class resolve to this table.
   */
  @Override
  public final Class<RejalLink> getModelClass() {
    return RejalLink.class;
  }

  @Override
  public final String getTableName() {
    // The backquotes are part of the name, because getInsertStatementQuery() pastes this string
    // straight into its INSERT text.
    return "`rejal`";
  }

  /**
   * Returns a blank model whose fields loadFromCursor() then overwrites one by one. The
   * no-argument constructor must stay available for this.
   */
  @Override
  public final RejalLink newInstance() {
    return new RejalLink();
  }

  /**
   * Slots run from start + 1 to start + 16 in the column order of getInsertStatementQuery(). With
   * start = 0, name goes to slot 1 and harf to slot 16. ID is not bound, so the database assigns
   * it.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RejalLink model, int start) {
    // A null text field goes through bindNull rather than bindString at the same position, so no
    // slot is skipped.
    if (model.name != null) {
      statement.bindString(start + 1, model.name);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.borhan != null) {
      statement.bindString(start + 2, model.borhan);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.askari != null) {
      statement.bindString(start + 3, model.askari);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.aiashi != null) {
      statement.bindString(start + 4, model.aiashi);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.safi != null) {
      statement.bindString(start + 5, model.safi);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.qomi != null) {
      statement.bindString(start + 6, model.qomi);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.somali != null) {
      statement.bindString(start + 7, model.somali);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.kofi != null) {
      statement.bindString(start + 8, model.kofi);
    } else {
      statement.bindNull(start + 8);
    }
    if (model.thaqalain != null) {
      statement.bindString(start + 9, model.thaqalain);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.tavilayat != null) {
      statement.bindString(start + 10, model.tavilayat);
    } else {
      statement.bindNull(start + 10);
    }
    if (model.taiseer != null) {
      statement.bindString(start + 11, model.taiseer);
    } else {
      statement.bindNull(start + 11);
    }
    if (model.kanz != null) {
      statement.bindString(start + 12, model.kanz);
    } else {
      statement.bindNull(start + 12);
    }
    // The three integer fields are bound with no null branch. Slots 13 to 15 line up with `joz`,
    // `page` and `favorite` in the INSERT column list.
    statement.bindLong(start + 13, model.joz);
    statement.bindLong(start + 14, model.page);
    statement.bindLong(start + 15, model.favorite);
    // harf comes last in the table even though it is text, so it takes slot 16, after the integer
    // columns.
    if (model.harf != null) {
      statement.bindString(start + 16, model.harf);
    } else {
      statement.bindNull(start + 16);
    }
  }

  /**
   * Builds the same sixteen columns as bindToInsertStatement(), keyed by RejalLink_Table names and
   * without ID. Null text fields are written as explicit NULL entries, so an update built from
   * these values clears the column rather than leaving it unchanged.
   */
  public final void bindToInsertValues(ContentValues values, RejalLink model) {
    if (model.name != null) {
      values.put(RejalLink_Table.name.getCursorKey(), model.name);
    } else {
      values.putNull(RejalLink_Table.name.getCursorKey());
    }
    if (model.borhan != null) {
      values.put(RejalLink_Table.borhan.getCursorKey(), model.borhan);
    } else {
      values.putNull(RejalLink_Table.borhan.getCursorKey());
    }
    if (model.askari != null) {
      values.put(RejalLink_Table.askari.getCursorKey(), model.askari);
    } else {
      values.putNull(RejalLink_Table.askari.getCursorKey());
    }
    if (model.aiashi != null) {
      values.put(RejalLink_Table.aiashi.getCursorKey(), model.aiashi);
    } else {
      values.putNull(RejalLink_Table.aiashi.getCursorKey());
    }
    if (model.safi != null) {
      values.put(RejalLink_Table.safi.getCursorKey(), model.safi);
    } else {
      values.putNull(RejalLink_Table.safi.getCursorKey());
    }
    if (model.qomi != null) {
      values.put(RejalLink_Table.qomi.getCursorKey(), model.qomi);
    } else {
      values.putNull(RejalLink_Table.qomi.getCursorKey());
    }
    if (model.somali != null) {
      values.put(RejalLink_Table.somali.getCursorKey(), model.somali);
    } else {
      values.putNull(RejalLink_Table.somali.getCursorKey());
    }
    if (model.kofi != null) {
      values.put(RejalLink_Table.kofi.getCursorKey(), model.kofi);
    } else {
      values.putNull(RejalLink_Table.kofi.getCursorKey());
    }
    if (model.thaqalain != null) {
      values.put(RejalLink_Table.thaqalain.getCursorKey(), model.thaqalain);
    } else {
      values.putNull(RejalLink_Table.thaqalain.getCursorKey());
    }
    if (model.tavilayat != null) {
      values.put(RejalLink_Table.tavilayat.getCursorKey(), model.tavilayat);
    } else {
      values.putNull(RejalLink_Table.tavilayat.getCursorKey());
    }
    if (model.taiseer != null) {
      values.put(RejalLink_Table.taiseer.getCursorKey(), model.taiseer);
    } else {
      values.putNull(RejalLink_Table.taiseer.getCursorKey());
    }
    if (model.kanz != null) {
      values.put(RejalLink_Table.kanz.getCursorKey(), model.kanz);
    } else {
      values.putNull(RejalLink_Table.kanz.getCursorKey());
    }
    // Integers are put directly. A model that was never loaded or set therefore writes 0 here, not
    // NULL.
    values.put(RejalLink_Table.joz.getCursorKey(), model.joz);
    values.put(RejalLink_Table.page.getCursorKey(), model.page);
    values.put(RejalLink_Table.favorite.getCursorKey(), model.favorite);
    if (model.harf != null) {
      values.put(RejalLink_Table.harf.getCursorKey(), model.harf);
    } else {
      values.putNull(RejalLink_Table.harf.getCursorKey());
    }
  }

  /**
   * Puts the key first and then the sixteen insert columns, giving a full row of seventeen entries
   * in which the key identifies the row.
   */
  @Override
  public final void bindToContentValues(ContentValues values, RejalLink model) {
    values.put(RejalLink_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Short-circuits when id is 0 or negative and runs no query. A new model, or one loaded from a
   * cursor without ID, is reported absent. Otherwise it counts rows matching the key. For example,
   * id 7 with one stored row gives count 1, so the result is true.
   */
  @Override
  public final boolean exists(RejalLink model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count()).from(RejalLink.class)
    .where(getPrimaryConditionClause(model)).count(wrapper)
    > 0;
  }

  /**
   * Builds a single condition, ID equal to model.id, used by exists() and wherever the superclass
   * needs to target this model's row.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(RejalLink model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RejalLink_Table.id.eq(model.id));
    return clause;
  }

  /**
   * Because of IF NOT EXISTS, a table already present is left as it is. A column added here will
   * not reach an existing database through this statement.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `rejal`(`ID` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`borhan` TEXT,`askari` TEXT,`aiashi` TEXT,`safi` TEXT,`qomi` TEXT,`somali` TEXT,`kofi` TEXT,`thaqalain` TEXT,`tavilayat` TEXT,`taiseer` TEXT,`kanz` TEXT,`joz` INTEGER,`page` INTEGER,`favorite` INTEGER,`harf` TEXT);";
  }

  @Override
  public final String getInsertStatementQuery() {
    // There are sixteen placeholders, one per listed column. The count must match the positions
    // used in bindToInsertStatement().
    return "INSERT INTO "+getTableName()+"(`name`,`borhan`,`askari`,`aiashi`,`safi`,`qomi`,`somali`,`kofi`,`thaqalain`,`tavilayat`,`taiseer`,`kanz`,`joz`,`page`,`favorite`,`harf`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, RejalLink model) {
    // The capital "ID" here matches the key in getCreationQuery() and RejalLink_Table.id.
    int index_id = cursor.getColumnIndex("ID");
    // Each field is filled only when the column is in the cursor and holds a value.
    // getColumnIndex() returns -1 for a column the query did not select.
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      // A missing or NULL key becomes 0, which exists() reads as not stored.
      model.id = 0;
    }
    // A projection without a given column resets that field to null. A reused model object
    // therefore does not keep stale text from its earlier row.
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_borhan = cursor.getColumnIndex("borhan");
    if (index_borhan != -1 && !cursor.isNull(index_borhan)) {
      model.borhan = cursor.getString(index_borhan);
    } else {
      model.borhan = null;
    }
    int index_askari = cursor.getColumnIndex("askari");
    if (index_askari != -1 && !cursor.isNull(index_askari)) {
      model.askari = cursor.getString(index_askari);
    } else {
      model.askari = null;
    }
    int index_aiashi = cursor.getColumnIndex("aiashi");
    if (index_aiashi != -1 && !cursor.isNull(index_aiashi)) {
      model.aiashi = cursor.getString(index_aiashi);
    } else {
      model.aiashi = null;
    }
    int index_safi = cursor.getColumnIndex("safi");
    if (index_safi != -1 && !cursor.isNull(index_safi)) {
      model.safi = cursor.getString(index_safi);
    } else {
      model.safi = null;
    }
    int index_qomi = cursor.getColumnIndex("qomi");
    if (index_qomi != -1 && !cursor.isNull(index_qomi)) {
      model.qomi = cursor.getString(index_qomi);
    } else {
      model.qomi = null;
    }
    int index_somali = cursor.getColumnIndex("somali");
    if (index_somali != -1 && !cursor.isNull(index_somali)) {
      model.somali = cursor.getString(index_somali);
    } else {
      model.somali = null;
    }
    int index_kofi = cursor.getColumnIndex("kofi");
    if (index_kofi != -1 && !cursor.isNull(index_kofi)) {
      model.kofi = cursor.getString(index_kofi);
    } else {
      model.kofi = null;
    }
    int index_thaqalain = cursor.getColumnIndex("thaqalain");
    if (index_thaqalain != -1 && !cursor.isNull(index_thaqalain)) {
      model.thaqalain = cursor.getString(index_thaqalain);
    } else {
      model.thaqalain = null;
    }
    int index_tavilayat = cursor.getColumnIndex("tavilayat");
    if (index_tavilayat != -1 && !cursor.isNull(index_tavilayat)) {
      model.tavilayat = cursor.getString(index_tavilayat);
    } else {
      model.tavilayat = null;
    }
    int index_taiseer = cursor.getColumnIndex("taiseer");
    if (index_taiseer != -1 && !cursor.isNull(index_taiseer)) {
      model.taiseer = cursor.getString(index_taiseer);
    } else {
      model.taiseer = null;
    }
    int index_kanz = cursor.getColumnIndex("kanz");
    if (index_kanz != -1 && !cursor.isNull(index_kanz)) {
      model.kanz = cursor.getString(index_kanz);
    } else {
      model.kanz = null;
    }
    // Missing or NULL integer columns become 0, the same value the insert paths write for an unset
    // field.
    int index_joz = cursor.getColumnIndex("joz");
    if (index_joz != -1 && !cursor.isNull(index_joz)) {
      model.joz = cursor.getInt(index_joz);
    } else {
      model.joz = 0;
    }
    int index_page = cursor.getColumnIndex("page");
    if (index_page != -1 && !cursor.isNull(index_page)) {
      model.page = cursor.getInt(index_page);
    } else {
      model.page = 0;
    }
    int index_favorite = cursor.getColumnIndex("favorite");
    if (index_favorite != -1 && !cursor.isNull(index_favorite)) {
      model.favorite = cursor.getInt(index_favorite);
    } else {
      model.favorite = 0;
    }
    int index_harf = cursor.getColumnIndex("harf");
    if (index_harf != -1 && !cursor.isNull(index_harf)) {
      model.harf = cursor.getString(index_harf);
    } else {
      model.harf = null;
    }
  }

  /**
   * Receives the row id assigned by the AUTOINCREMENT key after an insert. Without this the model
   * would stay at id 0 and exists() would keep reporting false.
   */
  @Override
  public final void updateAutoIncrement(RejalLink model, Number id) {
    // intValue() narrows the number to int. An id above Integer.MAX_VALUE would wrap to a negative
    // value, which exists() would then treat as not stored.
    model.id = id.intValue();
  }
}
