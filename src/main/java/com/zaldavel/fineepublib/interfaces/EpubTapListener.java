package com.zaldavel.fineepublib.interfaces;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Taps, gestures and link clicks on a book web view. A single tap on a link is not reported as a
 * tap; getHitTestResult tells the two apart.
 */
public interface EpubTapListener {

    WebView.HitTestResult getHitTestResult();

    /**
     * Single tap on a BaseWebView.
     */
    default void onTap() {
    }

    /**
     * Single tap on an EpubWebView.
     */
    default void onSingleTap() {
    }

    default void onDoubleTap() {
    }

    default void onLongPress() {
    }

    default void onSwipe() {
    }

    default void onScrollChanged(int scrollX, int scrollY) {
    }

    /**
     * A link inside the book (http://localhost/...) on a BaseWebView, or a link out of the book
     * when onExternalLink is not overridden.
     */
    default void onLinkClicked(String url) {
    }

    default void onUriClicked(Uri uri) {
    }

    /**
     * A link out of the book on a BaseWebView.
     */
    default void onUrlClicked(String url) {
    }

    /**
     * A mailto: link; address is the part after "mailto:".
     */
    default void onEmailClicked(String address) {
    }

    default void onMediaLink(Uri uri) {
    }

    /**
     * A link out of the book on an EpubWebView.
     */
    default void onExternalLink(Uri uri) {
        onLinkClicked(uri.toString());
    }
}
