package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column handles for `category_list`. Each name must equal the one in the adapter's CREATE TABLE
 * text and the one loadFromCursor() reads. idColumn backs the key condition built in
 * getPrimaryConditionClause().
 */
public final class DBCategoryList_Table {
  public static final IntProperty idColumn = new IntProperty(DBCategoryList.class, "_id");

  public static final Property<String> categoryNameColumn = new Property<>(DBCategoryList.class, "category_name");

  public static final Property<String> catCoverColumn = new Property<>(DBCategoryList.class, "cat_cover");

  public static final Property<String> catField1Column = new Property<>(DBCategoryList.class, "cat_field1");

  public static final Property<String> catField2Column = new Property<>(DBCategoryList.class, "cat_field2");

  public static final Property<String> catField3Column = new Property<>(DBCategoryList.class, "cat_field3");

  public static final Property<String> catField4Column = new Property<>(DBCategoryList.class, "cat_field4");

  public static final Property<String> catField5Column = new Property<>(DBCategoryList.class, "cat_field5");
}
