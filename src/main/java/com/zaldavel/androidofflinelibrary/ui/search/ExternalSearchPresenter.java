/*
 * Loads the catalogue's books for the search screen off the main thread and hands them to the view
 * as unselected SearchItemHolders. loadBooks chains the steps: observeCatBooks(null) runs on the
 * io scheduler, each book's path is resolved, each book is passed through BookParser.prepareBook,
 * the list is wrapped in holders, and the result moves to the main thread for deliverResults. Each
 * list the repository emits goes through the whole chain, and deliverResults drops it when no view
 * is attached. The subscription is registered through addSubscription from BasePresenter.
 */
package com.zaldavel.androidofflinelibrary.ui.search;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.BookParser;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExternalSearchPresenter extends BasePresenter<ExternalSearchPresenter.ExternalSearchView> {

    /**
     * Contract the presenter calls back on; ExternalSearchActivity implements it.
     */
    public interface ExternalSearchView extends MvpView {

        void showSearchResults(ArrayList<SearchItemHolder> holders);

    }

    /**
     * Observable.create runs parseBooks for each subscriber, and a single FileManager is shared by
     * all the books of that run.
     */
    private Observable<ArrayList<CatBook>> loadBooksObservable(Context context,
                                                               ArrayList<CatBook> books) {
        FileManager fileManager = new FileManager(context);
        return Observable.create(subscriber -> parseBooks(books,
                context, fileManager, subscriber));
    }

    /**
     * A book whose preparation throws an IOException is kept as it came in, so the output always
     * has one entry per input, e.g. 5 books with one failure give 5 entries, one of them
     * unprepared. The whole list is emitted once, and then the stream completes.
     */
    private static void parseBooks(ArrayList<CatBook> rawBooks, Context context,
                                   FileManager fileManager, Subscriber subscriber) {
        ArrayList<CatBook> books = new ArrayList<>(rawBooks.size());
        for (int i = 0; i < rawBooks.size(); i++) {
            CatBook fetchedBook = rawBooks.get(i);
            try {
                fetchedBook = BookParser.prepareBook(context, fetchedBook,
                        fileManager,
                        context.getResources().getDimensionPixelSize(R.dimen.cover_detail_height),
                        context.getResources().getDimensionPixelOffset(R.dimen.cover_detail_width));
            } catch (IOException e) {
                e.printStackTrace();
            }
            books.add(fetchedBook);
        }
        subscriber.onNext(books);
        subscriber.onCompleted();
    }

    /**
     * Replaces each book's path in place with the one FileManager resolves, before parsing; these
     * resolved paths are what getCheckedPaths later hands to the search dialog.
     */
    private Observable<ArrayList<CatBook>> prepareBookPaths(Context context, ArrayList<CatBook> books){
        FileManager fileManager = new FileManager(context);
        for (CatBook book: books)
            book.setBookPath(fileManager.resolveBookPath(book.getBookPath()));
        return loadBooksObservable(context, books);

    }

    /**
     * Wraps every book in a holder that starts unselected and emits the whole list as a single
     * item.
     */
    private static Observable<ArrayList<SearchItemHolder>> wrapInHolders(ArrayList<CatBook> books){
        ArrayList<SearchItemHolder> holders = new ArrayList<>(books.size());
        for (CatBook book: books)
            holders.add(new SearchItemHolder(book));


        return Observable.just(holders);
    }


    private void deliverResults(ArrayList<SearchItemHolder> encapsulatedBooks){
        // Results that arrive after the view has detached are dropped rather than delivered.
        if (isViewAttached() && getView() != null) {
            getView().showSearchResults(encapsulatedBooks);
        }


    }

    public void loadBooks(Context context) {
        // observeOn places the final step on the main thread, since showSearchResults touches
        // views; the earlier steps run on the io scheduler.
        addSubscription(DataRepositoryImpl.getInstance().observeCatBooks(null)
                .subscribeOn(Schedulers.io())
                .flatMap((nonPathedBooks) -> prepareBookPaths(context, nonPathedBooks))
                .flatMap((books) -> wrapInHolders(books))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((encapsulatedBooks) -> deliverResults(encapsulatedBooks)));


    }
}
