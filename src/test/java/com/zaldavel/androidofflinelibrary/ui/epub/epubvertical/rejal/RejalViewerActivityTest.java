/*
 * Exercises the tafsir viewer against the seeded database, reaching it from a page link, from the
 * list a several-row link shows and from the tafsir bookmarks. The viewer is opened with an
 * EXTRA_REJAL_LINK_TAG intent. Because it loads asynchronously, each opening waits until the
 * author field shows the expected row. What it rendered is read back as the HTML last passed to
 * loadDataWithBaseURL on its content view. Saved state is checked twice: through the bookmark
 * repository's blocking count and through the bookmark menu item's title.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.TabbedBookmark;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.VerticalEpubFragment;
import com.zaldavel.androidofflinelibrary.ui.tafsir.TafsirBookmarkFragment;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.data.database.DataRepositoryImplForBookmark;
import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.domain.preferences.PrefManagerSync;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tafsir viewer as a reader reaches it: from a page's database link, from the list of a link
 * with several tags, and from the tafsir bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
public class RejalViewerActivityTest extends AppTestCase {

    /**
     * Builds the viewer through setup and returns only once its author text equals the expected
     * value, so later assertions see the loaded row rather than an empty screen.
     */
    private static RejalViewerActivity open(Intent intent, String author) throws InterruptedException {
        RejalViewerActivity viewer = Robolectric.buildActivity(RejalViewerActivity.class, intent).setup().get();
        await(() -> author.equals(viewer.author.getText().toString()));
        return viewer;
    }

    private static RejalViewerActivity open(String tag, String author) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), RejalViewerActivity.class)
                .putExtra("EXTRA_REJAL_LINK_TAG", tag), author);
    }

    /**
     * Only the latest load is visible, so after a chip or next/previous click this reflects the
     * newly shown text.
     */
    private static String html(RejalViewerActivity viewer) {
        return shadowOf(viewer.content).getLastLoadDataWithBaseURL().data;
    }

    /**
     * A fixed 480×800 layout makes a RecyclerView bind its visible rows as children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Counts every stored tafsir bookmark, whatever book it came from.
     */
    private static int bookmarkCount() {
        return DataRepositoryImplForBookmark.getInstance().observeBookmarkRejals().toBlocking().first().size();
    }

    private static String bookmarkTitle(RejalViewerActivity viewer) {
        // The item's title reads "Bookmark" or "Remove bookmark", depending on whether the shown
        // row is saved.
        return viewer.toolbar.getMenu().findItem(R.id.action_bookmark).getTitle().toString();
    }

    @Test
    public void singleTagLinkOpensItsRowWithTheTafsirSettings() throws Exception {
        // Font size and background are set before the viewer opens; both appear in the generated
        // HTML style rule.
        PrefManagerSync.getInstance(RuntimeEnvironment.getApplication()).setFontSize(22);
        PrefManagerSync.getInstance(RuntimeEnvironment.getApplication()).setBackgroundColor("#000000");
        AppCompatActivity reader = Robolectric.setupActivity(AppCompatActivity.class);
        VerticalEpubFragment page = new VerticalEpubFragment();
        // Capping the fragment at CREATED attaches it to an activity without creating its view,
        // which is all onDatabaseLinkClicked needs here.
        reader.getSupportFragmentManager().beginTransaction().add(page, "page")
                .setMaxLifecycle(page, Lifecycle.State.CREATED).commitNow();

        // A single link number makes the page open the viewer directly instead of showing a list.
        page.onDatabaseLinkClicked(Arrays.asList("1"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The clicked number "1" arrives in the viewer as tag "2".
        assertEquals("2", intent.getStringExtra("EXTRA_REJAL_LINK_TAG"));
        RejalViewerActivity viewer = open(intent, "آدم - Adam");
        assertEquals("Commentary on verse 6 of surah 1", viewer.tafseerSore.getText().toString());
        // The chip group holds eleven children for this row.
        assertEquals(11, viewer.chipGroup.getChildCount());
        String html = html(viewer);
        assertTrue(html, html.contains("Sample borhan text on Adam"));
        assertTrue(html, html.contains("uifonts/DroidKufi.ttf"));
        // The 22 and #000000 stored above appear verbatim in the page's style, with a line height
        // of 2.0.
        assertTrue(html, html.contains("font-size:22px;line-height:2.0;background-color:#000000"));
    }

    @Test
    public void severalTagLinkListsItsRowsAndOpensThePickedOne() throws Exception {
        // Tags 2 and 3, sent plus one as the page sends a single tag.
        ArrayList<RejalLink> rows = new ArrayList<>(DataRepositoryImpl.getInstance()
                .observeRejalLinksByNumbers(Arrays.asList("3", "4")).toBlocking().first());
        AppCompatActivity reader = Robolectric.setupActivity(AppCompatActivity.class);
        Bundle args = new Bundle();
        // The dialog takes its rows as a parcelable list under EXTRA_REJAL_LINK.
        args.putParcelableArrayList("EXTRA_REJAL_LINK", rows);
        RejalListDialog dialog = new RejalListDialog();
        dialog.setArguments(args);
        dialog.show(reader.getSupportFragmentManager(), "rejal_list");
        // Lets the dialog create its view so its recycler exists.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.recycler;
        layout(list);

        // One row per link passed in.
        assertEquals(2, list.getChildCount());
        TextView preview = list.getChildAt(1).findViewById(R.id.brif_content);
        // A length of 53 ending in "..." means the preview keeps 50 characters of the text and
        // adds the ellipsis.
        assertEquals(53, preview.getText().length());
        assertTrue(preview.getText().toString().endsWith("..."));
        // The second row opens its own row in the viewer, the Ismail entry.
        list.getChildAt(1).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RejalViewerActivity viewer = open(intent, "إسماعيل - Ismail");
        assertTrue(html(viewer).contains("Sample borhan text on Ismail"));
    }

    @Test
    public void sourceChipSwitchesTheText() throws Exception {
        RejalViewerActivity viewer = open("2", "آدم - Adam");

        // The third chip switches the text to its source without reopening the viewer.
        viewer.chipGroup.getChildAt(2).performClick();

        assertTrue(html(viewer).contains("Sample aiashi text on Adam"));
        assertEquals("Aiashi", ((TextView) viewer.chipGroup.getChildAt(2)).getText().toString());
    }

    @Test
    public void nextAndPreviousGoThroughTheRowsAndOnToTheNeighbouringGroup() throws Exception {
        // ID 3 is the last row of group "ا", ID 4 the first of group "ه".
        RejalViewerActivity viewer = open("4", "إسماعيل - Ismail");

        // Next from Ismail crosses into the following group's first row, Harun. Previous returns
        // to Ismail, another previous reaches Ibrahim, and next goes back to Ismail. Each step
        // waits for the author to change.
        viewer.nextTafseer.performClick();
        await(() -> viewer.author.getText().toString().equals("هارون - Harun"));
        assertTrue(html(viewer).contains("Sample borhan text on Harun"));
        viewer.previousTafseer.performClick();
        await(() -> viewer.author.getText().toString().equals("إسماعيل - Ismail"));
        viewer.previousTafseer.performClick();
        await(() -> viewer.author.getText().toString().equals("إبراهيم - Ibrahim"));
        viewer.nextTafseer.performClick();
        await(() -> viewer.author.getText().toString().equals("إسماعيل - Ismail"));
    }

    @Test
    public void bookmarkedRowIsListedInTheTafsirBookmarksAndRemoved() throws Exception {
        RejalViewerActivity viewer = open("4", "إسماعيل - Ismail");
        // The menu item toggles the shown row's bookmark. The store and the title both change, and
        // each is awaited on its own.
        shadowOf(viewer).clickMenuItem(R.id.action_bookmark);
        await(() -> bookmarkCount() == 1);
        await(() -> bookmarkTitle(viewer).equals("Remove bookmark"));

        // Opened again, the row shows it is saved, and the star removes and saves it.
        RejalViewerActivity again = open("4", "إسماعيل - Ismail");
        await(() -> bookmarkTitle(again).equals("Remove bookmark"));
        // The first tap removes the bookmark and the second saves it again, leaving one stored.
        shadowOf(again).clickMenuItem(R.id.action_bookmark);
        await(() -> bookmarkCount() == 0);
        await(() -> bookmarkTitle(again).equals("Bookmark"));
        shadowOf(again).clickMenuItem(R.id.action_bookmark);
        await(() -> bookmarkCount() == 1);

        // The tafsir tab lists the saved row even under an address with no book, so its list
        // doesn't depend on the book address.
        TabbedBookmark bookmarks = Robolectric.buildActivity(TabbedBookmark.class,
                new Intent().putExtra("book_address", "/none.epub")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the tafsir tab among the activity's fragments; get() throws if there is none.
        View tab = bookmarks.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TafsirBookmarkFragment).findFirst().get().requireView();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("إسماعيل - Ismail",
                ((TextView) list.getChildAt(0).findViewById(R.id.bookmark_book)).getText().toString());

        View delete = list.getChildAt(0).findViewById(R.id.delete_bookmark);
        delete.performClick();
        // The row leaves the adapter once its deletion completes, and the store is empty
        // afterwards.
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, bookmarkCount());
        // A second tap on the row on its way out does nothing.
        delete.performClick();
    }
}
