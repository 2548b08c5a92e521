/*
 * Holds one static column descriptor for each column of the BookmarkRejal table, each tied to
 * BookmarkRejal.class and a column name. BookmarkRejal_Adapter reads their cursor keys when it
 * fills ContentValues, and builds its primary-key condition from id. Each name string must
 * therefore match the column in that adapter's CREATE TABLE and INSERT queries.
 */
package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BookmarkRejal_Table {
  /**
   * Primary Key
   */
  public static final IntProperty id = new IntProperty(BookmarkRejal.class, "_id");

  public static final Property<String> bookmarkTitle = new Property<String>(BookmarkRejal.class, "bookmarkTitle");

  public static final Property<String> bookmarkText = new Property<String>(BookmarkRejal.class, "bookmarkText");

  public static final Property<String> askari = new Property<String>(BookmarkRejal.class, "askari");

  public static final Property<String> aiashi = new Property<String>(BookmarkRejal.class, "aiashi");

  public static final Property<String> safi = new Property<String>(BookmarkRejal.class, "safi");

  public static final Property<String> qomi = new Property<String>(BookmarkRejal.class, "qomi");

  public static final Property<String> somali = new Property<String>(BookmarkRejal.class, "somali");

  public static final Property<String> kofi = new Property<String>(BookmarkRejal.class, "kofi");

  public static final Property<String> thaqalain = new Property<String>(BookmarkRejal.class, "thaqalain");

  public static final Property<String> tavilayat = new Property<String>(BookmarkRejal.class, "tavilayat");

  public static final Property<String> taiseer = new Property<String>(BookmarkRejal.class, "taiseer");

  public static final Property<String> kanz = new Property<String>(BookmarkRejal.class, "kanz");

  /**
   * The four integer columns use IntProperty, which fits their INTEGER type and the bindLong
   * calls. The text columns use plain Property<String>.
   */
  public static final IntProperty bookmarkId = new IntProperty(BookmarkRejal.class, "bookmarkId");

  public static final IntProperty joz = new IntProperty(BookmarkRejal.class, "joz");

  public static final IntProperty page = new IntProperty(BookmarkRejal.class, "page");

  public static final IntProperty favorite = new IntProperty(BookmarkRejal.class, "favorite");

  public static final Property<String> harf = new Property<String>(BookmarkRejal.class, "harf");
}
