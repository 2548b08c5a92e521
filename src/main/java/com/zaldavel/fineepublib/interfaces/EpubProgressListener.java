package com.zaldavel.fineepublib.interfaces;

/**
 * Loading state of an EpubWebView's page.
 */
public interface EpubProgressListener {

    default void onPageLoadStart() {
    }

    default void onPageLoadEnd() {
    }

    /**
     * Called when the page failed to load.
     */
    default void stopLoading() {
    }

    default void onProgressChanged(int percent) {
    }
}
