/*
 * Exercises the epub reader under Robolectric. Each test opens the sample Quran, either through
 * EpubHelper from a plain host activity or from an intent built by hand, and waits until the
 * current page's LocalWebView exists. It then drives menus, dialogs, the web view client and the
 * page script interface, and checks started intents, toasts, the loaded HTML and the last script
 * evaluated on a page. Each start reassigns controller and reader, so adapter, page, menu and
 * dialog always act on the reader started most recently. Tests that reopen a book destroy the
 * first controller beforehand, and the second reader then shows what the first left stored.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.EpubVerticalAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.dialogs.StyleDialog;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal.RejalListDialog;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal.RejalViewerActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.util.BrightnessHandler;
import com.zaldavel.androidofflinelibrary.ui.search.dialogs.SearchResultDialog;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/**
 * The reader started as EpubHelper starts it. Robolectric's WebView draws nothing, so a page's
 * first drawing is given to its fragment, the page's picture listener.
 */
@RunWith(RobolectricTestRunner.class)
public class EpubVerticalActivityTest extends AppTestCase {

    /**
     * The application context, used for the files directory of a book that is not there and for
     * the clipboard service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<EpubVerticalActivity> controller;
    private EpubVerticalActivity reader;

    /**
     * Starts the reader from the intent the opener gave to startActivity and waits for the page
     * on screen.
     */
    private EpubVerticalActivity start(Intent intent) throws Exception {
        // setup() runs the reader through create, start and resume, so the pager and its adapter
        // are built by the time get() returns.
        controller = Robolectric.buildActivity(EpubVerticalActivity.class, intent).setup();
        reader = controller.get();
        // A reader that finishes at once, as it does for a missing book, never shows a page, so
        // waiting for one would only time out; the missing-book test relies on this skip.
        if (!reader.isFinishing()) await(() -> page(reader.viewPager.getCurrentItem()) != null);
        return reader;
    }

    /**
     * The screen a book is opened from, as the list adapters open it with their view's context.
     */
    private final Activity home = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The helper starts the reader from home, and Robolectric only records that intent;
     * getNextStartedActivity takes it off the record, so each open uses exactly one recorded
     * intent.
     */
    private EpubVerticalActivity open(String path, int navPoint) throws Exception {
        EpubHelper.openBookAtNavPoint(home, path, navPoint);
        return start(shadowOf(home).getNextStartedActivity());
    }

    private EpubVerticalAdapter adapter() {
        return (EpubVerticalAdapter) reader.viewPager.getAdapter();
    }

    /**
     * Gives null until the adapter, the fragment at index and its view all exist and the view's
     * first child is a LocalWebView, which lets the tests use it as a condition to wait on.
     */
    private LocalWebView page(int index) {
        if (adapter() == null || adapter().getFragment(index) == null) return null;
        ViewGroup root = (ViewGroup) adapter().getFragment(index).getView();
        return root != null && root.getChildAt(0) instanceof LocalWebView ? (LocalWebView) root.getChildAt(0) : null;
    }

    private String html(int index) {
        // The HTML the fragment passed to loadDataWithBaseURL; its body class carries the current
        // size, colour, font and line-space style.
        return shadowOf(page(index)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The page at index is drawn for the first time, then gives the last script it ran.
     */
    private String render(int index) throws Exception {
        await(() -> page(index) != null);
        adapter().getFragment(index).onPageRendered();
        return shadowOf(page(index)).getLastEvaluatedJavascript();
    }

    private void menu(int id) {
        // performIdentifierAction dispatches the item as a menu tap would. The idle then runs the
        // work posted to the main looper, so any dialog the item shows is attached.
        reader.toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment dialog(String tag) {
        // Dialogs are shown through fragment transactions that commit on the main looper, so the
        // looper is idled before the lookup; a tag with no fragment gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return reader.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Casts to StyleDialog, so this serves only the style dialog; the idle lets the click's effect
     * on the pages run.
     */
    private void click(Fragment dialog, int id) {
        ((StyleDialog) dialog).getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheBookAtItsStartAndMovesToTheNextChapter() throws Exception {
        open(sampleBook("quran.epub"), 0);

        assertEquals("Quran", reader.getTitle().toString());
        assertEquals(0, reader.viewPager.getCurrentItem());
        assertEquals("http://localhost/Text/ch1.xhtml", shadowOf(page(0)).getLastLoadDataWithBaseURL().baseUrl);
        // The default style of a fresh book: TextSizeTwo, cream, None and LineSpace2.
        assertTrue(html(0).contains("<body class=\"TextSizeTwo cream None LineSpace2\">"));
        // The counter is the one-based current index over the book's three chapters, so index 0
        // shows "1 / 3".
        assertEquals("1 / 3", reader.pageNumber.getText().toString());

        reader.viewPager.setCurrentItem(1);
        await(() -> page(1) != null);
        assertTrue(html(1).contains("An-Nur"));
        assertEquals("2 / 3", reader.pageNumber.getText().toString());
        // The book's last-seen index follows the pager, which is what the reopen in
        // styleAndReadingPositionAreKeptPerBook builds on.
        assertEquals(1, reader.getBookInfo().getLastSeenIndex());
    }

    @Test
    public void opensAtTheChapterOrHrefAsked() throws Exception {
        String path = sampleBook("quran.epub");
        assertEquals(2, open(path, 2).viewPager.getCurrentItem());
        assertTrue(html(2).contains("Al-Ikhlas"));

        // The href resolves to chapter 1 (ch2.xhtml), and its fragment s2 becomes the
        // navigateToHashTag call that the page runs once it is drawn.
        EpubHelper.openBookAtLastPage(home, path, "Text/ch2.xhtml#s2");
        start(shadowOf(home).getNextStartedActivity());
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertEquals("navigateToHashTag('s2');", render(1));
    }

    @Test
    public void styleAndReadingPositionAreKeptPerBook() throws Exception {
        String path = sampleBook("quran.epub");
        open(path, 0);
        reader.viewPager.setCurrentItem(2);
        // Page 1 must exist as well, because the colour change is checked on it and not only on
        // the current page.
        await(() -> page(2) != null && page(1) != null);

        menu(R.id.action_style);
        Fragment style = dialog("style");
        click(style, R.id.increase_font_size);
        // Each step moves the style by one: TextSizeTwo becomes Three, LineSpace2 becomes 3, and
        // bg_color_3 maps to black. The colour script reaching page 1 shows that changes are sent
        // to every loaded page.
        assertEquals("setFontSize('TextSizeThree');", shadowOf(page(2)).getLastEvaluatedJavascript());
        click(style, R.id.increase_line_space);
        assertEquals("setLineHeight('LineSpace3');", shadowOf(page(2)).getLastEvaluatedJavascript());
        click(style, R.id.bg_color_3);
        assertEquals("changeReaderColor('black');", shadowOf(page(1)).getLastEvaluatedJavascript());
        // The reader is destroyed before reopening; the next open asks for nav point 0 but lands
        // on item 2, so the stored position overrides the requested one.
        controller.pause().stop().destroy();

        open(path, 0);
        assertEquals(2, reader.viewPager.getCurrentItem());
        assertTrue(html(2).contains("<body class=\"TextSizeThree black None LineSpace3\">"));
    }

    @Test
    public void styleDialogSetsBrightnessAndLocksTheOrientation() throws Exception {
        open(sampleBook("quran.epub"), 0);
        menu(R.id.action_style);
        StyleDialog style = (StyleDialog) dialog("style");
        SeekBar level = style.getDialog().findViewById(R.id.brightness_level);
        // setProgress does not call onStopTrackingTouch, so the test calls it by hand. Progress 51
        // gives a window brightness of 51/255 = 0.2, and 51 is also written to the system setting.
        level.setProgress(51);
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);

        assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(51, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        click(style, R.id.auto_brightness_icon);
        assertTrue(BrightnessHandler.isAutoBrightness(reader));
        // Auto brightness clears the window override to BRIGHTNESS_OVERRIDE_NONE and disables the
        // seek bar.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, reader.getWindow().getAttributes().screenBrightness, 0f);
        assertFalse(level.isEnabled());

        click(style, R.id.lock_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, reader.getRequestedOrientation());
    }

    @Test
    public void bookmarkOfThePageIsAddedThenRemoved() throws Exception {
        String path = sampleBook("quran.epub");
        open(path, 1);

        menu(R.id.action_bookmark);
        // The bookmark is saved off the main thread, so the test waits for the toast rather than
        // asserting at once. The row holds the chapter's first words and nav index 1.
        await(() -> "Page bookmarked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[An-Nur النور 1]", bookmarks(path));

        menu(R.id.action_bookmark);
        await(() -> "Bookmark deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", bookmarks(path));
    }

    /**
     * Takes the first emission of the bookmark query, blocking until it arrives, and writes each
     * row as its first words, a space and its nav index, with no separator between rows; no rows
     * gives "[]".
     */
    private static String bookmarks(String path) {
        StringBuilder rows = new StringBuilder();
        DataRepositoryImpl.getInstance().observeBookmarksByText(path).toBlocking().first()
                .forEach(b -> rows.append(b.getFirstWord()).append(' ').append(b.getNavIndex()));
        return "[" + rows + "]";
    }

    @Test
    public void linksOfThePageMoveInTheBookOrLeaveIt() throws Exception {
        open(sampleBook("quran.epub"), 0);
        LocalWebView webView = page(0);

        // A localhost URL maps to a chapter path, so ch2.xhtml#s1 moves the pager to 1 and leaves
        // s1 as the jump to run after drawing.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/Text/ch2.xhtml#s1");
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertEquals("navigateToHashTag('s1');", render(1));

        // Any other web URL leaves the book through an ACTION_VIEW intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/");
        Intent browser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());

        // A database link with one id opens RejalViewerActivity; for id 1 the extra it carries is
        // "2".
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "database:1");
        Intent tafsir = shadowOf(reader).getNextStartedActivity();
        assertEquals(RejalViewerActivity.class.getName(), tafsir.getComponent().getClassName());
        assertEquals("2", tafsir.getStringExtra("EXTRA_REJAL_LINK_TAG"));

        // A database link with two ids shows the list dialog tagged "rejal" instead, with one
        // parcel per id.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "database:2,3");
        await(() -> dialog("rejal") != null);
        assertEquals(2, dialog("rejal").getArguments().getParcelableArrayList("EXTRA_REJAL_LINK").size());
        assertTrue(dialog("rejal") instanceof RejalListDialog);
    }

    @Test
    public void tapsAndPageScriptsCopyAVerseAndAskForTheDialog() throws Exception {
        open(sampleBook("quran.epub"), 0);
        // The object registered under "webviewScriptAPI" is the one the page's scripts call, so
        // calling it here acts as the page would.
        LocalWebView.ScriptApi api = (LocalWebView.ScriptApi) shadowOf(page(0)).getJavascriptInterface("webviewScriptAPI");

        api.copyText("الْحَمْدُ لِلَّهِ");
        // copyText does its work on the main looper, so the looper is idled before the clipboard
        // and toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("الْحَمْدُ لِلَّهِ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // After a tap on the page the toolbar is gone.
        adapter().getFragment(0).onTap();
        assertEquals(View.GONE, reader.toolbar.getVisibility());
        // dialogAction from a page script opens the same style dialog as the menu item.
        api.dialogAction();
        assertTrue(dialog("style") instanceof StyleDialog);
    }

    @Test
    public void sideScreensOpenAndTheirResultsMoveThePage() throws Exception {
        String path = sampleBook("quran.epub");
        open(path, 0);

        menu(R.id.action_bookmarks);
        assertEquals(TabbedBookmark.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.action_toc);
        Intent toc = shadowOf(reader).getNextStartedActivity();
        assertEquals(EpubSidelongActivity.class.getName(), toc.getComponent().getClassName());
        assertEquals(path, toc.getStringExtra("book_address"));

        // Mimics the sidelong screen's reply: a Toc result with chapter 1 and the fourth nav point
        // gives item 1 and a jump to s2. The fields the type does not use are sent as -1.
        shadowOf(reader).receiveResult(toc, Activity.RESULT_OK, new Intent()
                .putExtra("sidelong_result_type", SidelongResultType.Toc)
                .putExtra("sidelong_toc", 1)
                .putExtra("sidelong_toc_nav", BookHolder.getInstance().getBook().getTableOfContents().getNavPoints().get(3))
                .putExtra("sidelong_bookmark", -1)
                .putExtra("sidelong_bookmark_percent", -1f));
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertEquals("navigateToHashTag('s2');", render(1));

        // A Bookmark result uses only the bookmark index, here 2, and moves the pager there.
        shadowOf(reader).receiveResult(toc, Activity.RESULT_OK, new Intent()
                .putExtra("sidelong_result_type", SidelongResultType.Bookmark)
                .putExtra("sidelong_toc", -1)
                .putExtra("sidelong_bookmark", 2)
                .putExtra("sidelong_bookmark_percent", -1f));
        assertEquals(2, reader.viewPager.getCurrentItem());
    }

    /**
     * The words are not in the pages, so that the page's own search finds nothing to mark.
     */
    @Test
    public void searchHitsOpenTheirChapter() throws Exception {
        String path = sampleBook("quran.epub");
        // Built by hand to carry search extras; the hit's href ch2.xhtml decides the start page,
        // index 1, and puts the reader in search mode.
        Intent intent = new Intent(app, EpubVerticalActivity.class)
                .putExtra("book_address", path)
                .putExtra("ext_search_info", new SearchInfoHolder(path, "Quran", "Text/ch2.xhtml",
                        new SpannableString("lamp"), 1))
                .putExtra("ext_search_word", "lamp")
                .putExtra("EXTRA_SEARCH_MODE", Config.SearchMode.Normal);
        start(intent);
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertTrue(reader.isSearchMode());

        // In a reader opened on a search, the search item opens SearchResultDialog in
        // InternalSearch mode, limited to this book.
        menu(R.id.action_search);
        SearchResultDialog search = (SearchResultDialog) dialog("search");
        assertEquals(SearchResultDialog.SearchMode.InternalSearch, search.getArguments().getSerializable("extra_mode"));
        assertEquals(path, search.getArguments().getString("extra_book"));

        // A new hit in ch3.xhtml moves the pager to 2 and replaces the stored query with "niche".
        reader.showSearchResult("niche", new SearchInfoHolder(path, "Quran", "Text/ch3.xhtml",
                new SpannableString("niche"), 1), Config.SearchMode.Normal);
        await(() -> page(2) != null);
        assertEquals(2, reader.viewPager.getCurrentItem());
        assertEquals("niche", reader.getSearchQuery());
    }

    @Test
    public void aBookThatIsNotThereGetsTheReadersMessage() throws Exception {
        // The path points at a file that does not exist, so open starts a reader that shows the
        // message and finishes without waiting for a page.
        open(new File(app.getFilesDir(), "books/none.epub").getPath(), 0);

        assertEquals("The book does not exist.", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }
}
