package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.EpubVerticalAdapter;
import com.zaldavel.androidofflinelibrary.ui.search.dialogs.SearchResultDialog;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

/**
 * The reader's search menu item: the search dialog in the open book (the sample Quran), its hits,
 * and a hit shown marked in its chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSearchTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private EpubVerticalActivity reader;
    private SearchResultDialog dialog;

    private void openSearch() throws Exception {
        if (reader == null) {
            reader = Robolectric.buildActivity(EpubVerticalActivity.class,
                    new Intent(app, EpubVerticalActivity.class).putExtra("book_address", sampleBook("quran.epub"))).setup().get();
            await(() -> reader.viewPager.getAdapter() != null);
        }
        reader.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        await(() -> reader.getSupportFragmentManager().findFragmentByTag("search") != null);
        dialog = (SearchResultDialog) reader.getSupportFragmentManager().findFragmentByTag("search");
    }

    private <T extends View> T view(int id) {
        return dialog.getDialog().findViewById(id);
    }

    /**
     * Submits the query and gives the count once the search is over.
     */
    private String search(String query) throws InterruptedException {
        ((SearchView) view(R.id.search_view)).setQuery(query, true);
        await(() -> view(R.id.search_progress).getVisibility() == View.INVISIBLE);
        return ((TextView) view(R.id.result_count)).getText().toString();
    }

    private View hit(int position) {
        RecyclerView list = view(R.id.search_result_recycler);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchesTheOpenBookAndShowsAHitMarkedInItsChapter() throws Exception {
        openSearch();
        assertEquals(View.VISIBLE, view(R.id.ignore_diacritics_layer).getVisibility());
        assertEquals("2", search("light"));
        assertEquals("Quran", text(hit(1), R.id.search_book_name));
        assertTrue(text(hit(1), R.id.search_word).contains("God is the"));
        // The query is lowercased, and so is the text it is compared with.
        assertEquals("5", search("God"));
        // A Persian yeh is read as the Arabic one; the diacritics of the book are not read.
        assertEquals("1", search("الرحیم"));
        assertEquals("4", search("الله"));
        // Unless diacritics are ignored, a query with them finds nothing.
        assertEquals("0", search("اللَّهُ"));
        view(R.id.ignore_diacritics).performClick();
        assertEquals("4", search("اللَّهُ"));

        // The third hit is the second of chapter 2.
        hit(2).performClick();
        await(() -> reader.getSupportFragmentManager().findFragmentByTag("search") == null);
        assertEquals(1, reader.viewPager.getCurrentItem());
        EpubVerticalAdapter pages = (EpubVerticalAdapter) reader.viewPager.getAdapter();
        await(() -> pages.getFragment(1) != null && ((ViewGroup) pages.getFragment(1).getView()).getChildAt(0) instanceof LocalWebView);
        LocalWebView page = (LocalWebView) ((ViewGroup) pages.getFragment(1).getView()).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
                .contains("أَذِنَ <span id=\"search_2\" class=\"search_highlight\">اللَّهُ</span> أَنْ"));
        pages.getFragment(1).onPageRendered();
        assertEquals("scrollToSearchResult('search_2');", shadowOf(page).getLastEvaluatedJavascript());

        // The search of this book is kept for the next time the dialog opens.
        openSearch();
        assertEquals("4", ((TextView) view(R.id.result_count)).getText().toString());
        assertEquals("اللَّهُ", ((SearchView) view(R.id.search_view)).getQuery().toString());
    }

    @Test
    public void cancelStopsTheRunningSearch() throws Exception {
        openSearch();
        ((SearchView) view(R.id.search_view)).setQuery("light", true);
        view(R.id.cancel_search).performClick();
        assertEquals(View.INVISIBLE, view(R.id.search_progress).getVisibility());

        // Time enough for the search to end: no hit comes.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) view(R.id.search_result_recycler)).getAdapter().getItemCount());
        assertEquals("", ((TextView) view(R.id.result_count)).getText().toString());

        // The cancelled search is kept for this book.
        dialog.dismiss();
        openSearch();
        assertEquals("light", ((SearchView) view(R.id.search_view)).getQuery().toString());
    }
}
