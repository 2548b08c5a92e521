/*
 * Loads bookmarks from the shared repository and passes them to the view only while a view is
 * attached.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.favorites

import com.hannesdorfmann.mosby.mvp.MvpView
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter
import com.zaldavel.data.database.DataRepositoryImpl
import com.zaldavel.data.database.models.Bookmark
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class KTabFavoritePresenter : BasePresenter<KTabFavoritePresenter.KTabFavoriteView>() {

    /**
     * The query runs on the IO scheduler. Results reach the main thread and are dropped if the
     * view has detached in the meantime.
     */
    fun loadBookmarks() {
        DataRepositoryImpl.getInstance().observeBookmarks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bookmarks ->
                    if (isViewAttached && view != null) {
                        view?.showBookmarks(bookmarks)
                    }
                })
    }

    interface KTabFavoriteView : MvpView {
        fun showBookmarks(bookmarks: List<Bookmark>)
    }

}
