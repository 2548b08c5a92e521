package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column handles for `book_list`. Each name must match the one in the adapter's CREATE TABLE text
 * and the name loadFromCursor() reads. idColumn is the one getPrimaryConditionClause() uses for the
 * key condition.
 */
public final class DBCatBook_Table {
  public static final IntProperty idColumn = new IntProperty(DBCatBook.class, "_id");

  /**
   * categoryIdColumn is the only IntProperty besides the key; the rest hold text.
   */
  public static final IntProperty categoryIdColumn = new IntProperty(DBCatBook.class, "category_id");

  public static final Property<String> bookFilePathColumn = new Property<>(DBCatBook.class, "book_file_path");

  public static final Property<String> bookNameColumn = new Property<>(DBCatBook.class, "book_name");

  public static final Property<String> authorNameColumn = new Property<>(DBCatBook.class, "author_name");

  public static final Property<String> coverPathColumn = new Property<>(DBCatBook.class, "cover_path");

  public static final Property<String> stylePathColumn = new Property<>(DBCatBook.class, "style_path");

  public static final Property<String> bookField1Column = new Property<>(DBCatBook.class, "book_field1");

  public static final Property<String> bookField2Column = new Property<>(DBCatBook.class, "book_field2");

  public static final Property<String> bookField3Column = new Property<>(DBCatBook.class, "book_field3");

  public static final Property<String> bookField4Column = new Property<>(DBCatBook.class, "book_field4");

  public static final Property<String> bookField5Column = new Property<>(DBCatBook.class, "book_field5");
}
