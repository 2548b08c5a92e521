/*
 * Tests the slider reader through its activity. start builds EpubSliderActivity from an intent
 * with book_address plus either nav_point or last_page. The helpers read back the page the pager
 * shows, its web view and the URL last loaded into it. Before each test the computation scheduler
 * is made immediate and the main thread's uncaught exceptions are collected. After each test both
 * are restored, and any collected exception fails the test.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.adapters.EpubSliderAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.dialogs.StyleDialogFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.fragments.EpubFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.fineepublib.epubviewer.EpubWebView;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The slider reader, started with the extras EpubHelper puts. The book is parsed at once (the
 * computation scheduler made immediate); Robolectric's WebView loads nothing, so a page load is
 * ended through the client the web view registers.
 */
@RunWith(RobolectricTestRunner.class)
public class EpubSliderActivityTest extends AppTestCase {

    /**
     * Chapters are loaded from localhost URLs, which the page fragment answers from the book.
     */
    private static final String CH1 = "http://localhost/Text/ch1.xhtml";
    private static final String CH2 = "http://localhost/Text/ch2.xhtml";

    /**
     * Exceptions caught on the main thread during a test; noCrash requires this list to be empty.
     */
    private final List<Throwable> crashes = new ArrayList<>();

    private Thread.UncaughtExceptionHandler mainHandler;

    @Before
    public void parseAtOnceAndCatchCrashes() {
        // With every computation-scheduler task run in place, the book is parsed inside setup, so
        // the pages exist when start returns.
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        // rx hands an exception on the main thread to its handler, which ends the app on a device.
        mainHandler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void noCrash() {
        // The handler is put back before the assertion, so a failing test does not leave the
        // collector installed. Comparing with "[]" puts the exceptions in the failure message.
        RxJavaHooks.reset();
        Thread.currentThread().setUncaughtExceptionHandler(mainHandler);
        assertEquals("[]", crashes.toString());
    }

    /**
     * Carries only book_address. Tests add nav_point for a spine index or last_page for a chapter
     * href.
     */
    private static Intent intent(String bookAddress) {
        return new Intent(RuntimeEnvironment.getApplication(), EpubSliderActivity.class)
                .putExtra("book_address", bookAddress);
    }

    private static Intent sampleBook() throws Exception {
        return intent(sampleBook("book1.epub"));
    }

    /**
     * setup runs create, start and resume and makes the window visible, so the pager and its pages
     * are laid out.
     */
    private static EpubSliderActivity start(Intent intent) {
        return Robolectric.buildActivity(EpubSliderActivity.class, intent).setup().get();
    }

    private static EpubFragment shownPage(EpubSliderActivity activity) {
        return ((EpubSliderAdapter) activity.viewPager.getAdapter()).getCurrentFragment();
    }

    private static WebView webView(Fragment page) {
        return page.getView().findViewById(R.id.epub_slider_webview);
    }

    private static String shownUrl(EpubSliderActivity activity) {
        // Robolectric's WebView loads nothing, so the last URL handed to it is what the test
        // compares as the page shown.
        return shadowOf(webView(shownPage(activity))).getLastLoadedUrl();
    }

    /**
     * A finger drag across the pager; the screen is then drawn, which ends the pager's scroll.
     */
    private static void slide(EpubSliderActivity activity, float fromX, float toX) {
        float y = activity.viewPager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten moves 20 ms apart cover the distance in equal parts. From 20 to 300 each move is 28
        // px, and the finger lifts at 220 ms.
        for (int i = 1; i <= 10; i++) {
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
        // A second of looper time lets the pager settle after the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size. createBitmap needs both sides above zero, which
        // holds once the window is laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        screen.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensBookAtItsStartAndAtAGivenChapter() throws Exception {
        EpubSliderActivity activity = start(sampleBook().putExtra("nav_point", 0));

        // Pages run right to left: the first chapter is the last page.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(CH1, shownUrl(activity));
        // The fragment serves the chapter from the book itself, so its text can be read without a
        // network.
        String page = IOUtils.toString(shownPage(activity).shouldInterceptRequest(CH1).getData(), "UTF-8");
        assertTrue(page.contains("Knowledge is a light that shows the way."));
        View progress = shownPage(activity).getView().findViewById(R.id.load_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        WebView webView = webView(shownPage(activity));
        // The client the web view registered is called directly to end the load, which hides the
        // progress bar.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, CH1);
        assertEquals(View.GONE, progress.getVisibility());

        // A table of contents entry sends the chapter's href, a bookmark its place in the spine.
        assertEquals(CH2, shownUrl(start(sampleBook().putExtra("last_page", "Text/ch2.xhtml"))));
        // nav_point 2 is the third spine entry, ch3, counting from 0.
        assertEquals("http://localhost/Text/ch3.xhtml", shownUrl(start(sampleBook().putExtra("nav_point", 2))));
    }

    @Test
    public void slidesToTheNextAndPreviousChapter() throws Exception {
        EpubSliderActivity activity = start(sampleBook().putExtra("nav_point", 0));

        // The next chapter lies to the left, so the finger moves right.
        slide(activity, 20, 300);
        assertEquals(CH2, shownUrl(activity));
        slide(activity, 300, 20);
        assertEquals(CH1, shownUrl(activity));
    }

    @Test
    public void styleItemOpensTheDialogWhoseChoicesApplyToEveryPage() throws Exception {
        EpubSliderActivity activity = start(sampleBook().putExtra("nav_point", 0));

        shadowOf(activity).clickMenuItem(R.id.action_style);
        // Idling lets the dialog fragment's transaction commit, so it can be found by the tag
        // style.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((StyleDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("style")).getDialog();
        assertTrue(dialog.isShowing());
        // The dialog's window is placed at the toolbar's height, just under it.
        assertEquals(activity.toolbar.getHeight(), dialog.getWindow().getAttributes().y);
        // Two taps on the left control and one on the right leave the text zoom at 110 on each
        // page.
        dialog.findViewById(R.id.textSizeLeftLayout).performClick();
        dialog.findViewById(R.id.textSizeLeftLayout).performClick();
        dialog.findViewById(R.id.textSizeRightLayout).performClick();
        dialog.findViewById(R.id.backgroundIcon3).performClick();

        int pages = 0;
        // Every page fragment the manager holds is checked, not only the shown one, and the book
        // gives three of them.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof EpubFragment) {
                EpubWebView webView = (EpubWebView) webView(page);
                assertEquals(110, webView.getSettings().getTextZoom());
                assertEquals(43, webView.visionMode);
                assertEquals("jsTheme_3();", shadowOf(webView).getLastEvaluatedJavascript());
                pages++;
            }
        }
        assertEquals(3, pages);

        // The home button finishes the reader.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingBookLeavesTheReaderEmpty() {
        // A path with no book behind it: no adapter is set, the holder keeps no book, and the
        // activity stays open.
        EpubSliderActivity activity = start(intent("/nonexistent/book.epub").putExtra("nav_point", 0));

        assertNull(activity.viewPager.getAdapter());
        assertNull(BookHolder.getInstance().getBook());
        assertFalse(activity.isFinishing());
    }
}
