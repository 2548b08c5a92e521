/*
 * Opens the legacy EpubViewerActivity with the extras it is given (book_address with nav_point or
 * last_page). The chapter on screen is checked by pairing the web view's currentUri with the
 * chapter-number label. Turns, index picks, page-number jumps, style settings and searches go
 * through the activity's buttons, dialogs and swipe callbacks, with the main looper idled after
 * each step so posted work has run. A side screen's result is replayed with receiveResult. Saved
 * state is checked by destroying one controller and opening the book again.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.oldviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.search.Search;
import com.zaldavel.fineepublib.epubviewer.EpubWebView;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The legacy reader, started with the extras EpubHelper's NORMAL branch sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpubViewerActivityTest.SizedWebView.class)
public class EpubViewerActivityTest extends AppTestCase {

    /**
     * Robolectric's WebView keeps no frame, so it has no size and no drawing cache for the
     * reader's page-turn picture; this one takes the frame it is laid out in, as a device's does.
     */
    @Implements(WebView.class)
    public static class SizedWebView extends ShadowWebView {

        /**
         * The framework WebView this shadow stands beside.
         */
        @RealObject
        private WebView real;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Forwards setFrame to View's own implementation, skipping ShadowWebView's, so layout
            // gives the view real bounds.
            return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewFrame {

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /**
     * Chapters are served from this local origin; appending the chapter number and ".xhtml" gives
     * a chapter's URI.
     */
    private static final String CH = "http://localhost/Text/ch";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String book() throws Exception {
        // The sample book has three chapters and five contents entries.
        return sampleBook("book1.epub");
    }

    private static Intent atNavPoint(String path, int navPoint) {
        // nav_point is a zero-based chapter index.
        return new Intent(app(), EpubViewerActivity.class).putExtra("book_address", path)
                .putExtra("nav_point", navPoint);
    }

    private static ActivityController<EpubViewerActivity> open(Intent intent) {
        // Setup and an idle pass let the first chapter's posted load finish before any assertion.
        ActivityController<EpubViewerActivity> controller = Robolectric.buildActivity(EpubViewerActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EpubWebView webView(Activity a) {
        return (EpubWebView) ((ViewGroup) a.findViewById(R.id.mainViewer)).getChildAt(0);
    }

    private static String shown(EpubViewerActivity a) {
        return webView(a).currentUri + " " + ((TextView) a.findViewById(R.id.chapterNumber)).getText();
    }

    private static boolean swipe(EpubViewerActivity a, Callable<Boolean> swipe) throws Exception {
        // Runs the callback, idles so any chapter change it posted takes effect, and returns
        // whether the callback reported a move.
        boolean moved = swipe.call();
        idle();
        return moved;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void turnsChaptersUpToTheEndsOfTheBook() throws Exception {
        EpubViewerActivity a = open(atNavPoint(book(), 0)).get();
        assertEquals("Book One", ((TextView) a.findViewById(R.id.bookName)).getText().toString());
        assertEquals(CH + "1.xhtml 1 of 3", shown(a));
        // The first chapter's URI is both the last URL loaded and the view's currentUri.
        assertEquals(CH + "1.xhtml", shadowOf(webView(a)).getLastLoadedUrl());
        // The page's requests: the chapter from the book, the stylesheet and font from the assets.
        assertTrue(IOUtils.toString(a.shouldInterceptRequest(CH + "1.xhtml").getData(), "UTF-8")
                .contains("Knowledge is a light"));
        // The stylesheet is served with a CSS MIME type, and the font stream is not empty.
        assertEquals("text/css", a.shouldInterceptRequest("http://localhost/Style0001.css").getMimeType());
        assertTrue(a.shouldInterceptRequest("http://localhost/Mosawi.ttf").getData().available() > 0);

        // At chapter 1 a right swipe is refused with the start-of-book toast.
        assertFalse(swipe(a, a::onSwipeRight));
        assertEquals(app().getString(R.string.start_of_book), toast());
        // Two left swipes go from chapter 1 to chapter 3, and a third is refused with the
        // end-of-book toast.
        assertTrue(swipe(a, a::onSwipeLeft));
        assertTrue(swipe(a, a::onSwipeLeft));
        assertEquals(CH + "3.xhtml 3 of 3", shown(a));
        assertFalse(swipe(a, a::onSwipeLeft));
        assertEquals(app().getString(R.string.end_of_book), toast());

        // Vertical scrolling turns chapters with up and down swipes only.
        a.findViewById(R.id.scroll_button).performClick();
        assertFalse(swipe(a, a::onSwipeRight));
        // Down moves back a chapter in vertical mode: from 3 to 2.
        assertTrue(swipe(a, a::onSwipeDown));
        assertEquals(CH + "2.xhtml 2 of 3", shown(a));
    }

    @Test
    public void opensAtTheChapterEachCallerSends() throws Exception {
        String path = book();
        // nav_point is a zero-based chapter index.
        assertEquals(CH + "3.xhtml 3 of 3", shown(open(atNavPoint(path, 2)).get()));
        // last_page takes the chapter's path inside the book, not a full URL.
        assertEquals(CH + "2.xhtml 2 of 3", shown(open(new Intent(app(), EpubViewerActivity.class)
                .putExtra("book_address", path).putExtra("last_page", "Text/ch2.xhtml")).get()));

        EpubViewerActivity a = open(atNavPoint(path, 0)).get();
        // A search hit given as the book path and a chapter URL starts a new viewer opened at that
        // chapter.
        new Search(a, 66).openResult(new String[]{path, CH + "3.xhtml"});
        Intent hit = shadowOf(a).getNextStartedActivity();
        assertEquals(CH + "3.xhtml 3 of 3", shown(open(hit).get()));
    }

    @Test
    public void picksChapterFromTheIndex() throws Exception {
        EpubViewerActivity a = open(atNavPoint(book(), 0)).get();
        a.findViewById(R.id.chapterButton).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The index is started for a result with request code 13.
        assertEquals(13, asked.requestCode);

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, asked.intent).setup().get();
        ListView list = index.findViewById(R.id.chapterListView);
        assertEquals(5, list.getAdapter().getCount());
        // Building row 2 directly through the adapter reads its text without laying the list out.
        TextView row = list.getAdapter().getView(2, null, list).findViewById(R.id.chapter_name);
        assertEquals("Section 2.1 القسم الأول", row.getText().toString());
        // Picking position 2 finishes the index with RESULT_OK.
        list.performItemClick(null, 2, 2);
        assertTrue(index.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(index).getResultCode());

        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(index).getResultIntent());
        // The entry's anchor stays on the URI while the counter shows chapter 2.
        assertEquals(CH + "2.xhtml#s1 2 of 3", shown(a));

        // An entry whose chapter is not in the book leaves the numbers of the others in step.
        File odd = new File(app().getCacheDir(), "odd.epub");
        try (ZipFile zip = new ZipFile(book()); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(odd))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                // ISO-8859-1 maps each byte to one character and back, so binary entries survive
                // the copy unchanged. Only references to chapter 1 are pointed at a file that is
                // not in the book.
                String text = IOUtils.toString(zip.getInputStream(entry), "ISO-8859-1");
                out.write(text.replace("src=\"Text/ch1.xhtml\"", "src=\"Text/gone.xhtml\"").getBytes("ISO-8859-1"));
            }
        }
        list = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("extra_book_address", odd.getPath()))
                .setup().get().findViewById(R.id.chapterListView);
        row = list.getAdapter().getView(4, null, list).findViewById(R.id.chapter_order);
        // The fifth entry is still numbered 3.
        assertEquals("3", row.getText().toString());
    }

    @Test
    public void goesToTypedPageNumberAndRefusesABadOne() throws Exception {
        EpubViewerActivity a = open(atNavPoint(book(), 0)).get();
        a.findViewById(R.id.chapterNumber).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.number_editBox);

        number.setText("4");
        // "4" is beyond the book's three chapters, so the jump is refused with a toast naming the
        // limit, and the dialog stays open.
        number.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(app().getString(R.string.not_valid_page) + " < 3", toast());
        assertTrue(dialog.isShowing());
        number.setText("3");
        // "3" is accepted: the dialog closes and chapter 3 is shown, so the typed numbers are
        // one-based.
        number.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(dialog.isShowing());
        assertEquals(CH + "3.xhtml 3 of 3", shown(a));
    }

    @Test
    public void keepsThemeAndFontSizeForTheNextOpening() throws Exception {
        String path = book();
        ActivityController<EpubViewerActivity> first = open(atNavPoint(path, 0));
        EpubViewerActivity a = first.get();
        a.findViewById(R.id.styleButton).performClick();
        Dialog style = ShadowDialog.getLatestDialog();
        // Two taps on the larger-text control lead to a font size of 120 on the next opening.
        style.findViewById(R.id.textSizeRightLayout).performClick();
        style.findViewById(R.id.textSizeRightLayout).performClick();
        ((SeekBar) style.findViewById(R.id.brightness_level)).setProgress(51);
        // A level of 51 gives 0.2, which equals 51/255.
        assertEquals(0.2f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        // Choosing the third background closes the dialog and applies the theme by script.
        style.findViewById(R.id.backgroundIcon3).performClick();
        assertFalse(style.isShowing());
        // The script is compared after an 11-character prefix.
        assertEquals("jsTheme_3();", shadowOf(webView(a)).getLastEvaluatedJavascript().substring(11));
        a.findViewById(R.id.styleButton).performClick();
        // Apply-to-all saves the style, and a toast confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.applyToAll).performClick();
        assertEquals(app().getString(R.string.save_style), toast());
        // Destroying the first viewer before reopening means the second one reads only what was
        // saved.
        first.pause().stop().destroy();

        EpubWebView reopened = webView(open(atNavPoint(path, 0)).get());
        assertEquals(43, reopened.visionMode);
        // The saved font size is kept as the string "120" and also set as the web view's text
        // zoom.
        assertEquals("120", reopened.fontSize);
        assertEquals(120, reopened.getSettings().getTextZoom());
    }

    @Test
    public void automaticBrightnessKeepsTheSystemLevel() throws Exception {
        EpubViewerActivity a = open(atNavPoint(book(), 0)).get();
        a.findViewById(R.id.styleButton).performClick();
        Dialog style = ShadowDialog.getLatestDialog();
        ((SeekBar) style.findViewById(R.id.brightness_level)).setProgress(51);
        style.findViewById(R.id.auto_brightness_icon).performClick();
        // -1 means no window override, so the system brightness applies.
        assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0f);
        // The seek bar's level of 51 is written to the system brightness setting.
        assertEquals(51, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void searchesTheBookAndOpensAHit() throws Exception {
        EpubViewerActivity a = open(atNavPoint(book(), 0)).get();
        // With the search box still empty, the second tap is refused with the no-search-word
        // toast.
        a.findViewById(R.id.search_button).performClick();
        a.findViewById(R.id.search_button).performClick();
        assertEquals(app().getString(R.string.no_search_word), toast());

        ((EditText) a.findViewById(R.id.innerSearchBox)).setText("كتاب");
        a.findViewById(R.id.search_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView hits = dialog.findViewById(R.id.search_result);
        // Hits arrive from background work, so the loop advances the main looper 200 ms at a time
        // and sleeps briefly between passes. It stops at two hits or after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (hits.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(2, hits.getAdapter().getCount());
        TextView page = hits.getAdapter().getView(1, null, hits).findViewById(R.id.pageNumber);
        // The second hit lies on page 3, and picking it closes the dialog and opens chapter 3.
        assertEquals("3", page.getText().toString());
        hits.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        assertEquals(CH + "3.xhtml 3 of 3", shown(a));

        // The page's highlight script reports its matches through the bridge.
        Object bridge = shadowOf(webView(a)).getJavascriptInterface("webviewScriptAPI");
        // Calls the bridge method the page's highlight script calls, reporting 2 matches for the
        // word.
        Method report = bridge.getClass().getMethod("getModifiedText", int.class, String.class);
        report.setAccessible(true);
        report.invoke(bridge, 2, "كتاب");
        idle();
        assertEquals(2, a.highlightCount);
        // The count label reads the shared label text followed by the match count.
        assertEquals(EpubViewerActivity.searchResultsLabel + " 2", EpubViewerActivity.searchCountView.getText().toString());

        // Next moves to the chapter's second match; in the result bar, previous sits beside next
        // and the count beside close.
        View next = a.findViewById(R.id.search2);
        next.performClick();
        idle();
        // Next asks the page to scroll to the element named result2.
        assertTrue(shadowOf(webView(a)).getLastEvaluatedJavascript().contains("\"result2\""));
        ViewGroup bar = (ViewGroup) next.getParent();
        // Lays the bar out at 480×60 so the views' edges can be compared.
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 480, 60);
        // Previous starts where next ends, and the count ends where close begins.
        assertEquals(next.getRight(), bar.getChildAt(1).getLeft());
        assertEquals(a.findViewById(R.id.search3).getLeft(), bar.getChildAt(3).getRight());
    }

    /**
     * Runs Search's task for books on the given paths, which shows its own dialog.
     */
    @SuppressWarnings("unchecked")
    private static ListView searchBooks(Activity a, String query, String... paths) throws Exception {
        // The task reads the query from Search's static field, so it is set before running.
        Search.searchQuery = query;
        // Reads the private task from a fresh Search and runs it directly on the given paths.
        Field task = Search.class.getDeclaredField("allBooksTask");
        task.setAccessible(true);
        ((AsyncTask<String, Void, Void>) task.get(new Search(a, 66))).execute(paths);
        return ShadowDialog.getLatestDialog().findViewById(R.id.search_result);
    }

    @Test
    public void searchesBooksInItsOwnDialogAndOpensAHit() throws Exception {
        String path = book();
        EpubViewerActivity a = open(atNavPoint(path, 0)).get();
        // An empty query finds nothing, and the search ends.
        ListView hits = searchBooks(a, "", path);
        // The cancel control is hidden once the search ends; with an empty query, it ends with no
        // hits.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.search_cancel).getVisibility() == View.INVISIBLE);
        assertEquals(0, hits.getAdapter().getCount());

        hits = searchBooks(a, "كتاب", path);
        for (long end = System.currentTimeMillis() + 10000; hits.getAdapter().getCount() < 2
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        hits.performItemClick(null, 1, 1);
        // Resets the static query so later searches don't inherit it.
        Search.searchQuery = null;
        // The hit starts a new viewer, which opens at chapter 3.
        assertEquals(CH + "3.xhtml 3 of 3", shown(open(shadowOf(a).getNextStartedActivity()).get()));
    }

    @Test
    public void missingBookFileIsReportedAndClosed() {
        String path = new File(app().getCacheDir(), "gone.epub").getPath();
        // Only create() runs, since the activity finishes during creation when the file is absent.
        EpubViewerActivity a = Robolectric.buildActivity(EpubViewerActivity.class, atNavPoint(path, 0)).create().get();
        assertTrue(ShadowToast.showedToast(app().getString(R.string.book_not_exist)));
        // Both toasts are shown; the later one names the path that failed.
        assertEquals(app().getString(R.string.cantt_open_file) + path, toast());
        assertTrue(a.isFinishing());
        // An intent with no extras names no book and closes the same way.
        assertTrue(Robolectric.buildActivity(EpubViewerActivity.class, new Intent(app(), EpubViewerActivity.class))
                .create().get().isFinishing());
    }

    @Test
    public void reopensAtTheLastChapterRead() throws Exception {
        String path = book();
        ActivityController<EpubViewerActivity> first = open(atNavPoint(path, 0));
        // One left swipe moves to chapter 2, and destroying the viewer then keeps that position.
        swipe(first.get(), first.get()::onSwipeLeft);
        first.pause().stop().destroy();

        // Opened again with nav_point 0, the viewer still shows chapter 2, the last chapter read.
        assertEquals(CH + "2.xhtml 2 of 3", shown(open(atNavPoint(path, 0)).get()));
    }
}
