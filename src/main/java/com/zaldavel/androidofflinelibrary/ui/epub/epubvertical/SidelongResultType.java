package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

/**
 * What a side screen returns to the reader: a table-of-contents entry or a bookmark.
 */
public enum SidelongResultType {
    Toc, Bookmark
}
