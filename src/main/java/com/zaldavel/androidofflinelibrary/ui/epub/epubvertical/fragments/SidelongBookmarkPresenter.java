/*
 * Loads one book's bookmarks from the shared data repository on a computation thread and delivers
 * each emitted list to the attached view on the main thread. The subscription is registered
 * through addSubscription on the base presenter.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.data.database.models.Bookmark;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SidelongBookmarkPresenter extends BasePresenter<SidelongBookmarkPresenter.View> {

    public void loadBookmarks(String bookAddress) {
        addSubscription(DataRepositoryImpl.getInstance()
                .observeBookmarksByText(bookAddress)
                .subscribeOn( Schedulers.computation() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(this::deliverBookmarks));
    }

    /**
     * Skips delivery while no view is attached, so a list that arrives after the fragment is gone
     * is dropped.
     */
    private void deliverBookmarks(List<Bookmark> bookmarks) {
        if (isViewAttached()) {
            getView().showBookmarks(bookmarks);
        }
    }

    public interface View extends MvpView {

        void showBookmarks(List<Bookmark> bookmarks);
    }
}
