/*
 * Holds one saved position inside a book: the book's path and name, plus a navigation label and
 * path within it. TreeBookmark_Adapter reads and writes the fields directly.
 */
package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Each entity is associated with a file and holds a specific section in that file.
 */
public class TreeBookmark extends BaseModel {

    /**
     * Stays 0 until an insert or cursor load sets it, and TreeBookmark_Adapter.exists() treats 0
     * as not stored.
     */
    int id;

    String bookPath, bookName, navLabel, navPath;

    public TreeBookmark() {
    }

    public TreeBookmark(String bookPath, String bookName, String navLabel, String navPath) {
        this.bookPath = bookPath;
        this.bookName = bookName;
        this.navLabel = navLabel;
        this.navPath = navPath;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public int getId() {
        return id;
    }

    public String getNavLabel() {
        return navLabel;
    }

    public String getNavPath() {
        return navPath;
    }
}
