/*
 * MVP view that the sidelong presenter notifies once a bookmark delete completes.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface EpubSidelongView extends MvpView {
    void showBookmarkDeleted();
}
