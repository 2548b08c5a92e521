/*
 * Drives the vertical reader's side screens end to end under Robolectric. EpubHelper opens a book
 * from a bare home activity, and the reader is built from the intent that call started. A toolbar
 * menu action yields the request that builds each side screen. Rows are read by laying each
 * RecyclerView out in a fixed 480×800 frame, a pick is a row click, and the finished screen's
 * result is replayed into the reader with receiveResult. Bookmarks are seeded through the
 * repositories' blocking observables before the screens open, and each check on work that finishes
 * later is wrapped in await.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.EpubSidelongAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.EpubVerticalAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.SidelongTreeTocFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal.RejalViewerActivity;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.data.database.DataRepositoryImplForBookmark;
import com.zaldavel.data.database.models.Bookmark;
import com.zaldavel.data.database.models.BookmarkRejal;
import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The reader's side screens (table of contents, bookmarks) and the chapter list, used through
 * their own lists; what they return lands in the reader that started them.
 */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest extends AppTestCase {

    /**
     * Used to build explicit intents and read string resources where no reader is involved.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain activity run through setup so EpubHelper has a context to start from; the reader's
     * intent is then read back as its next started activity.
     */
    private final Activity home = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * quran.epub where the home copies the books.
     */

    private static EpubVerticalActivity reader(Intent intent) throws Exception {
        // Runs the reader through the whole setup lifecycle with the given intent. It then waits
        // until the fragment at the pager's current item has its LocalWebView, so callers can
        // inspect the page straight away.
        EpubVerticalActivity reader = Robolectric.buildActivity(EpubVerticalActivity.class, intent).setup().get();
        await(() -> page(reader, reader.viewPager.getCurrentItem()) != null);
        return reader;
    }

    private static LocalWebView page(EpubVerticalActivity reader, int index) {
        EpubVerticalAdapter adapter = (EpubVerticalAdapter) reader.viewPager.getAdapter();
        // Returns null while the adapter, the fragment or its view doesn't exist yet. That makes
        // the method usable as an await condition that turns true once the page is built.
        if (adapter == null || adapter.getFragment(index) == null) return null;
        ViewGroup root = (ViewGroup) adapter.getFragment(index).getView();
        // Only a LocalWebView as the fragment root's first child counts; any other layout also
        // gives null.
        return root != null && root.getChildAt(0) instanceof LocalWebView ? (LocalWebView) root.getChildAt(0) : null;
    }

    /**
     * The reader's menu item opens a side screen, which is started from the request the reader made.
     */
    private static <T extends Activity> T sideScreen(EpubVerticalActivity reader, int item, Class<T> type) {
        // Fires the reader's menu handling as a tap on that item would, with no flags.
        reader.toolbar.getMenu().performIdentifierAction(item, 0);
        // Takes the next queued start, so each call consumes the request its own menu action made.
        Intent request = shadowOf(reader).getNextStartedActivity();
        // Fails at once if the menu item started some other screen.
        assertEquals(type.getName(), request.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, request).setup().get();
        // Runs posted main-thread work, such as list setup, before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The side screen has finished: its result goes back to the reader.
     */
    private static void land(EpubVerticalActivity reader, Activity screen) {
        // A result is replayed only for a screen that finished itself, for example after a row
        // click or a back press.
        assertTrue(screen.isFinishing());
        // The screen's own intent stands as the request, with the result code and data the screen
        // set, so the reader's onActivityResult sees what a real return would give it.
        shadowOf(reader).receiveResult(screen.getIntent(),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static List<String> rows(RecyclerView list, int textId) throws InterruptedException {
        // The list may get its adapter after setup, so the method waits for it first.
        await(() -> list.getAdapter() != null);
        // Measuring and laying out at exactly 480×800 makes the RecyclerView bind the rows that
        // fit as child views. Only those rows are returned, in display order.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView with the given id; a row without one throws a
            // NullPointerException.
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    private static View find(View view, String text) {
        // Searches depth-first and returns the first TextView whose whole text equals the given
        // text, or null. It returns that view itself, not its row.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // The instanceof check in the loop condition lets leaf views skip the loop without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void tocIsFilteredAndClearedAndItsEntryOpensInTheReader() throws Exception {
        // Nav point 0 opens the book at its first chapter.
        EpubHelper.openBookAtNavPoint(home, sampleBook("quran.epub"), 0);
        EpubVerticalActivity reader = reader(shadowOf(home).getNextStartedActivity());
        EpubSidelongActivity toc = sideScreen(reader, R.id.action_toc, EpubSidelongActivity.class);
        RecyclerView list = toc.findViewById(R.id.sidelong_toc_recycler);
        SearchView search = toc.findViewById(R.id.search);
        // All five entries of the sample book's contents fit in the 800-pixel frame.
        assertEquals(5, rows(list, R.id.toc_title).size());

        // The query is lowercased, as the titles are when compared.
        search.setQuery("VERSE", true);
        // Two of the five titles contain "verse" once both sides are lowercased.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[Verse 35 الآية ٣٥, Verse 36 الآية ٣٦]", rows(list, R.id.toc_title).toString());
        // Clearing the query without submitting it is enough to restore the full list of five.
        search.setQuery("", false);
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Al-Ikhlas الإخلاص", rows(list, R.id.toc_title).get(4));

        // Only one title contains "36", so the list shrinks to that single entry.
        search.setQuery("36", true);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Clicking the only row finishes the contents screen with that entry as its result.
        list.getChildAt(0).performClick();
        land(reader, toc);
        // The entry lives in chapter index 1, so the reader's pager moves to item 1 once the
        // result lands.
        assertEquals(1, reader.viewPager.getCurrentItem());
        // Page 1's web view must exist before onPageRendered is called on its fragment.
        await(() -> page(reader, 1) != null);
        ((EpubVerticalAdapter) reader.viewPager.getAdapter()).getFragment(1).onPageRendered();
        // The entry's anchor, s2, is applied by a script only once the page reports it has
        // rendered.
        assertEquals("navigateToHashTag('s2');", shadowOf(page(reader, 1)).getLastEvaluatedJavascript());
    }

    /**
     * Config.tocType is Normal; the tree is put in the side screen as its Tree branch puts it.
     */
    @Test
    public void treeTocExpandsAndReturnsThePickedEntry() throws Exception {
        // Builds the contents screen by hand so its pager can carry the tree fragment instead of
        // the list.
        String path = sampleBook("quran.epub");
        // BookHolder gets the parsed book before the screen is created.
        BookHolder.getInstance().setBook(new JSBook(path));
        // Only create() runs here, so the adapter can be replaced before start and resume lay out
        // the pager.
        ActivityController<EpubSidelongActivity> controller = Robolectric.buildActivity(EpubSidelongActivity.class,
                new Intent(app, EpubSidelongActivity.class).putExtra("book_address", path)).create();
        EpubSidelongActivity toc = controller.get();
        // Tree mode makes no list fragment.
        toc.tocFragment = null;
        // The adapter carries only the tree fragment, under the contents title. The activity is
        // set as the tree's click listener, so a pick takes the activity's own result path.
        EpubSidelongAdapter adapter = new EpubSidelongAdapter(toc.getSupportFragmentManager());
        SidelongTreeTocFragment treeTocFragment = new SidelongTreeTocFragment();
        treeTocFragment.setTocClickListener(toc);
        adapter.addFragment(treeTocFragment, toc.getString(R.string.epub_sidelong_toc));
        toc.viewPager.setAdapter(adapter);
        // The rest of the lifecycle runs after the adapter swap.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // Its search box filters nothing.
        MenuItem searchItem = toc.toolbar.getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("36", true);

        // The top-level node is shown, and its child verse stays hidden until the node expands,
        // even with "36" submitted.
        await(() -> find(toc.viewPager, "An-Nur النور") != null);
        assertNull(find(toc.viewPager, "Verse 36 الآية ٣٦"));
        // The click handler may sit on the icon or on an ancestor, so the loop climbs from
        // tree_icon to the first view that has a click listener.
        View row = ((View) find(toc.viewPager, "An-Nur النور").getParent()).findViewById(R.id.tree_icon);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();

        // Clicking the child leaf finishes the screen straight away with RESULT_OK.
        find(toc.viewPager, "Verse 36 الآية ٣٦").performClick();
        assertTrue(toc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(toc).getResultCode());
        Intent result = shadowOf(toc).getResultIntent();
        // The result has the shape the list contents screen returns: type Toc, chapter index 1,
        // and the NavPoint pointing at chapter 2's anchor s2.
        assertEquals(SidelongResultType.Toc, result.getSerializableExtra("sidelong_result_type"));
        assertEquals(1, result.getIntExtra("sidelong_toc", -1));
        assertEquals("Text/ch2.xhtml#s2", ((NavPoint) result.getParcelableExtra("sidelong_toc_nav")).getContentSrc());
    }

    @Test
    public void bookmarkOfTheBookIsDeletedAndAnotherOpensItsPage() throws Exception {
        String path = sampleBook("quran.epub");
        // Blocking on the insert makes both bookmarks exist before the reader opens.
        DataRepositoryImpl.getInstance().observeAddBookmark(new Bookmark(path, "Quran", 2, -1, "Al-Ikhlas")).toBlocking().first();
        DataRepositoryImpl.getInstance().observeAddBookmark(new Bookmark(path, "Quran", 0, -1, "")).toBlocking().first();
        EpubHelper.openBookAtNavPoint(home, path, 0);
        EpubVerticalActivity reader = reader(shadowOf(home).getNextStartedActivity());
        TabbedBookmark bookmarks = sideScreen(reader, R.id.action_bookmarks, TabbedBookmark.class);
        RecyclerView list = bookmarks.findViewById(R.id.sidelong_bookmark_recycler);
        // The second bookmark was stored with empty text, so its row shows the book title "Quran"
        // instead.
        assertEquals("[Al-Ikhlas, Quran]", rows(list, R.id.bookmark_text).toString());
        // Pages are shown one-based: the stored 2 and 0 appear as 3 and 1.
        assertEquals("[3, 1]", rows(list, R.id.bookmark_page).toString());

        // Deletes the second row, the bookmark on the book's first page.
        list.getChildAt(1).findViewById(R.id.bookmark_delete).performClick();
        await(() -> "Bookmark deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Only the Al-Ikhlas bookmark remains stored for this address.
        assertEquals(1, DataRepositoryImpl.getInstance().observeBookmarksByText(path).toBlocking().first().size());
        assertEquals("[Al-Ikhlas]", rows(list, R.id.bookmark_text).toString());

        // Clicking the remaining row finishes the screen with that bookmark as its result.
        list.getChildAt(0).performClick();
        land(reader, bookmarks);
        // The reader moves to pager item 2, the stored value of that bookmark.
        assertEquals(2, reader.viewPager.getCurrentItem());
    }

    @Test
    public void tafsirBookmarkOpensItsRowInTheTafsirViewer() throws Exception {
        // Fetches the seeded link numbered "4" and stores it as a tafsir bookmark.
        RejalLink link = DataRepositoryImpl.getInstance().observeRejalLinksByNumbers(Collections.singletonList("4"))
                .toBlocking().first().get(0);
        DataRepositoryImplForBookmark.getInstance().observeAddBookmarkRejal(new BookmarkRejal(link)).toBlocking().first();
        TabbedBookmark bookmarks = Robolectric.buildActivity(TabbedBookmark.class,
                new Intent().putExtra("book_address", sampleBook("quran.epub"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tafsir tab's list, not the book bookmark list used above.
        RecyclerView list = bookmarks.findViewById(R.id.recycler_view);
        // Called only to lay the list out so its first row exists; the texts it returns are
        // ignored.
        rows(list, R.id.bookmark_book);
        // A tafsir row starts the viewer instead of finishing the screen.
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(RejalViewerActivity.class.getName(), intent.getComponent().getClassName());
        RejalViewerActivity viewer = Robolectric.buildActivity(RejalViewerActivity.class, intent).setup().get();
        TextView author = viewer.findViewById(R.id.rejal_author);
        // The viewer fills its fields later, so the test waits for the link's author to appear.
        await(() -> link.getAuthor().equals(author.getText().toString()));
    }

    @Test
    public void emptyTocAndEmptyBookmarksShowTheirTextAndBackCancels() throws Exception {
        // Copies the sample book entry by entry and replaces every .ncx with an empty navMap,
        // giving a book with the same content but no contents entries.
        File noToc = new File(app.getFilesDir(), "notoc.epub");
        try (ZipFile zip = new ZipFile(sampleBook("quran.epub")); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(noToc))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(entry.getName().endsWith(".ncx") ? "<ncx><navMap/></ncx>".getBytes()
                        : IOUtils.toByteArray(zip.getInputStream(entry)));
            }
        }
        BookHolder.getInstance().setBook(new JSBook(noToc.getPath()));
        Intent intent = new Intent().putExtra("book_address", noToc.getPath());
        EpubSidelongActivity toc = Robolectric.buildActivity(EpubSidelongActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, toc.findViewById(R.id.no_toc_text).getVisibility());
        // Backing out with nothing picked finishes the screen with RESULT_CANCELED.
        toc.onBackPressed();
        assertTrue(toc.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(toc).getResultCode());

        // Nothing is saved for this address, so both of the bookmark screen's empty-state texts
        // become visible.
        TabbedBookmark bookmarks = Robolectric.buildActivity(TabbedBookmark.class, intent).setup().get();
        await(() -> bookmarks.findViewById(R.id.no_bookmark_text).getVisibility() == View.VISIBLE
                && bookmarks.findViewById(R.id.no_fav_list).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chapterOnlyOpensQuranAtThePickedChapter() throws Exception {
        String path = sampleBook("quran.epub");
        // Built with no intent at all, yet it is tied to the sample Quran book, as the address in
        // the started intent shows.
        ChapterOnly chapters = Robolectric.buildActivity(ChapterOnly.class).setup().get();
        assertNotNull(((Toolbar) chapters.findViewById(R.id.epub_sidelong_toolbar)).getNavigationIcon());
        RecyclerView list = chapters.findViewById(R.id.sidelong_toc_recycler);
        assertEquals("Verse 36 الآية ٣٦", rows(list, R.id.toc_title).get(3));
        // Clicking a row here starts the reader instead of returning a result.
        list.getChildAt(3).performClick();

        Intent intent = shadowOf(chapters).getNextStartedActivity();
        assertEquals(path, intent.getStringExtra("book_address"));
        EpubVerticalActivity reader = reader(intent);
        assertEquals("Quran", reader.getTitle().toString());
        // The fourth entry, Verse 36, opens at chapter index 1 and, once rendered, jumps to its
        // anchor s2.
        assertEquals(1, reader.viewPager.getCurrentItem());
        ((EpubVerticalAdapter) reader.viewPager.getAdapter()).getFragment(1).onPageRendered();
        assertEquals("navigateToHashTag('s2');", shadowOf(page(reader, 1)).getLastEvaluatedJavascript());
    }
}
