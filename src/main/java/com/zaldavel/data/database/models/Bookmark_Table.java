/*
 * Names each column of the Bookmark table for Bookmark_Adapter, which uses them as ContentValues
 * keys and for its id match. Each string must equal the column named in that adapter's CREATE
 * TABLE query.
 */
package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Bookmark_Table {
  /**
   * Primary Key
   */
  public static final IntProperty id = new IntProperty(Bookmark.class, "id");

  public static final Property<String> fileName = new Property<String>(Bookmark.class, "fileName");

  public static final Property<String> bookPath = new Property<String>(Bookmark.class, "bookPath");

  public static final Property<String> bookName = new Property<String>(Bookmark.class, "bookName");

  public static final IntProperty navIndex = new IntProperty(Bookmark.class, "navIndex");

  /**
   * FloatProperty fits the REAL column that bindDouble writes scrollPercent into.
   */
  public static final FloatProperty scrollPercent = new FloatProperty(Bookmark.class, "scrollPercent");

  public static final Property<String> firstWord = new Property<String>(Bookmark.class, "firstWord");
}
