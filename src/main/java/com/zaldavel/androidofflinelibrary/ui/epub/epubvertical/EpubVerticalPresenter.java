/*
 * Loads an EPUB for the vertical reader and manages its bookmarks, rejal links and screen
 * brightness, passing results to the view on the main thread. loadBook parses the book on a
 * computation thread, stores it in BookHolder and gives the view its manifest items. The bookmark
 * list for the path is cached here by refreshBookmarks. addBookmark uses that cache as a toggle: a
 * matching bookmark is deleted, otherwise a new one is saved, and in both cases the cache is
 * reloaded. The brightness methods change the window's brightness and ask the view to save the
 * matching system settings.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.data.database.models.Bookmark;
import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EpubVerticalPresenter extends BasePresenter<EpubVerticalView> {

    /**
     * Null until a book is parsed while the view is attached; getManifestItems returns it.
     */
    private ArrayList<ManifestItem> manifestItems;
    /**
     * Cached bookmarks for the current book. It is null until refreshBookmarks or a reload after a
     * save runs, and isAlreadyBookmarked reads it.
     */
    private List<Bookmark> bookmarks;

    /**
     * Parsing is deferred until subscription, so the work runs on whatever thread subscribeOn
     * picks.
     */
    private Observable<JSBook> createBookObservable(String bookPath) {
        return Observable.create(subscriber -> {
            parseBook(bookPath, subscriber);
        });
    }

    private void onBookParsed(JSBook book) {
        if (book != null) {
            // The parsed book goes into BookHolder even if the view has detached.
            BookHolder.getInstance().setBook(book);

            if (isViewAttached()) {

                manifestItems = book.getManifestItems();
                getView().showManifestItems(manifestItems);
            }
        } else {
            Log.i("ParseBook", "Book is null");
        }

    }

    /**
     * The removal toast and the cache reload happen only while a view is attached.
     */
    private void onBookmarkRemoved(String bookPath, Void vo) {
        if (isViewAttached()) {
            getView().showBookmarkRemoved();
            refreshBookmarks(bookPath);
        }
    }

    /**
     * Ignores the save's Void result and re-queries the bookmarks for the path.
     */
    private static Observable<List<Bookmark>> loadBookmarksAfterSave(String bookPath, Void vo) {
        return DataRepositoryImpl.getInstance().observeBookmarksByText(bookPath);
    }

    /**
     * Stores the reloaded list; refreshBookmarks then queries the repository again and replaces
     * it.
     */
    private void onBookmarksLoaded(String bookPath, List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;

        if (isViewAttached()) {
            getView().showBookmarkAdded();
            refreshBookmarks(bookPath);
        }
    }

    private static void parseBook(String bookPath, Subscriber<? super JSBook> subscriber) {
        JSBook jsBook = null;

        // An IOException leaves jsBook null. The null is still emitted, and onBookParsed only logs
        // it.
        try {
            jsBook = new JSBook(bookPath, "../css/BookStyle22.css", null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        subscriber.onNext(jsBook);
        subscriber.onCompleted();
    }

    /**
     * Parses the book specified by bookPath asynchronously, hands it to the view
     * and refreshes its bookmarks.
     *
     * @param bookPath the path of book.
     */
    public void loadBook(String bookPath) {
        addSubscription(createBookObservable(bookPath)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBookParsed));

        // Runs and blocks on the calling thread, without waiting for the parse started above.
        refreshBookmarks(bookPath);
    }

    public boolean isAlreadyBookmarked(Bookmark bookmark) {
        // Before any bookmark load, nothing counts as bookmarked.
        if (bookmarks == null) {
            return false;
        }

        for (Bookmark item : bookmarks) {
            // A cached item matches on four fields. Its book path must equal the string of the new
            // bookmark path's hashCode, and its name, nav index and exact float scroll percent
            // must also be equal.
            if (item.getBookPath().equals(String.valueOf(bookmark.getBookPath().hashCode()))) {
                if (item.getBookName().equals(bookmark.getBookName())) {
                    if (item.getNavIndex() == bookmark.getNavIndex()) {
                        if (item.getScrollPercent() == bookmark.getScrollPercent()) {
                            Logger.d("alreadyBookmarked: true");
                            return true;
                        }
                    }
                }
            }
        }

        Logger.d("alreadyBookmarked: false");
        return false;
    }

    public void addBookmark(String bookPath, String bookName, int navIndex, float scrollPercent
            , String text) {
        // In Page mode every bookmark stores -1 as its percent. For example, percents 0.2 and 0.7
        // at one nav index compare equal, so only the page position decides a match.
        float percent = Config.bookmarkType == Config.BookmarkType.Page ?
                -1 : scrollPercent;

        Bookmark bookmark = new Bookmark(bookPath, bookName, navIndex, percent, text);

        // Toggles the bookmark: an existing match is removed, otherwise the new bookmark is saved.
        if (isAlreadyBookmarked(bookmark)) {
            DataRepositoryImpl.getInstance().observeDeleteMatchingBookmarks(bookmark).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(vo -> onBookmarkRemoved(bookPath, vo));
        } else {
            // After the save, flatMap switches to reloading the book's bookmarks, so
            // onBookmarksLoaded receives the fresh list.
            DataRepositoryImpl.getInstance().observeAddBookmark(bookmark).flatMap(vo -> {
                return loadBookmarksAfterSave(bookPath, vo);
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(vo -> onBookmarksLoaded(bookPath, vo));
        }
    }

    /**
     * Looks up the given numbers in the repository and shows the links found if the view is still
     * attached.
     */
    public void loadRejalLinks(List<String> numbers) {

        addSubscription(DataRepositoryImpl.getInstance().observeRejalLinksByNumbers(numbers)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RejalLink>>() {
                    @Override
                    public void onNext(List<RejalLink> rejalLinks) {
                        if (isViewAttached()) getView().showRejalLinks(rejalLinks);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    public void setBrightnessMode(Activity activity, boolean focused) {
    }

    public ArrayList<ManifestItem> getManifestItems() {
        return manifestItems;
    }

    /**
     * Changes only this window's brightness. A negative value removes the override and saves
     * nothing.
     */
    public void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        // level ranges from 0 to 255
        if (brightness < 0) {
            //set to auto brightness
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // For example, 128 becomes 128 / 255.0, about 0.502.
            lp.screenBrightness = brightness / 255.0F;
        }

        // The changed attributes must be set back on the window for the new brightness to take
        // effect.
        activity.getWindow().setAttributes(lp);

        // Only a real level is saved, truncated to an int; for example, 200.7 is saved as 200.
        if (brightness >= 0) {
            getView().saveSetting(Settings.System.SCREEN_BRIGHTNESS, (int) brightness);

            // screenBrightness: Range 0 to 1 (low to high).
        }
    }

    /**
     * Enabling also removes the window override through setScreenBrightness(-1). Disabling only
     * saves manual mode and leaves the current window brightness unchanged.
     */
    public void setAutoBrightness(Activity activity, boolean isEnabled) {
        if (isEnabled) {
            getView().saveSetting(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

            setScreenBrightness(activity, -1f);
        } else {
            getView().saveSetting(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    /**
     * Blocks the calling thread until the repository emits its first list, then replaces the cache
     * with that list.
     */
    public void refreshBookmarks(String bookPath) {
        bookmarks = DataRepositoryImpl.getInstance().observeBookmarksByText(bookPath)
                .toBlocking().first();

    }

}
