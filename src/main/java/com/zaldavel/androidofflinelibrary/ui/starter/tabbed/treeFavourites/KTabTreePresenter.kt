/*
 * Fetches the tree bookmarks from DataRepositoryImpl on the io scheduler and passes them to the
 * attached view on the main thread, where it may touch widgets.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.treeFavourites

import android.util.Log
import com.hannesdorfmann.mosby.mvp.MvpView
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter
import com.zaldavel.data.database.DataRepositoryImpl
import com.zaldavel.data.database.models.TreeBookmark
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class KTabTreePresenter : BasePresenter<KTabTreePresenter.KTabTreView>() {

    fun loadBookmarks() {
        val dataRepository = DataRepositoryImpl.getInstance()
        dataRepository.observeTreeBookmarks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bookmarks ->
                Log.d(
                    "getTreeBookmark",
                    "bookmarks: " + bookmarks.size
                )
                // The result is dropped when no view is attached by then.
                view?.showBookmarks(bookmarks)
            }
    }

    /**
     * Contract the fragment fulfils to receive loaded bookmarks.
     */
    interface KTabTreView : MvpView {
        fun showBookmarks(bookmarks: List<TreeBookmark>)
    }
}
