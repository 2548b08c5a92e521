/*
 * Declares one static column handle per column of DBSection for building typed query conditions.
 * The column names here are snake_case, unlike the camelCase names TreeBookmark uses.
 */
package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DBSection_Table {
  public static final IntProperty idProperty;

  public static final Property<String> bookNameProperty;

  public static final Property<String> bookFileNameProperty;

  public static final Property<String> sectionNameProperty;

  public static final Property<String> sectionUriProperty;

  static {
    // The key column is "_id", with a leading underscore, so conditions on this handle target that
    // exact column name.
    idProperty = new IntProperty(DBSection.class, "_id");

    bookNameProperty = new Property<String>(DBSection.class, "book_name");

    bookFileNameProperty = new Property<String>(DBSection.class, "book_file_name");

    sectionNameProperty = new Property<String>(DBSection.class, "section_name");

    sectionUriProperty = new Property<String>(DBSection.class, "section_uri");
  }
}
