package com.zaldavel.data.database;

/**
 * The user's database: tables BookmarkRejal, Bookmark and TreeBookmark. It is not prepackaged
 * and never deleted on a version change.
 */
public class BookmarkDatabaseRejal {

    public static final String NAME = "BookmarkDatabaseRejal";

    public static final int VERSION = 1;
}
