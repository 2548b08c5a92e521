package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;

/**
 * One row of the index across all books: the tree's nav point with the title and unresolved path
 * of its book, read through getters.
 */
public class IndexesInfo extends TabIndexPresenter.SingleTreeBookHolder {

    public IndexesInfo(String bookTitle, NavPoint navPoint, String bookPath) {
        super(bookTitle, navPoint, bookPath);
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
