package com.zaldavel.fineepublib.interfaces;

/**
 * Loading state of an EpubWebView's page. onPageLoadStart and onPageLoadEnd are the calls the
 * web view makes; by default they go on to showLoading and hideLoading.
 */
public interface EpubProgressListener {

    default void onPageLoadStart() {
        showLoading();
    }

    default void onPageLoadEnd() {
        hideLoading();
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /**
     * Called when the page failed to load.
     */
    default void stopLoading() {
    }

    default void onProgressChanged(int percent) {
    }
}
