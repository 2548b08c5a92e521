package com.zaldavel.fineepublib.epubviewer.jsepub.client;

import android.graphics.Picture;
import android.webkit.WebView;

/**
 * Tells its listener each time the web view has drawn a new picture of its page.
 */
@SuppressWarnings("deprecation")
public class JsPictureListener implements WebView.PictureListener {

    private WebViewPictureListener listener;

    public JsPictureListener(WebViewPictureListener listener) {
        this.listener = listener;
    }

    /**
     * null stops the calls.
     */
    public void setListener(WebViewPictureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        if (listener != null) {
            listener.onPageRendered();
        }
    }

    public interface WebViewPictureListener {
        void onPageRendered();
    }
}
