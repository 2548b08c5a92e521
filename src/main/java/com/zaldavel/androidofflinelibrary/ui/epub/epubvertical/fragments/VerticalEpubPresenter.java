/*
 * Loads one chapter's HTML on a computation thread and delivers it on the main thread to the
 * view's showPage. In search mode, for the last-seen chapter only, the HTML is first passed
 * through EpubSearchManager and the highlighted result is shown instead. Loading also records the
 * chapter's start percent and length from the book; calculatePercent later uses them to turn a
 * scroll offset into a book-wide percent. Every subscription goes through addSubscription.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.search.EpubSearchManager;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalDelegate;
import com.zaldavel.commonlibraries.constant.Config;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerticalEpubPresenter extends BasePresenter<VerticalEpubPresenter.View> {

    /**
     * Defaults used until a chapter has loaded; a length of 1 avoids a zero chapter share.
     */
    private float startPercent = 1f;
    private long chapterLength = 1;
    private long chapterOffset;

    /**
     * The OnSubscribe runs on the computation thread and sets the chapter fields there before
     * emitting; an exception while reading reaches the observer's onError.
     */
    private Observable<String> loadContent(Context context, Uri chapter, String bodyClasses) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String content = BookHolder.getInstance().getBook().readResource(context, chapter, bodyClasses);
                startPercent = BookHolder.getInstance().getBook().getStartPercent(chapter);
                chapterLength = BookHolder.getInstance().getBook().getChapterLength(chapter);
                chapterOffset = BookHolder.getInstance().getBook().getChapterOffset(chapter);
                subscriber.onNext(content);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * On success the highlighted HTML replaces the plain page; on error it is logged and the plain
     * page is shown.
     */
    private void searchInPage(String content, String searchQuery, Config.SearchMode searchMode) {
        Logger.d("searchInPage: %s", searchQuery);
        EpubSearchManager searchManager = new EpubSearchManager(searchMode);
        final Observable<String> observable = searchManager.searchHtmlContentAsync(content, searchQuery);
        Log.i("bbbbb", content);
        Log.i("bbbbb", searchQuery);
        addSubscription(observable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w("%s\n%s", toString(), e.toString());
                        // Falls back to the unhighlighted content so the page still appears when
                        // the search fails.
                        if (isViewAttached()) getView().showPage(content);
                    }

                    @Override
                    public void onNext(String searchedContent) {
                        Log.i("bbbbb",searchedContent);
                        if (isViewAttached()) {
                            getView().showPage(searchedContent);
                        }
                    }
                }));
    }

    /**
     * positionItem is compared with the last-seen index so that highlighting happens only for the
     * chapter the search opened. A load error is only logged, so showPage is never called and the
     * fragment's progress bar stays.
     */
    public void openBook(Context context, Uri chapter, String bodyClasses, int positionItem) {
        addSubscription(loadContent(context, chapter, bodyClasses).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.w("%s\n%s", toString(), e.toString());
                    }

                    @Override
                    public void onNext(String content) {
                        // If the view is detached by the time content arrives, the content is
                        // dropped.
                        if (isViewAttached()) {
                            if (EpubVerticalDelegate.getInstance().getListener().isSearchMode()
                                    && EpubVerticalDelegate.getInstance().getListener().getBookInfo().getLastSeenIndex() == positionItem) {
                                searchInPage(content, EpubVerticalDelegate.getInstance().getListener().getSearchQuery(),
                                        EpubVerticalDelegate.getInstance().getListener().getSearchMode());
                            } else {
                                getView().showPage(content);
                            }
                        }
                    }
                }));
    }

    /**
     * Adds this chapter's share of the book, scaled by the scrolled fraction, to startPercent.
     * With startPercent 20, chapterLength 500 and total 10000 the share is 0.05; offset 1000 of
     * height 4000 gives 20 + 0.25 × 0.05 × 100 = 21.25. It returns -1 without a book, and a zero
     * height or total length gives a non-finite float instead of an exception.
     */
    public float calculatePercent(int offset, long fullHeight) {
        if (BookHolder.getInstance().getBook() == null) {
            return -1f;
        }
        long totalMax = BookHolder.getInstance().getBook().getTotalLength();
        float chapterPercent = chapterLength / (float) totalMax;
        return startPercent + ((float) offset / (float) fullHeight) * chapterPercent * 100;
    }

    /**
     * Single callback the fragment implements to receive the HTML to render.
     */
    public interface View extends MvpView {
        void showPage(String content);
    }

}
