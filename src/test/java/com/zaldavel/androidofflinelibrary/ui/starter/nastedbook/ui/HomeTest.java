/*
 * Robolectric tests of the default home, NestedBookActivity, that follow a user from the launcher
 * splash through the first-run content copy, the category list and the book grid into the reader.
 * They also cover the two about screens, sharing and the language dialog. Each test builds an
 * activity, reads the intent it fired from the shadow application, and starts the next screen from
 * that intent, so the navigation chain is tested end to end. listOf waits for the two category
 * rows that appear once the copy has run, and booksDir names where the copied EPUB files are
 * expected to be.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.ui.about.AboutActivity;
import com.zaldavel.androidofflinelibrary.ui.about.AboutDeveloperActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalActivity;
import com.zaldavel.androidofflinelibrary.ui.launcher.LauncherActivity;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.adapters.BookDetailAdapter;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.adapters.NestedBookAdapter;
import com.zaldavel.androidofflinelibrary.util.KillNotificationService;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.domain.entity.CategoryList;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The default home as a user meets it: splash, content copy, categories, book grid, about, share
 * and language.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestCase {

    /**
     * JUnit makes a new test instance for each test, so each test gets this field fresh; the
     * intent lookups, resource strings and file paths all use it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The assertion checks that the fired intent really targets the screen about to be built. A
     * wrong navigation then fails here instead of being hidden by building the expected class from
     * an unrelated intent.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each call takes the next recorded started intent and removes it, so calls consume intents in
     * order. It returns null once none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Starts the home and waits until its copy has run and the list shows its rows. */
    private static RecyclerView listOf(Activity home) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.books_recycler);
        // The bundled data holds two categories, so two rows mean the copy and the database read
        // have both finished.
        await(() -> list.getChildCount() == 2);
        return list;
    }

    private File booksDir() {
        // This is the app-specific external files directory plus books, the same path the reader
        // intents are expected to carry in book_address.
        return new File(app.getExternalFilesDir(null), "books");
    }

    @Test
    public void readmeStartGoesFromSplashToHomeListingTheCategoriesWithCovers() throws Exception {
        // Taking the launch intent from the package manager checks that the manifest's launcher
        // entry is LauncherActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(LauncherActivity.class, launch);
        assertEquals("1.0", text(splash.getWindow().getDecorView(), R.id.aboutSnailText));
        // Advancing the main looper four seconds runs the splash's delayed hand-off. After it, the
        // splash must be finishing and must have started the home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());

        Activity home = start(NestedBookActivity.class, nextStarted());
        // Starting the home also starts KillNotificationService, which is the next recorded
        // service.
        assertEquals(KillNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        RecyclerView list = listOf(home);
        assertEquals("Category A", text(list.getChildAt(0), R.id.book_name));
        assertEquals("Category B", text(list.getChildAt(1), R.id.book_name));
        // The first category's cat_field1 view is expected to be hidden in the bundled data.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cat_field1).getVisibility());
        // Covers load after binding, so each of the two rows waits until its ImageView holds a
        // BitmapDrawable.
        for (int i = 0; i < 2; i++) {
            ImageView cover = list.getChildAt(i).findViewById(R.id.cover_image);
            await(() -> cover.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void firstStartCopiesTheContentUnderProgressAndTheNextStartDoesNot() throws Exception {
        // The first build shows a ProgressDialog with copy_new_content. listOf waits for the copy,
        // after which the dialog must be dismissed and the category covers must exist on disk.
        ActivityController<NestedBookActivity> first = Robolectric.buildActivity(NestedBookActivity.class).setup();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.copy_new_content), shadowOf(progress).getMessage().toString());
        listOf(first.get());
        assertFalse(progress.isShowing());
        assertTrue(new File(app.getExternalFilesDir(null), "covers/cat1.png").exists());
        // Full teardown, so the second build below is a fresh start of the activity.
        first.pause().stop().destroy();

        // One copied book is deleted before the second start. The content is not copied again: the
        // latest dialog is still the first one and the file stays deleted, while the database
        // still lists two categories.
        File book = new File(booksDir(), "book1.epub");
        assertTrue(book.delete());
        NestedBookActivity second = Robolectric.buildActivity(NestedBookActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) second.findViewById(R.id.books_recycler)).getAdapter().getItemCount());
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertFalse(book.exists());
    }

    @Test
    public void withoutStorageTheHomeSaysSoAndCloses() {
        // MEDIA_UNKNOWN leaves no usable external storage, so the home toasts that it cannot copy
        // and finishes at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        NestedBookActivity home = Robolectric.buildActivity(NestedBookActivity.class).setup().get();
        assertEquals("WE CAN NOT COPY FILE TO YOUR PHONE", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void oneBookCategoryOpensTheReaderOnThatBook() throws Exception {
        // Row 1 is the one-book category. Tapping it skips the grid and starts the reader at
        // nav_point 0, and the default of -1 would expose a missing extra.
        RecyclerView list = listOf(Robolectric.buildActivity(NestedBookActivity.class).setup().get());
        list.getChildAt(1).performClick();
        Intent reader = nextStarted();
        assertEquals(EpubVerticalActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(new File(booksDir(), "quran.epub").getPath(), reader.getStringExtra("book_address"));
        assertEquals(0, reader.getIntExtra("nav_point", -1));
    }

    @Test
    public void otherCategoryShowsItsBooksAndATapOpensTheReader() throws Exception {
        RecyclerView list = listOf(Robolectric.buildActivity(NestedBookActivity.class).setup().get());
        // Row 0 is Category A with two books. Tapping it starts NestedDetailAvtivity with cat_name
        // and the books as a parcelable list.
        list.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals("Category A", intent.getStringExtra("cat_name"));
        ArrayList<CatBook> books = intent.getParcelableArrayListExtra("book_list");
        assertEquals(2, books.size());

        // The grid is built from that exact intent and awaited until both cards are laid out.
        RecyclerView grid = start(NestedDetailAvtivity.class, intent).findViewById(R.id.books_detail_recycler);
        await(() -> grid.getChildCount() == 2);
        View bookTwo = grid.getChildAt(1);
        assertEquals("Book One", text(grid.getChildAt(0), R.id.book_name));
        assertEquals("Author One", text(grid.getChildAt(0), R.id.author_name));
        // Its database row is empty: the name, author and cover come from the EPUB.
        assertEquals("Book Two", text(bookTwo, R.id.book_name));
        assertEquals("Author Two", text(bookTwo, R.id.author_name));

        bookTwo.performClick();
        Intent reader = nextStarted();
        assertEquals(EpubVerticalActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(new File(booksDir(), "book2.epub").getPath(), reader.getStringExtra("book_address"));

        // A book that cannot be read leaves the grid listing them all.
        assertTrue(new File(booksDir(), "book2.epub").delete());
        // The same intent is started again after the deletion, and the grid should still show two
        // cards with Book One first.
        RecyclerView again = start(NestedDetailAvtivity.class, intent).findViewById(R.id.books_detail_recycler);
        await(() -> again.getChildCount() == 2);
        assertEquals("Book One", text(again.getChildAt(0), R.id.book_name));
    }

    @Test
    public void aRowBoundAgainShowsNoFieldOfItsEarlierItem() {
        // Each adapter binds two items into one holder in turn, as recycling would. The first item
        // has text where the second has an empty string, so the assertions show that a rebind
        // hides views the earlier bind had shown.
        NestedBookActivity home = Robolectric.buildActivity(NestedBookActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(home);
        ArrayList<CategoryList> categories = new ArrayList<>();
        categories.add(new CategoryList(1, "A", "cat1.png", "Field", "", "", "", ""));
        categories.add(new CategoryList(2, "B", "cat2.png", "", "", "", "", ""));
        NestedBookAdapter rows = new NestedBookAdapter(home, categories);
        NestedBookAdapter.ItemViewHolder row = rows.onCreateViewHolder(parent, 0);
        rows.onBindViewHolder(row, 0);
        rows.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.field1.getVisibility());

        ArrayList<CatBook> books = new ArrayList<>();
        // For the cards the first book has both an author and a field and the second has neither,
        // so both views must end up GONE.
        books.add(new CatBook(1, 1, "a.epub", "A", "Author", "", "", "Field", "", "", "", ""));
        books.add(new CatBook(2, 1, "b.epub", "B", "", "", "", "", "", "", "", ""));
        BookDetailAdapter cards = new BookDetailAdapter(books);
        BookDetailAdapter.ItemViewHolder card = cards.onCreateViewHolder(parent, 0);
        cards.onBindViewHolder(card, 0);
        cards.onBindViewHolder(card, 1);
        assertEquals(View.GONE, card.author.getVisibility());
        assertEquals(View.GONE, card.field1.getVisibility());
    }

    @Test
    public void bothAboutScreensOpenWithTheirContent() throws Exception {
        NestedBookActivity home = Robolectric.buildActivity(NestedBookActivity.class).setup().get();
        // area_button opens AboutActivity. Idling three seconds passes before its text is checked
        // as visible.
        home.findViewById(R.id.area_button).performClick();
        TextView about = start(AboutActivity.class, nextStarted()).findViewById(R.id.aboutSnailText);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, about.getVisibility());
        assertTrue(about.getText().toString().startsWith("An offline library"));
        // The about text must carry a URLSpan, so the link in it can be tapped.
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class);
        assertEquals("https://www.example.com/", links[0].getURL());

        // The developer screen loads a bundled asset page into a WebView. Opening that asset shows
        // that the file really ships with the app.
        home.findViewById(R.id.you_or_us__icon).performClick();
        AboutDeveloperActivity developer = start(AboutDeveloperActivity.class, nextStarted());
        assertNotNull(((Toolbar) developer.findViewById(R.id.epub_slider_toolbar)).getNavigationIcon());
        WebView page = developer.findViewById(R.id.aboutDeveloperText);
        assertEquals("file:///android_asset/qavaed/qavaed.html", shadowOf(page).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("qavaed/qavaed.html"));
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() {
        // Share wraps an ACTION_SEND intent in a chooser titled send_mail. The text is a newline,
        // share, a blank line, share_link and a blank line.
        NestedBookActivity home = Robolectric.buildActivity(NestedBookActivity.class).setup().get();
        home.findViewById(R.id.shareApp).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.send_mail), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("\n" + app.getString(R.string.share) + "\n\n" + app.getString(R.string.share_link) + "\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the drawer, picks its language item and taps a button of the dialog. */
    private static void chooseLanguage(Activity home, int button) {
        home.findViewById(R.id.open_drawer).performClick();
        // One second of idle lets the drawer start opening after the toggle tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric's legacy graphics never draws, and the drawer settles open only when drawn.
        View root = home.getWindow().getDecorView();
        // The bitmap is sized from the decor view's own width and height, so the whole hierarchy
        // draws once.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) home.findViewById(R.id.home_drawer)).isDrawerOpen(GravityCompat.START));
        ((NavigationView) home.findViewById(R.id.main_navigation)).getMenu().performIdentifierAction(R.id.nav_language, 0);
        // The language item should show a dialog, and a tap on one of its buttons must dismiss it.
        // The last idle lets the queued recreate run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingALanguageStoresItAndRecreatesTheHomeInIt() {
        // The controller is kept because after a recreate controller.get() returns the new
        // activity, and home still points at the old one.
        ActivityController<NestedBookActivity> controller = Robolectric.buildActivity(NestedBookActivity.class).setup();
        NestedBookActivity home = controller.get();
        chooseLanguage(home, R.id.en_lang);
        // The chosen code is stored under pref_language in the default shared preferences.
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_language", null));
        assertTrue(home != controller.get());
        // area_button reads About once the home is rebuilt in English. The next two rounds expect
        // the Arabic and then the Persian string on the same button.
        assertEquals("About", text(controller.get().getWindow().getDecorView(), R.id.area_button));

        chooseLanguage(controller.get(), R.id.ar_lang);
        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_language", null));
        assertEquals("حول", text(controller.get().getWindow().getDecorView(), R.id.area_button));

        chooseLanguage(controller.get(), R.id.persian_lang);
        assertEquals("درباره", text(controller.get().getWindow().getDecorView(), R.id.area_button));
    }
}
