package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.VerticalEpubFragment;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.domain.entity.BookPref;

/**
 * What the chapter fragments and their presenter ask of the vertical reader, reached through
 * EpubVerticalDelegate.getListener().
 */
public interface EpubVerticalListener {

    /**
     * The open book's reading state: style classes, last seen chapter and percent.
     */
    BookPref getBookInfo();

    void onDialogAction();

    /**
     * The fragment's view is gone, so it no longer gets style changes.
     */
    void removeFragment(VerticalEpubFragment fragment);

    void onTap();

    /**
     * True when the reader was opened on a search result.
     */
    boolean isSearchMode();

    SearchInfoHolder getSearchInfo();

    String getSearchQuery();

    Config.SearchMode getSearchMode();

    /**
     * The book-wide reading position, 0..100.
     */
    void setBookPercent(float percent);

    /**
     * An internal link of the book was clicked.
     */
    void openLink(String url);

    void copyText(String text);
}
