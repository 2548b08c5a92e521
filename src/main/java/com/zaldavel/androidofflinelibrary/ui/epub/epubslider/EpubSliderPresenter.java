/*
 * Loads an EPUB book off the main thread and hands its manifest to the slider view. Parsing runs
 * on the computation scheduler, and the result is stored in the shared BookHolder on the main
 * thread. The view is told only when it is still attached.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EpubSliderPresenter extends MvpBasePresenter<EpubSliderView> {

    private Observable<Book> createBookObservable(String address) {
        return Observable.create(subscriber
                -> parseBook(address, subscriber));
    }

    private void onBookLoaded(Book book) {

        // Stored even when null, replacing any book held before.
        BookHolder.getInstance().setBook(book);

        // The view may have detached before loading finished, and a book that failed to open
        // leaves the reader empty.
        if (isViewAttached() && book != null)
            getView().showManifestItems(book.getManifestItems());
    }

    private static void parseBook(String address, Subscriber subscriber) {

        Book book = null;

        try {
            book = new JSBook(address);
        } catch (IOException e) {
            e.printStackTrace();
        }


        subscriber.onNext(book);
        subscriber.onCompleted();
    }

    public void openBook(String address) {
        createBookObservable(address)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(book -> onBookLoaded(book));
    }
}
