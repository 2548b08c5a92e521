/*
 * Loads RejalLink lists from the repository singleton and hands them to the attached view. Each
 * load method subscribes to a DataRepositoryImpl observable, runs the query on the computation
 * scheduler, delivers results on the Android main thread, and registers the subscription through
 * addSubscription. Results are dropped if no view is attached when they arrive, and completion and
 * errors are ignored. Lookups by name go to showRejalsByName with the name passed back, the full
 * list goes to showAllRejals, and lookups by position or by numbers both go to showRejals.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.data.database.models.RejalLink;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RejalViewerPresenter extends BasePresenter<RejalViewerPresenter.View> {

    /**
     * Callbacks the presenter calls on the main thread with query results; the implementing view
     * decides how to display each list.
     */
    public interface View extends MvpView {

        void showRejalsByName(List<RejalLink> rejals, String name);

        void showAllRejals(List<RejalLink> allRejals);

        void showRejals(List<RejalLink> rejals);

    }

    /**
     * The call returns at once, and the list arrives later through onNext.
     */
    public void loadRejalsByName(final String name) {
        addSubscription(DataRepositoryImpl.getInstance()
                .observeRejalLinksByName(name)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RejalLink>>() {
                    @Override public void onCompleted() {

                    }

                    // An error ends the stream without reaching the view, so a failed query shows
                    // nothing.
                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(List<RejalLink> rejals) {
                        // The view may have detached between subscribing and delivery; in that
                        // case the callback is skipped.
                        if (RejalViewerPresenter.this.isViewAttached()) {
                            // name is final so that the anonymous subscriber can hand it back
                            // together with the results.
                            RejalViewerPresenter.this.getView().showRejalsByName(rejals, name);
                        }
                    }
                }));
    }

    public void loadAllRejals() {
        addSubscription(DataRepositoryImpl.getInstance()
                .observeAllRejalLinks()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RejalLink>>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(List<RejalLink> rejalLinks) {
                        if (RejalViewerPresenter.this.isViewAttached()) {
                            RejalViewerPresenter.this.getView().showAllRejals(rejalLinks);
                        }
                    }
                }));
    }

    /**
     * Looks up links by harf and favorite. Results go through showRejals, the same callback used by
     * loadRejalsByNumbers, so the view cannot tell which call produced a list.
     */
    public void loadRejalsByPosition(String harf, int favorite) {
        addSubscription(DataRepositoryImpl.getInstance()
                .observeRejalLinks(harf, favorite)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RejalLink>>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(List<RejalLink> rejalLinks) {
                        if (RejalViewerPresenter.this.isViewAttached()) {
                            RejalViewerPresenter.this.getView().showRejals(rejalLinks);
                        }
                    }
                }));
    }

    /**
     * The given numbers are passed to observeRejalLinksByNumbers. Results arrive through showRejals.
     */
    public void loadRejalsByNumbers(List<String> numbers) {
        addSubscription(DataRepositoryImpl.getInstance()
                .observeRejalLinksByNumbers(numbers)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RejalLink>>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(List<RejalLink> rejalLinks) {
                        if (RejalViewerPresenter.this.isViewAttached()) {
                            RejalViewerPresenter.this.getView().showRejals(rejalLinks);
                        }
                    }
                }));
    }

}
