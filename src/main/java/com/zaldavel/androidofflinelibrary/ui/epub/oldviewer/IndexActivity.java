/*
 * Shows an EPUB book's title and table of contents and returns the chosen chapter to the activity
 * that started it. onCreate sets up a full-screen window with no title and calls setupViews.
 * setupViews reads the book path from the "extra_book_address" extra, opens a Book, fills the
 * title view and, when the table of contents is not empty, gives a ChapterListAdapter the nav
 * points and their manifest indexes. Tapping a chapter passes its content path back under
 * "extra_book_c_chapter" with RESULT_OK and finishes. If opening the book throws an IOException,
 * the activity finishes instead.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.oldviewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaldavel.androidofflinelibrary.ui.epub.oldviewer.adapters.ChapterListAdapter;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.fineepublib.epubviewer.epub.TableOfContents;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.io.IOException;
import java.util.ArrayList;

public class IndexActivity extends FragmentActivity {

    private String bookAddress;
    Book book;

    ChapterListAdapter chapterAdapter;

    TextView bookNameView;

    private ListView chapterListView;

    /**
     * Uses the default back handling, so the activity finishes without setting a result and the
     * caller receives no chapter extra.
     */
    public void backButtonMethod(View v) {
        super.onBackPressed();
    }

    public void initChapterListView() {
        chapterListView = findViewById(R.id.chapterListView);
    }

    /**
     * For each nav point, adds the index of the first manifest item whose href equals Book.normalizeHref
     * of its content path, ignoring case. A nav point with no match adds -1, so the result stays in
     * step with navList. Example: links "a.html", "x.html", "c.html" against manifest hrefs
     * "A.html", "c.html" give [0, -1, 1].
     */
    public ArrayList<Integer> mapNavPointsToManifestIndexes(ArrayList<NavPoint> navList, ArrayList<ManifestItem> manifestItems) {
        ArrayList<Integer> mappedResults = new ArrayList<Integer>();
        for (NavPoint p : navList) {
            String linkOfNavPoint = Book.normalizeHref(p.getContentPath());
            // -1 is added first and is overwritten only on a match, which keeps exactly one entry
            // per nav point.
            mappedResults.add(-1);
            for (int i = 0; i < manifestItems.size(); i++) {
                String manifestLink = manifestItems.get(i)
                        .getHref();
                if (manifestLink.equalsIgnoreCase(linkOfNavPoint)) {
                    // Replaces the placeholder just added for this nav point, and the break keeps
                    // the first matching index.
                    mappedResults.set(mappedResults.size() - 1, i);
                    break;
                }
            }
        }
        return mappedResults;
    }

    public void readBookAddress() {
        // The path must arrive as the "extra_book_address" extra; loadBook opens the Book from it.
        bookAddress = getIntent().getExtras()
                .getString("extra_book_address");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which comes after it here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_index);

        setupViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void setupViews() {
        readBookAddress();
        bookNameView = findViewById(R.id.bookName);
        initChapterListView();
        try {
            loadBook();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
        setChapterClickListener();
    }

    public void setBookName(String name) {
        bookNameView.setText(name);
    }

    public void loadBook() throws IOException {
        book = new Book(bookAddress);
        setBookName(book.getTitle());
        TableOfContents tableOfContents = book.getTableOfContents();
        // With an empty table of contents no adapter is set, and the list stays empty.
        if (tableOfContents.size() == 0) {
            return;
        }
        // Both lists are built from the same getNavPoints order, so the adapter can pair each nav
        // point with its manifest index by position.
        chapterAdapter = new ChapterListAdapter(this, tableOfContents.getNavPoints(), mapNavPointsToManifestIndexes(
                tableOfContents.getNavPoints(), book.getManifestItems()));
        chapterListView.setAdapter(chapterAdapter);
    }

    public void setChapterClickListener() {
        chapterListView.setOnItemClickListener(new ChapterClickListener());
    }

    public void returnChapterResult(String chapterLink) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra_book_c_chapter", chapterLink);
        setResult(RESULT_OK, returnIntent);
        // super.finish closes the activity and delivers the result that was just set.
        super.finish();
    }

    public class ChapterClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped list position is used as the index into a freshly read nav point list,
            // matching the order given to the adapter in loadBook.
            String chapterLink = book
                    .getTableOfContents()
                    .getNavPoints()
                    .get(position)
                    .getContentPath()
                    .toString();
            returnChapterResult(chapterLink);
        }
    }
}
