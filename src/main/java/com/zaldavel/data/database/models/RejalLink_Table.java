/*
 * Holds one static handle per column of the `rejal` table. RejalLink_Adapter uses them as
 * ContentValues keys and as the key condition in getPrimaryConditionClause(), and callers can use
 * them to build queries. The handles are created once, in the static block, and are never
 * reassigned.
 */
package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column handles for the `rejal` table. Each string must equal the column name in
 * RejalLink_Adapter.getCreationQuery(), including the capital "ID" of the key.
 */
public final class RejalLink_Table {
  public static final IntProperty id;

  public static final Property<String> name;

  public static final Property<String> borhan;

  public static final Property<String> askari;

  public static final Property<String> aiashi;

  public static final Property<String> safi;

  public static final Property<String> qomi;

  public static final Property<String> somali;

  public static final Property<String> kofi;

  public static final Property<String> thaqalain;

  public static final Property<String> tavilayat;

  public static final Property<String> taiseer;

  public static final Property<String> kanz;

  /**
   * joz, page and favorite use IntProperty because their columns are INTEGER in the creation
   * query. Every other field except id is a TEXT column typed as Property<String>.
   */
  public static final IntProperty joz;

  public static final IntProperty page;

  public static final IntProperty favorite;

  public static final Property<String> harf;

  static {
    // The spelling is "ID", not "id", to match the cursor lookup in
    // RejalLink_Adapter.loadFromCursor().
    id = new IntProperty(RejalLink.class, "ID");

    // Each handle is bound to RejalLink.class and a bare column name. The adapter's SQL strings
    // add the backquotes themselves.
    name = new Property<String>(RejalLink.class, "name");

    borhan = new Property<String>(RejalLink.class, "borhan");

    askari = new Property<String>(RejalLink.class, "askari");

    aiashi = new Property<String>(RejalLink.class, "aiashi");

    safi = new Property<String>(RejalLink.class, "safi");

    qomi = new Property<String>(RejalLink.class, "qomi");

    somali = new Property<String>(RejalLink.class, "somali");

    kofi = new Property<String>(RejalLink.class, "kofi");

    thaqalain = new Property<String>(RejalLink.class, "thaqalain");

    tavilayat = new Property<String>(RejalLink.class, "tavilayat");

    taiseer = new Property<String>(RejalLink.class, "taiseer");

    kanz = new Property<String>(RejalLink.class, "kanz");

    joz = new IntProperty(RejalLink.class, "joz");

    page = new IntProperty(RejalLink.class, "page");

    favorite = new IntProperty(RejalLink.class, "favorite");

    harf = new Property<String>(RejalLink.class, "harf");
  }
}
