/*
 * Robolectric tests that drive ExternalSearchActivity as a user would. start first copies the
 * bundled assets to storage through CopyUtil and FileManager, then builds the activity visible and
 * waits until its book list shows three rows. One test checks three things: a SEARCH intent
 * resolves to this activity, its searchable metadata is present, and queries that are too short
 * are refused with toasts. The other checks two books in one search, the result dialog, and that a
 * tapped hit opens EpubVerticalActivity with the chapter marked and scrolled to. The helpers row,
 * webView and text read views by id rather than through the adapters.
 */
package com.zaldavel.androidofflinelibrary.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.EpubVerticalAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.VerticalEpubFragment;
import com.zaldavel.androidofflinelibrary.ui.search.dialogs.SearchResultDialog;
import com.zaldavel.androidofflinelibrary.ui.starter.CopyUtil;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The search across books, on the books the app has copied, as the tabbed home's search item or
 * a SEARCH intent starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSearchActivityTest extends AppTestCase {

    /**
     * JUnit makes a new test instance for each test method, so each test gets this field fresh;
     * start, the intents and the string lookups all use it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The copy has to run before the activity is built, since the book list is filled from the
     * copied files. Waiting for three rows keeps the tests from tapping a list that is still
     * loading.
     */
    private ExternalSearchActivity start(Intent intent) throws InterruptedException {
        CopyUtil.copyAssetFolder(app, new FileManager(app));
        ExternalSearchActivity activity = Robolectric.buildActivity(ExternalSearchActivity.class, intent)
                .setup().visible().get();
        await(() -> activity.recyclerView.getChildCount() == 3);
        return activity;
    }

    /**
     * Scans only the rows laid out now, since getChildCount counts attached views and not adapter
     * items, and matches the book_name text exactly. A name that is not found fails the test with
     * that name as the message instead of returning null.
     */
    private static View row(RecyclerView list, String bookName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (bookName.equals(text(list.getChildAt(i), R.id.book_name))) return list.getChildAt(i);
        }
        throw new AssertionError(bookName);
    }

    /**
     * Returns null rather than throwing at each point where the reader is not ready: no adapter
     * yet, no fragment at that index, no fragment view, or a first child that is not a WebView.
     * This lets await poll it until the page exists.
     */
    private static WebView webView(ViewPager pager, int index) {
        VerticalEpubFragment page = pager.getAdapter() == null ? null
                : ((EpubVerticalAdapter) pager.getAdapter()).getFragment(index);
        View child = page == null || page.getView() == null ? null : ((ViewGroup) page.getView()).getChildAt(0);
        return child instanceof WebView ? (WebView) child : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aSearchIntentStartsItAndAnEmptyOrShortQueryIsRefused() throws Exception {
        // setPackage limits resolution to this app, so the check shows that this app's own
        // manifest sends ACTION_SEARCH to ExternalSearchActivity.
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        ComponentName component = new ComponentName(app, ExternalSearchActivity.class);
        assertEquals(component.getClassName(), app.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        // The searchable metadata must point at R.xml.searchable under the key
        // android.app.searchable, the key the platform search framework reads.
        assertEquals(R.xml.searchable, app.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA)
                .metaData.getInt("android.app.searchable"));
        // The component is set explicitly, so the intent starts this activity and still carries
        // the SEARCH action.
        ExternalSearchActivity activity = start(search.setComponent(component));
        assertNotNull(((Toolbar) activity.findViewById(R.id.nested_book_toolbar)).getNavigationIcon());

        // Two letters with no submit should toast insert_full_word as the text changes, and the
        // button then toasts search_word_warn. Idling the main looper lets any queued dialog
        // transaction run, so the null lookup shows that no dialog was opened.
        activity.searchView.setQuery("li", false);
        assertEquals(app.getString(R.string.insert_full_word), ShadowToast.getTextOfLatestToast());
        activity.searchButton.performClick();
        assertEquals(app.getString(R.string.search_word_warn), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("EpubExternalSearchDialog"));
        // The third letter typed searches the text typed.
        activity.searchView.setQuery("lig", false);
        // Idling lets the dialog's fragment transaction commit before the lookup. The typed word
        // reaches the dialog as its extra_search_word argument.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lig", activity.getSupportFragmentManager().findFragmentByTag("EpubExternalSearchDialog")
                .getArguments().getString("extra_search_word"));
    }

    @Test
    public void searchesTheCheckedBooksAndAHitOpensMarkedInTheReader() throws Exception {
        // A plain explicit intent without the SEARCH action, the way the tabbed home opens this
        // screen.
        ExternalSearchActivity activity = start(new Intent(app, ExternalSearchActivity.class));
        // Each tap toggles a row's checkbox, which leaves two books checked. The idle lets any
        // rebind settle before Quran's box is read.
        row(activity.recyclerView, "Book One").performClick();
        row(activity.recyclerView, "Quran").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) row(activity.recyclerView, "Quran").findViewById(R.id.book_checkbox)).isChecked());

        // The query typed is searched once submitted.
        activity.searchView.setQuery("light", true);
        // The dialog may be added after the click returns, so the test waits for its tag instead
        // of looking it up at once.
        activity.searchButton.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("EpubExternalSearchDialog") != null);
        SearchResultDialog dialog = (SearchResultDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("EpubExternalSearchDialog");
        // extra_books carries one entry per checked book, so two here.
        assertEquals(2, dialog.getArguments().getStringArray("extra_books").length);
        View progress = dialog.getDialog().findViewById(R.id.search_progress);
        // The progress view turning INVISIBLE marks the end of the search. Only then is
        // result_count read, and it should be 3 hits across the two books.
        await(() -> progress.getVisibility() == View.INVISIBLE);
        assertEquals("3", text(dialog.getDialog().getWindow().getDecorView(), R.id.result_count));
        RecyclerView hits = dialog.getDialog().findViewById(R.id.search_result_recycler);
        // The hits are expected in book order, with Book One's hit first and Quran's at index 2.
        await(() -> hits.getChildCount() == 3);
        assertEquals("Book One", text(hits.getChildAt(0), R.id.search_book_name));
        assertEquals("Quran", text(hits.getChildAt(2), R.id.search_book_name));

        // Tapping Quran's hit should start the reader with the resolved book path. The hit travels
        // as a SearchInfoHolder whose getBookTitle holds the chapter href Text/ch2.xhtml, along
        // with the word and SearchMode.Normal.
        hits.getChildAt(2).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EpubVerticalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new FileManager(app).resolveBookPath("quran.epub"), intent.getStringExtra("book_address"));
        SearchInfoHolder hit = intent.getParcelableExtra("ext_search_info");
        assertEquals("Text/ch2.xhtml", hit.getBookTitle());
        assertEquals("light", intent.getStringExtra("ext_search_word"));
        assertEquals(Config.SearchMode.Normal, intent.getSerializableExtra("EXTRA_SEARCH_MODE"));

        // The reader opens the hit's chapter with its hits marked, and scrolls to this one.
        EpubVerticalActivity reader = Robolectric.buildActivity(EpubVerticalActivity.class, intent).setup().get();
        // The test expects the hit's chapter at pager index 1 and waits until that page's WebView
        // exists.
        ViewPager pager = reader.findViewById(R.id.epub_vertical_view_pager);
        await(() -> webView(pager, 1) != null);
        ShadowWebView webView = shadowOf(webView(pager, 1));
        VerticalEpubFragment page = ((EpubVerticalAdapter) pager.getAdapter()).getFragment(1);
        // Each match in the loaded HTML is wrapped in a span with an id search_N and the class
        // search_highlight. search_2 is the span for this hit.
        assertTrue(webView.getLastLoadDataWithBaseURL().data
                .contains("is the <span id=\"search_2\" class=\"search_highlight\">light</span> of"));
        // onPageRendered is called by hand because Robolectric's WebView renders nothing. It
        // should then evaluate the scroll script with the span id of the chosen hit.
        page.onPageRendered();
        assertEquals("scrollToSearchResult('search_2');", webView.getLastEvaluatedJavascript());
    }
}
