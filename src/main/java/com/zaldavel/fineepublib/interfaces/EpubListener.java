package com.zaldavel.fineepublib.interfaces;

import android.net.Uri;
import android.webkit.WebResourceResponse;

/**
 * Book and page events of an EpubWebView. The hosts each use a different part of it, so every
 * method has an empty default.
 */
public interface EpubListener {

    default void onBookLoaded() {
    }

    default void onBookClosed() {
    }

    default void onImageLoaded() {
    }

    default void onPageChanged(String cfi) {
    }

    /**
     * page is zero-based; pageCount is the number of pages of the shown chapter.
     */
    default void onPageChanged(int page, int pageCount) {
    }

    /**
     * total is the index of the chapter's last page, that is the page count less one.
     */
    default void onPageCountReady(int total) {
    }

    default void onChapterLoaded(Uri uri) {
    }

    default void onUriChanged(Uri uri) {
    }

    default void onContentLoaded() {
    }

    default void onStartOfBook() {
    }

    default void onEndOfBook() {
    }

    default void onBeforeFirstPage() {
    }

    default void onAfterLastPage() {
    }

    /**
     * Serves a request of the page; null lets the web view serve it from its book.
     */
    default WebResourceResponse shouldInterceptRequest(String url) {
        return null;
    }
}
