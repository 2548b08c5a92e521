package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders;

import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook;

/**
 * Holds the open book for the reader's fragments, which cannot be handed it through arguments.
 */
public class BookHolder {

    private static BookHolder instance;

    private JSBook book;

    private BookHolder() {
    }

    public static BookHolder getInstance() {
        if (instance == null) {
            instance = new BookHolder();
        }
        return instance;
    }

    /**
     * Both readers parse a JSBook; null releases the held book.
     */
    public void setBook(Book book) {
        this.book = (JSBook) book;
    }

    public JSBook getBook() {
        return book;
    }
}
