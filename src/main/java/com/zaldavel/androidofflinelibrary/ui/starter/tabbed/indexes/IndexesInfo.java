package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;

/**
 * One row of the index across all books: a nav point with the title and unresolved path of its
 * book.
 */
public class IndexesInfo {

    private String bookTitle;
    private NavPoint navPoint;
    private String bookPath;

    public IndexesInfo(String bookTitle, NavPoint navPoint, String bookPath) {
        this.bookTitle = bookTitle;
        this.navPoint = navPoint;
        this.bookPath = bookPath;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public NavPoint getNavPoint() {
        return navPoint;
    }

    public String getBookPath() {
        return bookPath;
    }
}
