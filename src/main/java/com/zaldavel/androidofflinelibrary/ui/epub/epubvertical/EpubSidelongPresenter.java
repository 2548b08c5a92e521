/*
 * Deletes a bookmark through the repository on a computation thread and, back on the main thread,
 * tells the view if it is still attached.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.data.database.models.Bookmark;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EpubSidelongPresenter extends BasePresenter<EpubSidelongView> {

    public void deleteBookmark(Bookmark bookmark) {
        DataRepositoryImpl.getInstance().observeDeleteBookmark(bookmark).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBookmarkDeleteDone);
    }

    /**
     * Skips the toast if the screen closed before the delete finished.
     */
    private void onBookmarkDeleteDone(Void vo) {
        if (isViewAttached()) getView().showBookmarkDeleted();
    }
}
