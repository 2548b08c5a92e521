package com.zaldavel.data.database;

/**
 * The prepackaged library database, book_list.db: tables category_list, book_list and
 * sections_list. AndroidApplication deletes its file on a version change, so it is copied again
 * from the assets.
 */
public class LibraryDatabase {

    public static final String NAME = "book_list";

    public static final int VERSION = 1;
}
