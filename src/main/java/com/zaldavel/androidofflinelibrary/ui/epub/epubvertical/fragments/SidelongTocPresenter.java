/*
 * Maps each table-of-contents entry to the position of its chapter in the book manifest, then
 * hands the list of positions to the view.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;

import java.util.ArrayList;

public class SidelongTocPresenter extends BasePresenter<SidelongTocPresenter.View> {

    /**
     * Runs on the calling thread. For each nav point, the normalized content path is compared,
     * ignoring case, with each manifest href in turn, and the first match's index is added. An
     * entry with no match adds nothing. Example: with hrefs [cover.xhtml, ch1.xhtml] and a nav
     * point whose normalized path is CH1.xhtml, the result is [1].
     */
    public void matchTocToManifest(ArrayList<NavPoint> tocOrder, ArrayList<ManifestItem> manifest) {
        ArrayList<Integer> chapterToManifestIndexes =  new ArrayList<>(  );
        for (NavPoint navPoint : tocOrder) {
            String tocChapterHref = Book.normalizeHref(navPoint.getContentPath());
            int chapterNumber = 0;
            for (int i = 0; i < manifest.size(); i++) {
                if (manifest.get(i).getHref().equalsIgnoreCase(tocChapterHref)) {
                    //we found the chapter number which corrispond to current toc item.
                    //so this tocItem is item "chapterNumber" of current manifest.
                    chapterNumber = i;
                    chapterToManifestIndexes.add( chapterNumber );
                    break;
                }
            }
        }
        // The result is dropped if no view is attached.
        if (isViewAttached()) {
            getView().showToc(chapterToManifestIndexes);
        }
    }

    public interface View extends MvpView {

        public void showToc(ArrayList<Integer> chapterToManifestIndexes);
    }
}
