package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import android.content.Context;

import com.zaldavel.fineepublib.epubviewer.jsepub.webview.BaseWebView;

/**
 * The chapter view of the vertical reader.
 */
public class LocalWebView extends BaseWebView {

    public interface LinkListener {
        void onLinkClicked(String url);
    }

    public LocalWebView(Context context, DatabaseLinkListener databaseLinkListener, LinkListener linkListener,
                        AieClickedForCopy copyListener, DialogListener dialogListener) {
        super(context);
    }
}
