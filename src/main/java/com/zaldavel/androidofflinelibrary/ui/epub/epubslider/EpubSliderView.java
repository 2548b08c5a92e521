/*
 * Contract through which the slider presenter hands the loaded book's manifest items to the
 * screen.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;

import java.util.ArrayList;

public interface EpubSliderView extends MvpView {

    void showManifestItems(ArrayList<ManifestItem> manifestItems);

}
