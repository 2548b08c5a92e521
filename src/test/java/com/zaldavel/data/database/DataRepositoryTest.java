/*
 * Exercises the repositories against the sample databases: category and section reads, bookmark
 * and tree-bookmark add, list and delete, rejal lookups, rejal bookmarks, and recopying of the
 * prepackaged database. Reactive queries are drained through get, which blocks for the first
 * emission, so each test reads results in call order. The counts assume the bookmark tables start
 * empty in each test.
 */
package com.zaldavel.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldavel.androidofflinelibrary.AndroidApplication;
import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.data.database.models.Bookmark;
import com.zaldavel.data.database.models.BookmarkRejal;
import com.zaldavel.data.database.models.DBCategoryList;
import com.zaldavel.data.database.models.DBCategoryList_Table;
import com.zaldavel.data.database.models.DBSection;
import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.data.database.models.TreeBookmark;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.domain.entity.CategoryList;
import com.zaldavel.domain.preferences.PrefManagerSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.Observable;

/**
 * The repositories on the sample databases, opened by DBFlow's init as the application starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest extends AppTestCase {

    /**
     * The shared repository instance; every query below goes through it.
     */
    private final DataRepositoryImpl repository = DataRepositoryImpl.getInstance();

    /**
     * Blocks the calling thread until the Observable emits and returns its first item; a stream
     * that completes without emitting makes first() throw instead.
     */
    private static <T> T get(Observable<T> observable) {
        return observable.toBlocking().first();
    }

    /**
     * Renders a category as its name, a colon and each book path, e.g. "Category A: book1.epub
     * book2.epub", so one assertion checks the name, the paths and their order.
     */
    private static String books(CategoryList category) {
        StringBuilder names = new StringBuilder(category.getCategoryName() + ":");
        for (CatBook book : category.getBooks()) {
            names.append(' ').append(book.getBookPath());
        }
        return names.toString();
    }

    @Test
    public void categoriesHoldTheirBooks() {
        List<CategoryList> categories = repository.getCategoryLists();
        assertEquals(2, categories.size());
        assertEquals("Category A: book1.epub book2.epub", books(categories.get(0)));
        assertEquals("Category B: quran.epub", books(categories.get(1)));
        assertEquals("Book One", categories.get(0).getBooks().get(0).getBookName());
        // The second book's row has no name, and an empty string comes back rather than null.
        assertEquals("", categories.get(0).getBooks().get(1).getBookName());
    }

    @Test
    public void sectionsPointAtChapters() {
        List<DBSection> sections = get(repository.observeSections());
        assertEquals(3, sections.size());
        assertEquals("book1.epub", sections.get(1).getBookFileName());
        assertEquals("Text/ch2.xhtml", sections.get(1).getSectionUri());
    }

    @Test
    public void bookmarkIsAddedListedForItsBookAndRemoved() {
        // EpubVerticalPresenter.addBookmark stores a new bookmark through observeAddBookmark
        // and takes an existing one away through observeDeleteMatchingBookmarks.
        get(repository.observeAddBookmark(new Bookmark("/books/book1.epub", "Book One", 2, 0.5f, "word")));
        get(repository.observeAddBookmark(new Bookmark("/books/book2.epub", "Book Two", 1, 0f, "other")));

        // The query takes the file path; of the two bookmarks only book1's comes back, with its
        // position fields intact.
        List<Bookmark> bookmarks = get(repository.observeBookmarksByText("/books/book1.epub"));
        assertEquals(1, bookmarks.size());
        assertEquals("/books/book1.epub", bookmarks.get(0).getFileName());
        assertEquals(2, bookmarks.get(0).getNavIndex());
        assertEquals(0.5f, bookmarks.get(0).getScrollPercent(), 0f);
        assertEquals(2, get(repository.observeBookmarks()).size());

        get(repository.observeDeleteMatchingBookmarks(new Bookmark("/books/book1.epub", "Book One", 2, 0.5f, "word")));
        // A new Bookmark with the same values matches the stored one, so only book1's is removed
        // and book2's stays.
        assertTrue(get(repository.observeBookmarksByText("/books/book1.epub")).isEmpty());
        assertEquals(1, get(repository.observeBookmarksByText("/books/book2.epub")).size());

        // A bookmark loaded back and saved again keeps its path and name.
        get(repository.observeAddBookmark(get(repository.observeBookmarksByText("/books/book2.epub")).get(0)));
        // Saving a loaded bookmark again leaves its path readable under the same query.
        assertEquals("/books/book2.epub", get(repository.observeBookmarksByText("/books/book2.epub")).get(0).getFileName());
    }

    @Test
    public void aBookOrCategoryIsFoundByIdAloneInHashedCollections() {
        // An unknown path emits null rather than erroring or completing empty, either of which
        // would make get throw.
        assertNull(get(repository.observeCatBook("no such book")));
        CatBook book = new CatBook(1, 1, "a.epub", "A", null, null, null, null, null, null, null, null);
        CatBook renamed = new CatBook(1, 1, "b.epub", "B", null, null, null, null, null, null, null, null);
        // Objects differing only in path and name are found in the set, so CatBook equality and
        // hash depend on neither.
        assertTrue(new HashSet<>(Arrays.asList(book)).contains(renamed));
        CategoryList category = new CategoryList(1, "A", "a.png", null, null, null, null, null);
        // Likewise two categories with the same leading number but a different name, image and
        // fourth field count as equal.
        assertTrue(new HashSet<>(Arrays.asList(category)).contains(new CategoryList(1, "B", "b.png", "f", null, null, null, null)));
    }

    @Test
    public void treeBookmarkIsAddedListedAndRemoved() {
        get(repository.addTreeBookmark(new TreeBookmark("/books/quran.epub", "Quran", "Chapter 1", "Text/ch1.xhtml")));

        List<TreeBookmark> bookmarks = get(repository.observeTreeBookmarks());
        assertEquals(1, bookmarks.size());
        assertEquals("Text/ch1.xhtml", bookmarks.get(0).getNavPath());
        assertEquals("Chapter 1", bookmarks.get(0).getNavLabel());

        get(repository.observeDeleteTreeBookmark(bookmarks.get(0)));
        assertTrue(get(repository.observeTreeBookmarks()).isEmpty());
    }

    @Test
    public void rejalRowsByLinkTag() {
        // Links send ID + 1; a tag that is not a number is skipped, one with no row gives null.
        List<RejalLink> links = get(repository.observeRejalLinksByNumbers(Arrays.asList("2", "x", "4", "9")));
        // By the ID + 1 rule: "2" gives index 1, "4" gives 3, "9" finds no row at index 8 and
        // yields a null entry, and "x" is dropped, leaving 3 items.
        assertEquals(3, links.size());
        assertEquals(1, links.get(0).getIndex());
        assertEquals(3, links.get(1).getIndex());
        assertNull(links.get(2));

        // Round-trips a link through a Parcel; the read position must be reset to 0 before
        // reading, and the parcel is recycled once read.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(links.get(1), 0);
        parcel.setDataPosition(0);
        RejalLink copy = parcel.readParcelable(RejalLink.class.getClassLoader());
        parcel.recycle();
        assertEquals("إسماعيل - Ismail", copy.getAuthor());
        assertTrue(copy.getContent().startsWith("نص تجريبي من borhan"));
    }

    @Test
    public void rejalRowsByHarfAndFavourite() {
        assertEquals(3, get(repository.observeRejalLinksByName("ا")).size());
        assertEquals(2, get(repository.observeRejalLinksByName("ه")).size());
        assertEquals(2, get(repository.observeAllRejalLinks()).size());

        // The second argument narrows the 2 rows under that letter to one, the row at index 5.
        List<RejalLink> links = get(repository.observeRejalLinks("ه", 2));
        assertEquals(1, links.size());
        assertEquals(5, links.get(0).getIndex());
    }

    @Test
    public void bookmarkRejalIsSavedAndRemoved() {
        DataRepositoryImplForBookmark bookmarks = DataRepositoryImplForBookmark.getInstance();
        // Tag "3" resolves to index 2 under the ID + 1 rule.
        RejalLink link = get(repository.observeRejalLinksByNumbers(Arrays.asList("3"))).get(0);

        get(bookmarks.observeAddBookmarkRejal(new BookmarkRejal(link)));
        List<BookmarkRejal> saved = get(bookmarks.observeBookmarkRejals());
        assertEquals(1, saved.size());
        // The saved bookmark keeps the link's index as its id, turns back into a link with index
        // 2, and stores the author as its book name.
        assertEquals(2, saved.get(0).getBookmarkId());
        assertEquals(2, saved.get(0).asRejalLink().getIndex());
        assertEquals(link.getAuthor(), saved.get(0).getBookName());

        get(bookmarks.observeDeleteBookmarkRejal(saved.get(0).getBookmarkId()));
        assertTrue(get(bookmarks.observeBookmarkRejals()).isEmpty());
    }

    @Test
    public void prepackagedDatabaseIsCopiedOnceAndAgainAfterTheVersionReset() {
        AndroidApplication app = (AndroidApplication) RuntimeEnvironment.getApplication();
        // Both tables change before the restart: one category row is deleted directly through
        // DBFlow and a bookmark is added.
        SQLite.delete().from(DBCategoryList.class).where(DBCategoryList_Table.idColumn.eq(2)).execute();
        get(repository.observeAddBookmark(new Bookmark("/books/book1.epub", "Book One", 0, 0f, "word")));

        // Running onCreate again with the stored version unchanged does not recopy, so the
        // deletion persists.
        app.onCreate();
        assertEquals(1, repository.getCategoryLists().size());

        PrefManagerSync.getInstance(app).setBookListDatabaseVersion(155);
        // After the stored version is set to 155, the next onCreate copies the prepackaged
        // database again, restoring both categories while the bookmark added earlier survives.
        app.onCreate();
        assertEquals(2, repository.getCategoryLists().size());
        assertEquals(1, get(repository.observeBookmarksByText("/books/book1.epub")).size());
    }
}
