/*
 * Loads the book categories off the main thread and hands them to the attached view. loadBooks
 * wraps a single repository read in an Observable, runs it on the computation scheduler and
 * delivers the result on the main thread. There deliverBooks drops the result if the view has
 * detached.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.books;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.domain.entity.CategoryList;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabBookPresenter extends BasePresenter<TabBookPresenter.TabBookView> {

    private Observable<ArrayList<CategoryList>> queryCategories() {
        return Observable.<ArrayList<CategoryList>>create(TabBookPresenter::emitBooks);
    }

    private void deliverBooks(ArrayList<CategoryList> result) {
        // Results that arrive after the view detached are dropped.
        if (isViewAttached() && getView() != null) {
            getView().showBooks(result);
        }

    }

    /**
     * Emits one value, the repository's category lists, then completes; an exception thrown by the
     * read reaches the error handler in loadBooks.
     */
    private static void emitBooks(Subscriber<? super ArrayList<CategoryList>> subscriber) {

        subscriber.onNext(DataRepositoryImpl.getInstance().getCategoryLists());

        subscriber.onCompleted();

    }

    public void loadBooks() {
        queryCategories()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                // A failed query delivers an empty list, so the view still closes its progress.
                .subscribe(result -> deliverBooks(result), throwable -> deliverBooks(new ArrayList<>()));
    }

    public interface TabBookView extends MvpView {
        void showBooks(ArrayList<CategoryList> categoryResult);
    }
}
