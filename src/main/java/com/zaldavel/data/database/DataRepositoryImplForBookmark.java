package com.zaldavel.data.database;

import com.zaldavel.data.database.models.BookmarkRejal;
import com.zaldavel.data.database.models.BookmarkRejal_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Single lazily created instance for BookmarkRejal rows. It follows the same
 * lambda-plus-static-helper pattern as DataRepositoryImpl.
 */
public class DataRepositoryImplForBookmark {

    private static DataRepositoryImplForBookmark instance;

    public static DataRepositoryImplForBookmark getInstance() {

        if (instance == null) {
            instance = new DataRepositoryImplForBookmark();
        }

        return instance;
    }

    private static void saveBookmarkRejal(BookmarkRejal rejal, Subscriber bookmarkSaveSubscriber) {
        rejal.save();
        bookmarkSaveSubscriber.onNext(null);
        bookmarkSaveSubscriber.onCompleted();
    }

    public Observable<Void> observeAddBookmarkRejal(final BookmarkRejal rejal) {
        return Observable.create(subscriber -> saveBookmarkRejal(rejal, subscriber));
    }

    /**
     * Matches the rejal's ID in the bookmarkId column rather than the row's own id, so every
     * BookmarkRejal row carrying that rejalId is affected.
     */
    private static void deleteBookmarkRejalById(int rejalId, Subscriber bookmarkDeleteSubscriber) {
        SQLite.delete()
                .from(BookmarkRejal.class)
                .where(BookmarkRejal_Table.bookmarkId.is(rejalId))
                .execute();
        // The stream type is Void, so null is the only value that can be passed to onNext before
        // onCompleted.
        bookmarkDeleteSubscriber.onNext(null);
        bookmarkDeleteSubscriber.onCompleted();
    }

    public Observable<Void> observeDeleteBookmarkRejal(final int rejalId) {
        return Observable.create(subscriber -> deleteBookmarkRejalById(rejalId, subscriber));
    }

    private static void loadBookmarkRejals(Subscriber bookmarkRejalSubscriber) {
        List<BookmarkRejal> rejals =
                SQLite.select()
                        .from(BookmarkRejal.class)
                        .queryList();

        bookmarkRejalSubscriber.onNext(rejals);
        bookmarkRejalSubscriber.onCompleted();
    }

    public Observable<List<BookmarkRejal>> observeBookmarkRejals() {
        return Observable.create(subscriber -> loadBookmarkRejals(subscriber));
    }
}
