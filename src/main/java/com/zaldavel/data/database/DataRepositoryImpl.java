/*
 * Database access for the library, bookmark and rejal tables using DBFlow's SQLite query builder,
 * mostly wrapped as RxJava 1 Observables. The Observables are cold: nothing queries until a
 * subscriber arrives, each subscription runs the query again, and it runs on the subscribing
 * thread because no scheduler is set here. Writes and deletes emit a single null then complete;
 * reads emit one list or object then complete. getCategoryLists instead runs at once and returns
 * its list directly.
 */
package com.zaldavel.data.database;

import com.zaldavel.data.database.models.Bookmark;
import com.zaldavel.data.database.models.Bookmark_Table;
import com.zaldavel.data.database.models.DBCatBook;
import com.zaldavel.data.database.models.DBCatBook_Table;
import com.zaldavel.data.database.models.DBCategoryList;
import com.zaldavel.data.database.models.DBSection;
import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.data.database.models.RejalLink_Table;
import com.zaldavel.data.database.models.TreeBookmark;
import com.zaldavel.data.database.models.TreeBookmark_Table;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.domain.entity.CategoryList;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Single lazily created instance. Each observe method hands Observable.create a lambda that runs
 * the matching static helper; the helper queries, calls onNext with the result, then onCompleted.
 */
public class DataRepositoryImpl {

    /**
     * The instance holds no fields, so sharing it between callers shares no state.
     */
    private static DataRepositoryImpl instance;

    public static DataRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new DataRepositoryImpl();
        }
        return instance;
    }

    /**
     * Two full-table reads, then a nested loop matching each book's getCatId against each
     * category id. Cost is categories × books, e.g. 20 categories and 500 books make 10,000
     * comparisons. Books matching no category are left out.
     */
    public ArrayList<CategoryList> getCategoryLists() {
        List<DBCategoryList> dbCategoryLists =
                SQLite.select().from(DBCategoryList.class).queryList();

        List<DBCatBook> dbCatBooks =
                SQLite.select().from(DBCatBook.class).queryList();
        // Sized to the category count because every category yields one entry, even one with no
        // matching books.
        ArrayList<CategoryList> categoryLists = new ArrayList<>(dbCategoryLists.size());
        CategoryList categoryList;

        for (DBCategoryList category : dbCategoryLists) {
            categoryList = category.toCategoryList();

            for (DBCatBook book : dbCatBooks) {
                if (category.getRowId() == book.getCatId()) {
                    // A book is added to every category whose row id equals its catId, in the
                    // order the books were read.
                    categoryList.addBook(book.toCatBook());
                }
            }

            categoryLists.add(categoryList);
        }

        return categoryLists;
    }

    /**
     * Keeps the query's row order.
     */
    private ArrayList<CatBook> toCatBooks(List<DBCatBook> dbCatBooks) {
        ArrayList<CatBook> catBooks = new ArrayList<>(dbCatBooks.size());

        for (DBCatBook dbCatBook : dbCatBooks) {
            catBooks.add(dbCatBook.toCatBook());
        }
        return catBooks;
    }

    /**
     * Returns null for every path; lookup by book name is done by observeCatBook.
     */
    public CatBook getCatBook(String path) {
        return null;
    }

    private static void loadBookmarksByText(String text, Subscriber bookmarkSubscriber) {
        // Bookmarks are keyed by String.hashCode of their text, so equal texts share a key and
        // different texts can collide. Example: "a".hashCode() is 97, stored as "97".
        // deleteMatchingBookmarks must build the key the same way.
        String textHash = String.valueOf(text.hashCode());

        // Ascending by id, since the boolean passed to orderBy selects ascending order.
        List<Bookmark> bookmarks =
                SQLite.select().from(Bookmark.class)
                        .where(Bookmark_Table.bookPath.eq(textHash))
                        .orderBy(Bookmark_Table.id, true)
                        .queryList();

        bookmarkSubscriber.onNext(bookmarks);
        // onNext must come before onCompleted; a value sent after completion is not delivered to
        // the subscriber.
        bookmarkSubscriber.onCompleted();
    }

    private static void saveBookmark(Bookmark bookmark, Subscriber bookmarkSaveSubscriber) {
        // DBFlow's save updates the row with the same primary key if it exists, otherwise inserts
        // it.
        bookmark.save();
        bookmarkSaveSubscriber.onNext(null);
        bookmarkSaveSubscriber.onCompleted();
    }

    private static void saveTreeBookmark(
            TreeBookmark treeBookmark,
            Subscriber treeBookmarkSaveSubscriber) {
        // Same save behaviour as saveBookmark: update by primary key or insert.
        treeBookmark.save();
        treeBookmarkSaveSubscriber.onNext(null);
        treeBookmarkSaveSubscriber.onCompleted();
    }

    public Observable<Void> observeDeleteMatchingBookmarks(final Bookmark bookmark) {

        // The delete runs when the Observable is subscribed, once per subscription, not when this
        // method returns.
        return Observable.create(subscriber -> {
            deleteMatchingBookmarks(bookmark, subscriber);
        });
    }

    /**
     * Uses the same text-hash key as loadBookmarksByText, together with the bookmark's bookName,
     * navIndex and firstWord. Changing how the hash is built here alone would stop lookups from
     * matching.
     */
    private static void deleteMatchingBookmarks(Bookmark bookmark, Subscriber bookmarkDeleteSubscriber) {
        SQLite.delete()
                .from(Bookmark.class)
                .where(Bookmark_Table.bookPath.eq(String.valueOf(bookmark.getBookPath().hashCode())))
                .and(Bookmark_Table.bookName.eq(bookmark.getBookName()))
                .and(Bookmark_Table.navIndex.is(bookmark.getNavIndex()))
                .and(Bookmark_Table.firstWord.eq(bookmark.getFirstWord()))
                .execute();

        // The stream type is Void, so null is the only value that can be passed to onNext.
        bookmarkDeleteSubscriber.onNext(null);
        bookmarkDeleteSubscriber.onCompleted();
    }

    public Observable<Void> observeAddBookmark(final Bookmark bookmark) {

        return Observable.create(subscriber -> {
            saveBookmark(bookmark, subscriber);
        });
    }

    public Observable<Void> addTreeBookmark(final TreeBookmark treeBookmark) {

        return Observable.create(subscriber -> {
            saveTreeBookmark(treeBookmark, subscriber);
        });
    }

    /**
     * Removes only the row with this bookmark's id, unlike observeDeleteMatchingBookmarks, which
     * matches on the text hash and content fields.
     */
    public Observable<Void> observeDeleteBookmark(final Bookmark bookmark) {

        return Observable.create(subscriber -> {
            deleteBookmarkById(bookmark, subscriber);
        });
    }

    private static void loadRejalLinksByName(String harf, Subscriber rejalLinkSubscriber) {
        // Only favorite and harf are selected, so other fields of each returned RejalLink are left
        // unset.
        List<RejalLink> rejalLinks =
                SQLite.select(RejalLink_Table.favorite, RejalLink_Table.harf)
                        .from(RejalLink.class)
                        .where(RejalLink_Table.harf.eq(harf))
                        .queryList();

        rejalLinkSubscriber.onNext(rejalLinks);
        rejalLinkSubscriber.onCompleted();
    }

    /**
     * Matches rows whose harf equals the given value exactly, favorite or not.
     */
    public Observable<List<RejalLink>> observeRejalLinksByName(final String harf) {

        return Observable.create(subscriber -> {
            loadRejalLinksByName(harf, subscriber);
        });
    }

    private static void deleteBookmarkById(Bookmark bookmark, Subscriber bookmarkDeleteSubscriber) {
        SQLite.delete()
                .from(Bookmark.class)
                .where(Bookmark_Table.id.is(bookmark.getId()))
                .execute();
        // Emits null even when no row had that id, since the delete's row count is not checked.
        bookmarkDeleteSubscriber.onNext(null);
        bookmarkDeleteSubscriber.onCompleted();
    }

    private static void deleteTreeBookmarkById(
            TreeBookmark treeBookmark,
            Subscriber treeBookmarkDeleteSubscriber) {
        SQLite.delete()
                .from(TreeBookmark.class)
                .where(TreeBookmark_Table.id.is(treeBookmark.getId()))
                .execute();

        // As with bookmarks, an id with no row still completes normally.
        treeBookmarkDeleteSubscriber.onNext(null);
        treeBookmarkDeleteSubscriber.onCompleted();
    }

    public Observable<Void> observeDeleteTreeBookmark(final TreeBookmark treeBookmark) {

        return Observable.create(subscriber -> {
            deleteTreeBookmarkById(treeBookmark, subscriber);
        });
    }

    /**
     * Declared with List<String>, but the helper takes a raw List and checks each entry itself.
     */
    public Observable<List<RejalLink>> observeRejalLinksByNumbers(final List<String> numbers) {

        return Observable.create(subscriber -> {
            loadRejalLinksByNumbers(numbers, subscriber);
        });
    }

    /**
     * Entries that are not Strings, or Strings that do not parse as an int such as "12a", fail the
     * cast or parse and are skipped by the catch.
     */
    private static void loadRejalLinksByNumbers(List numbers, Subscriber rejalLinkSubscriber) {
        List<RejalLink> rejalLinks = new ArrayList<>();
        int number;

        for (Object numberObject : numbers) {
            try {
                number = Integer.valueOf((String) numberObject);
            } catch (Exception e) {
                continue;
            }

            // Number n fetches row id n - 1, e.g. "5" fetches id 4; a number with no such row adds
            // null, so the list holds one element per parsed number, in input order.
            rejalLinks.add(
                    SQLite.select()
                            .from(RejalLink.class)
                            .where(RejalLink_Table.id.is(number - 1))
                            .querySingle());
        }

        rejalLinkSubscriber.onNext(rejalLinks);
        rejalLinkSubscriber.onCompleted();
    }

    /**
     * Both filters must hold; favorite is compared as an int, and loadAllRejalLinks filters on 1.
     */
    public Observable<List<RejalLink>> observeRejalLinks(
            final String harf,
            final int favorite) {

        return Observable.create(subscriber -> {
            loadRejalLinksByNameAndIndex(harf, favorite, subscriber);
        });
    }

    private static void loadRejalLinksByNameAndIndex(
            String harf,
            int favorite,
            Subscriber rejalLinksSubscriber) {
        // Passing two conditions to where joins them with AND.
        List<RejalLink> rejalLinks =
                SQLite.select()
                        .from(RejalLink.class)
                        .where(RejalLink_Table.harf.eq(harf), RejalLink_Table.favorite.is(favorite))
                        .queryList();

        rejalLinksSubscriber.onNext(rejalLinks);
        rejalLinksSubscriber.onCompleted();
    }

    public Observable<List<Bookmark>> observeBookmarksByText(final String text) {

        return Observable.create(subscriber -> {
            loadBookmarksByText(text, subscriber);
        });
    }

    /**
     * Emits the DBSection rows themselves, with no conversion to domain entities as loadCatBooks
     * does.
     */
    private static void loadSections(Subscriber sectionSubscriber) {
        List<DBSection> dbSections =
                SQLite.select().from(DBSection.class).queryList();

        sectionSubscriber.onNext(dbSections);
        sectionSubscriber.onCompleted();
    }

    public Observable<List<DBSection>> observeSections() {

        return Observable.create(subscriber -> {
            loadSections(subscriber);
        });
    }

    private static void loadBookmarks(Subscriber subscriber) {
        // Grouped by bookName, then by navIndex within each book, both ascending.
        List<Bookmark> bookmarks =
                SQLite.select().from(Bookmark.class)
                        .orderBy(Bookmark_Table.bookName, true)
                        .orderBy(Bookmark_Table.navIndex, true)
                        .queryList();

        subscriber.onNext(bookmarks);
        subscriber.onCompleted();
    }

    private static void loadTreeBookmarks(Subscriber treeBookmarkSubscriber) {
        // Within each book, tree bookmarks are ordered by id instead of a position column.
        List<TreeBookmark> treeBookmarks =
                SQLite.select().from(TreeBookmark.class)
                        .orderBy(TreeBookmark_Table.bookName, true)
                        .orderBy(TreeBookmark_Table.id, true)
                        .queryList();

        treeBookmarkSubscriber.onNext(treeBookmarks);
        treeBookmarkSubscriber.onCompleted();
    }

    private static void loadAllRejalLinks(Subscriber rejalLinksSubscriber) {
        // Only harf is selected, for rows whose favorite is 1; every other field is left unset.
        List<RejalLink> rejalLinks =
                SQLite.select(RejalLink_Table.harf).from(RejalLink.class)
                        .where(RejalLink_Table.favorite.is(1))
                        .queryList();

        rejalLinksSubscriber.onNext(rejalLinks);
        rejalLinksSubscriber.onCompleted();
    }

    /**
     * A null searchText returns every book. A non-null one is matched on name with is, whereas
     * loadCatBook matches on name with eq.
     */
    private void loadCatBooks(String searchText, Subscriber catBooksSubscriber) {
        List<DBCatBook> dbCatBooks;

        if (searchText != null) {
            // In DBFlow is and eq both build the same = comparison, so this is an exact match, not
            // a search: "Book" does not find "My Book".
            dbCatBooks = SQLite.select()
                    .from(DBCatBook.class)
                    .where(DBCatBook_Table.bookNameColumn.is(searchText))
                    .queryList();
        } else {
            dbCatBooks = SQLite.select().from(DBCatBook.class).queryList();
        }

        // No match emits an empty list, not null.
        catBooksSubscriber.onNext(toCatBooks(dbCatBooks));
        catBooksSubscriber.onCompleted();
    }

    private static void loadCatBook(String bookName, Subscriber catBookSubscriber) {
        // querySingle gives the first matching row, or null when none matches.
        DBCatBook dbCatBook =
                SQLite.select()
                        .from(DBCatBook.class)
                        .where(DBCatBook_Table.bookNameColumn.eq(bookName))
                        .querySingle();

        // A name that matches no row gives null, as getCatBook does.
        catBookSubscriber.onNext(dbCatBook != null ? dbCatBook.toCatBook() : null);
        catBookSubscriber.onCompleted();
    }

    public Observable<List<TreeBookmark>> observeTreeBookmarks() {

        return Observable.create(subscriber -> {
            loadTreeBookmarks(subscriber);
        });
    }

    public Observable<List<Bookmark>> observeBookmarks() {

        return Observable.create(subscriber -> {
            loadBookmarks(subscriber);
        });
    }

    /**
     * Only favorites are returned, and only their harf.
     */
    public Observable<List<RejalLink>> observeAllRejalLinks() {

        return Observable.create(subscriber -> {
            loadAllRejalLinks(subscriber);
        });
    }

    public Observable<ArrayList<CatBook>> observeCatBooks(final String searchText) {

        return Observable.create(subscriber -> {
            loadCatBooks(searchText, subscriber);
        });
    }

    public Observable<CatBook> observeCatBook(final String bookName) {

        // Emits a single CatBook or null, then completes.
        return Observable.create(subscriber -> {
            loadCatBook(bookName, subscriber);
        });
    }
}
