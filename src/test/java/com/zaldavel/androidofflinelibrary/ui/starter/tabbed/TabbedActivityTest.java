/*
 * Robolectric tests of TabbedActivity, the five-tab home: Sections, Bookmarks, Contents bookmarks,
 * Contents and Books. start builds it visible, and shown waits for the pager adapter and rebinds
 * FileManager to the current activity; the controller is kept so that a recreated activity can be
 * followed. tab clicks a tab, finds the fragment of the given type and waits until its list shows
 * rows. assertOpened takes the next started intent and checks that it opens the reader on a book
 * at a given position. The rest covers deletes, a dropped book table, the theme switch, the search
 * action and the drawer's language dialog.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.NavTreeCreator;
import com.zaldavel.androidofflinelibrary.ui.search.ExternalSearchActivity;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.NestedDetailAvtivity;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.books.TabBookFragment;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.databaseIndexs.KTabDatabaseIndexes;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.favorites.KTabFavoriteFragment;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes.TabIndexFragment;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes.TabIndexPresenter;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes.TabTreeViewHolder;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.treeFavourites.KTabTreeFavourites;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.data.database.models.Bookmark;
import com.zaldavel.domain.preferences.PrefManagerSync;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * The tabbed home as LauncherActivity starts it with appStarterType Tabbed, on a first run (the
 * content is copied before the tabs are built).
 */
@RunWith(RobolectricTestRunner.class)
public class TabbedActivityTest extends AppTestCase {

    /**
     * Set by start. After a recreate, get() returns the new activity, which shown and light rely
     * on.
     */
    private ActivityController<TabbedActivity> controller;
    /**
     * Assigned in shown, so start must run before assertOpened or any booksDir check uses it.
     */
    private FileManager files;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TabbedActivity start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabbedActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // visible() attaches the window so that views are laid out and the tabs can take clicks.
        controller = Robolectric.buildActivity(TabbedActivity.class, intent).setup().visible();
        return shown();
    }

    /** The activity of the controller (a new one after recreate) once its pager is built. */
    private TabbedActivity shown() throws InterruptedException {
        // The pager adapter is set only once the tabs are built, after the first-run copy, so its
        // presence shows that the tabs exist.
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        files = new FileManager(controller.get());
        return controller.get();
    }

    /**
     * Clicking the tab lets the pager create its fragment. The first fragment of the given type is
     * used, and its list must end up with an adapter and at least one row, so a tab whose list
     * stays empty cannot be read through this helper.
     */
    private RecyclerView tab(int position, Class<? extends Fragment> type, int recyclerId) throws InterruptedException {
        ((SmartTabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(position).performClick();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = fragment.requireView().findViewById(recyclerId);
                await(() -> list.getAdapter() != null && list.getChildCount() > 0);
                return list;
            }
        }
        throw new AssertionError(type.getName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next recorded started intent and removes it; returns null when nothing was
     * started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The position is read through getExtras().get and compared with equals, so one helper checks
     * both string hrefs under last_page and integer indexes under nav_point.
     */
    private void assertOpened(String book, String extra, Object at) {
        Intent intent = started();
        assertEquals(EpubVerticalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(files.resolveBookPath(book), intent.getStringExtra("book_address"));
        assertEquals(at, intent.getExtras().get(extra));
    }

    @Test
    public void opensOnTheBooksTabOfFiveAndABookOpensFromIt() throws Exception {
        TabbedActivity activity = start();
        // Item 4, the last tab (Books), is the one selected on start.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        SmartTabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Sections", "Bookmarks", "Contents bookmarks", "Contents", "Books"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(tabs.getTabAt(i), R.id.tab_name));
        }
        // The first-run copy has put the books in place by the time the pager exists.
        assertTrue(new File(files.booksDir, "quran.epub").exists());

        RecyclerView categories = tab(4, TabBookFragment.class, R.id.books_recycler);
        assertEquals(2, categories.getAdapter().getItemCount());
        // Category B holds one book, which opens at once; Category A's two books open a grid.
        categories.getChildAt(1).performClick();
        // The expected path is built by joining booksDir and the file name with a slash, which
        // must match the extra the activity sends.
        assertEquals(files.booksDir + "/quran.epub", started().getStringExtra("book_address"));
        categories.getChildAt(0).performClick();
        assertEquals(NestedDetailAvtivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void indexEntryOpensItsBookAndTheSearchFiltersOnSubmit() throws Exception {
        TabbedActivity activity = start();
        RecyclerView indexes = tab(3, TabIndexFragment.class, R.id.indexes_recycler);
        // The Contents list holds 15 entries across the books. Entry 2 is a section of Book One,
        // and tapping it opens the reader at that chapter's href.
        assertEquals(15, indexes.getAdapter().getItemCount());
        assertEquals("Section 2.1 القسم الأول", text(indexes.getChildAt(2), R.id.index_title));
        assertEquals("Book One", text(indexes.getChildAt(2), R.id.index_book_name));
        indexes.getChildAt(2).performClick();
        assertOpened("book1.epub", "last_page", "Text/ch2.xhtml");

        // Typing alone filters nothing; a submit does, and clearing the box brings every entry back.
        SearchView search = activity.findViewById(R.id.search);
        // Without submit, the list keeps all 15 entries even after idling.
        search.setQuery("الثاني", false);
        idle();
        assertEquals(15, indexes.getAdapter().getItemCount());
        // With submit, the list narrows to 4 entries, the first being Chapter 2's title.
        search.setQuery("الثاني", true);
        await(() -> indexes.getAdapter().getItemCount() == 4);
        await(() -> "Chapter 2 الفصل الثاني".equals(text(indexes.getChildAt(0), R.id.index_title)));
        // The titles are lowercased, as the query is.
        search.setQuery("Chapter 2", true);
        await(() -> indexes.getAdapter().getItemCount() == 1);
        // An empty query brings back all 15 entries without a submit.
        search.setQuery("", false);
        await(() -> indexes.getAdapter().getItemCount() == 15);
    }

    @Test
    public void readerBookmarkIsListedUnderFavouritesOpensAndIsDeleted() throws Exception {
        TabbedActivity activity = start();
        View page = null;
        // The favourites fragment is looked up directly because its tab is not selected yet, and
        // its no_bookmark view should be shown while nothing is saved.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KTabFavoriteFragment) page = fragment.requireView();
        }
        View empty = page.findViewById(R.id.no_bookmark);
        await(() -> empty.getVisibility() == View.VISIBLE);

        // What EpubVerticalPresenter.addBookmark stores for a new page bookmark.
        DataRepositoryImpl.getInstance().observeAddBookmark(
                new Bookmark(files.resolveBookPath("book1.epub"), "Book One", 2, -1, "word")).toBlocking().first();
        RecyclerView list = tab(1, KTabFavoriteFragment.class, R.id.recycler_view);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Book One / word", text(list.getChildAt(0), R.id.favourite_text));
        // The stored page index 2 is shown as 3, so the list shows page numbers counting from one,
        // while the reader still gets nav_point 2.
        assertEquals("3", text(list.getChildAt(0), R.id.favourite_page_number));
        list.getChildAt(0).performClick();
        assertOpened("book1.epub", "nav_point", 2);

        deleteTheOnlyRowTappingAgain(list, R.id.delete_favourite);
        assertTrue(DataRepositoryImpl.getInstance().observeBookmarks().toBlocking().first().isEmpty());
    }

    @Test
    public void starredTreeEntryIsListedUnderTreeBookmarksAndIsDeleted() throws Exception {
        TabbedActivity activity = start();
        // The tree TabIndexFragment builds in Config.tocType Tree, over one book.
        Book book = new Book(files.resolveBookPath("book1.epub"));
        // The tree holds a single book. setDefaultViewHolder comes before getView so that the
        // nodes are built with TabTreeViewHolder and its bookmark star.
        AndroidTreeView tree = new AndroidTreeView(activity, NavTreeCreator.getTabNavTree(Collections.singletonList(
                new TabIndexPresenter().new TreeBookHolder(book.getTitle(), book.getTableOfContents().getNavTree(), "book1.epub"))));
        tree.setDefaultViewHolder(TabTreeViewHolder.class);
        // findViewById returns the first bookmark_icon in the tree, the star of the first node.
        View star = tree.getView().findViewById(R.id.bookmark_icon);
        star.performClick();
        // TabIndexFragment.bookmarks is a static list, so the star's effect is read there without
        // going through any fragment.
        await(() -> TabIndexFragment.bookmarks.size() == 1);
        // A second tap takes the bookmark away again, a third puts it back.
        star.performClick();
        await(() -> TabIndexFragment.bookmarks.isEmpty());
        star.performClick();
        await(() -> TabIndexFragment.bookmarks.size() == 1);

        // Tab 2 should list the one starred entry with its book name and label, and tapping it
        // opens the reader at Text/ch1.xhtml.
        RecyclerView list = tab(2, KTabTreeFavourites.class, R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Book One", text(list.getChildAt(0), R.id.bookmark_book));
        assertEquals("Chapter 1 الفصل الأول", text(list.getChildAt(0), R.id.bookmark_label));
        list.getChildAt(0).performClick();
        assertOpened("book1.epub", "last_page", "Text/ch1.xhtml");

        deleteTheOnlyRowTappingAgain(list, R.id.delete_bookmark);
        assertTrue(DataRepositoryImpl.getInstance().observeTreeBookmarks().toBlocking().first().isEmpty());
        // Moving to Books and back to tab 2 rebuilds the tree favourites, which should now show
        // no_fav_list.
        tab(4, TabBookFragment.class, R.id.books_recycler);
        ((SmartTabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).performClick();
        View empty = ((ViewGroup) list.getParent()).findViewById(R.id.no_fav_list);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withTheBookTableGoneTheBooksAndContentsTabsAreEmpty() throws Exception {
        // book_list is dropped before the activity starts. The Books and Contents lists must still
        // get adapters, with zero items each.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("book_list.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("DROP TABLE book_list");
        }
        TabbedActivity activity = start();
        ((SmartTabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).performClick();
        // The loop checks whichever of the two fragments exist once tab 3 has been chosen.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabBookFragment || fragment instanceof TabIndexFragment) {
                RecyclerView list = fragment.requireView().findViewById(
                        fragment instanceof TabBookFragment ? R.id.books_recycler : R.id.indexes_recycler);
                await(() -> list.getAdapter() != null);
                assertEquals(0, list.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void sectionOpensItsBookOrToastsWhenTheFileIsMissing() throws Exception {
        start();
        RecyclerView sections = tab(0, KTabDatabaseIndexes.class, R.id.recycler_view);
        // Sections lists three entries. Row 1's open_section button opens Book One at
        // Text/ch2.xhtml.
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("Chapter 2", text(sections.getChildAt(1), R.id.bookmark_label));
        sections.getChildAt(1).findViewById(R.id.open_section).performClick();
        assertOpened("book1.epub", "last_page", "Text/ch2.xhtml");

        // quran.epub is deleted, and row 2 is then tapped as a whole row. No activity may start,
        // and no_book is toasted.
        assertTrue(new File(files.booksDir, "quran.epub").delete());
        sections.getChildAt(2).performClick();
        assertNull(started());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_book), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A second tap before the delete is done, and one after, take nothing more away.
     */
    private static void deleteTheOnlyRowTappingAgain(RecyclerView list, int deleteId) throws InterruptedException {
        // The delete view is kept after its row is gone. Two taps come before the removal settles
        // and one comes after, and the FavouriteAdapter log tag must stay empty throughout.
        View delete = list.getChildAt(0).findViewById(deleteId);
        delete.performClick();
        delete.performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        delete.performClick();
        assertTrue(ShadowLog.getLogsForTag("FavouriteAdapter").isEmpty());
    }

    private boolean light() {
        return light(controller.get());
    }

    private static boolean light(Activity activity) {
        // isLightTheme resolves to a nonzero value on a light theme. An activity's theme stays as
        // it was created, even after the activity is destroyed.
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    private void toggleTheme() {
        Toolbar toolbar = controller.get().findViewById(R.id.nested_book_toolbar);
        // The theme switch is the action view of the show_secure menu item. The 300 ms idle lets
        // the recreate it triggers run.
        toolbar.getMenu().findItem(R.id.show_secure).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void themeSwitchTurnsTheAppDarkAndBack() throws Exception {
        TabbedActivity light = start();
        assertTrue(light());
        toggleTheme();
        // Each toggle destroys the current activity, and shown picks up the recreated one from the
        // controller.
        assertTrue(light.isDestroyed());
        TabbedActivity dark = shown();
        assertFalse(light());
        Toolbar toolbar = dark.findViewById(R.id.nested_book_toolbar);
        // In the dark activity the switch is checked again, so its state follows the theme.
        assertTrue(((Switch) toolbar.getMenu().findItem(R.id.show_secure).getActionView()).isChecked());
        toggleTheme();
        assertTrue(dark.isDestroyed());
        shown();
        assertTrue(light());
        // The activities gone no longer follow the theme.
        assertFalse(light(light));
    }

    @Test
    public void searchActionOpensTheCrossBookSearch() throws Exception {
        Toolbar toolbar = start().findViewById(R.id.nested_book_toolbar);
        // action_search should start ExternalSearchActivity.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(ExternalSearchActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Robolectric draws no frames: the drawer's slide runs in computeScroll, frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps give about one second of animation. Each computeScroll call moves the
        // drawer's slide one frame on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerToggleOpensTheLanguageDialogThatSetsTheLanguage() throws Exception {
        TabbedActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.home_drawer);
        Toolbar toolbar = activity.findViewById(R.id.nested_book_toolbar);
        // The toolbar's first child is tapped as the drawer toggle.
        toolbar.getChildAt(0).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back closes the open drawer first.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, so the activity is not finishing.
        assertFalse(activity.isFinishing());
        toolbar.getChildAt(0).performClick();
        settle(drawer);

        ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu().performIdentifierAction(R.id.nav_language, 0);
        // Choosing the language item closes the drawer and shows the dialog.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ar_lang).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The pick is stored through PrefManagerSync and the activity is destroyed so that it can
        // be recreated in the new language.
        assertEquals("ar", PrefManagerSync.getInstance(activity).getLanguage());
        assertTrue(activity.isDestroyed());
    }
}
