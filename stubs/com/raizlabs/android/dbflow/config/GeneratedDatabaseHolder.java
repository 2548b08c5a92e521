/*
 * Stands for the GeneratedDatabaseHolder that DBFlow's annotation processor writes for the app:
 * it registers the app's seven model adapters with their three databases. Bookmark and
 * TreeBookmark hold user data, like BookmarkRejal, so they live in BookmarkDatabaseRejal and not in
 * book_list.db or REJAL.db, which the app deletes on a version change.
 */
package com.raizlabs.android.dbflow.config;

import com.zaldavel.data.database.BookmarkDatabaseRejal;
import com.zaldavel.data.database.LibraryDatabase;
import com.zaldavel.data.database.RejalDatabase;
import com.zaldavel.data.database.models.BookmarkRejal_Adapter;
import com.zaldavel.data.database.models.Bookmark_Adapter;
import com.zaldavel.data.database.models.DBCatBook_Adapter;
import com.zaldavel.data.database.models.DBCategoryList_Adapter;
import com.zaldavel.data.database.models.DBSection_Adapter;
import com.zaldavel.data.database.models.RejalLink_Adapter;
import com.zaldavel.data.database.models.TreeBookmark_Adapter;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        DatabaseDefinition library = new DatabaseDefinition(LibraryDatabase.NAME, LibraryDatabase.VERSION);
        putModelAdapter(new DBCategoryList_Adapter(this, library));
        putModelAdapter(new DBCatBook_Adapter(this, library));
        putModelAdapter(new DBSection_Adapter(this, library));

        DatabaseDefinition rejal = new DatabaseDefinition(RejalDatabase.NAME, RejalDatabase.VERSION);
        putModelAdapter(new RejalLink_Adapter(this, rejal));

        DatabaseDefinition bookmarks =
                new DatabaseDefinition(BookmarkDatabaseRejal.NAME, BookmarkDatabaseRejal.VERSION);
        putModelAdapter(new BookmarkRejal_Adapter(this, bookmarks));
        putModelAdapter(new Bookmark_Adapter(this, bookmarks));
        putModelAdapter(new TreeBookmark_Adapter(this, bookmarks));
    }
}
