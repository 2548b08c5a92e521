package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column handles for TreeBookmark. The names repeat the schema string in
 * TreeBookmark_Adapter.getCreationQuery() and must change together with it.
 */
public final class TreeBookmark_Table {
  public static final IntProperty id;

  public static final Property<String> bookPath;

  public static final Property<String> bookName;

  public static final Property<String> navLabel;

  public static final Property<String> navPath;

  static {
    id = new IntProperty(TreeBookmark.class, "id");

    bookPath = new Property<String>(TreeBookmark.class, "bookPath");

    bookName = new Property<String>(TreeBookmark.class, "bookName");

    navLabel = new Property<String>(TreeBookmark.class, "navLabel");

    navPath = new Property<String>(TreeBookmark.class, "navPath");
  }
}
