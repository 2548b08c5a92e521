/*
 * Callbacks the vertical reader presenter uses to show bookmark, rejal-link and manifest results
 * and to save integer settings.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;

import java.util.ArrayList;
import java.util.List;

public interface EpubVerticalView extends MvpView {
    void showBookmarkRemoved();

    void showBookmarkAdded();

    void showRejalLinks(List<RejalLink> rejalLinkList);

    /**
     * Called with Settings.System keys for the brightness level and the brightness mode.
     */
    void saveSetting(String key, int value);

    void showManifestItems(ArrayList<ManifestItem> manifestItems);
}
