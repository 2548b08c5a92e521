package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity;
import com.zaldavel.data.database.DataRepositoryImplForBookmark;
import com.zaldavel.data.database.models.BookmarkRejal;
import com.zaldavel.data.database.models.RejalLink;
import com.zaldavel.domain.preferences.PrefManagerSync;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a tafsir ("rejal") row: its author and the text of each source, one chip a source. The
 * row comes as a RejalLink under "EXTRA_REJAL_LINK", or as its ID plus one under
 * "EXTRA_REJAL_LINK_TAG". Next and previous go through the rows by their position (favorite) in
 * their harf group, and on to the neighbouring groups. The star saves or removes the row as a
 * BookmarkRejal.
 */
public class RejalViewerActivity extends BaseActivity<RejalViewerPresenter.View, RejalViewerPresenter>
        implements RejalViewerPresenter.View {

    TextView author;
    TextView tafseerSore;
    WebView content;
    Toolbar toolbar;
    HorizontalScrollView horizontalScrollView;
    LinearLayout bottomView;
    ChipGroup chipGroup;
    CardView tafseerSoreCard;
    ImageButton nextTafseer;
    ImageButton previousTafseer;
    LinearLayout rootLayout;

    private RejalLink rejalLink;

    /**
     * The harf of each group, in table order; filled by showAllRejals.
     */
    private List<String> harfs = new ArrayList<>();

    private boolean bookmarked;

    @Override
    public RejalViewerPresenter createPresenter() {
        return new RejalViewerPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejal_viewer);

        toolbar.setTitle(R.string.bookmark_tafsir);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Unchecking the checked chip leaves no chip checked: the text stays.
            Chip chip = group.findViewById(checkedId);
            if (chip != null) {
                showContent((String) chip.getTag());
            }
        });
        nextTafseer.setOnClickListener(this::onNextClick);
        previousTafseer.setOnClickListener(this::onPreviousClick);

        presenter.loadAllRejals();
        RejalLink link = getIntent().getParcelableExtra("EXTRA_REJAL_LINK");
        if (link != null) {
            showRejal(link);
        } else {
            presenter.loadRejalsByNumbers(
                    Collections.singletonList(getIntent().getStringExtra("EXTRA_REJAL_LINK_TAG")));
        }
    }

    private void showRejal(RejalLink link) {
        rejalLink = link;
        author.setText(link.getAuthor());
        tafseerSore.setText(getString(R.string.tafseer_sore, link.getPage(), link.getJoz()));

        // One chip for each source that has a text; the first one is shown.
        String[] names = getResources().getStringArray(R.array.tafseer_sources);
        String[] sources = link.getSources();
        chipGroup.clearCheck();
        chipGroup.removeAllViews();
        for (int i = 0; i < sources.length; i++) {
            if (sources[i] == null || sources[i].isEmpty()) {
                continue;
            }
            Chip chip = new Chip(this);
            chip.setId(View.generateViewId());
            chip.setText(names[i]);
            chip.setTag(sources[i]);
            chip.setCheckable(true);
            chipGroup.addView(chip);
            if (chipGroup.getCheckedChipId() == View.NO_ID) {
                chipGroup.check(chip.getId());
            }
        }
        horizontalScrollView.scrollTo(0, 0);
        loadBookmarked(link.getIndex());
    }

    /**
     * Loads the text with the tafsir settings: font (a file of assets/uifonts), size in px, line
     * height and background colour.
     */
    private void showContent(String text) {
        PrefManagerSync prefs = PrefManagerSync.getInstance(this);
        String html = "<html><head><style>"
                + "@font-face{font-family:tafseer;src:url('uifonts/" + prefs.getFontName() + "');}"
                + "body{font-family:tafseer;font-size:" + prefs.getFontSize() + "px;line-height:"
                + prefs.getLineSpace() + ";background-color:" + prefs.getBackgroundColor() + ";}"
                + "</style></head><body dir=\"rtl\">" + text + "</body></html>";
        content.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    private void onNextClick(View view) {
        // Past the last row of its group this finds nothing, and showRejals goes on to the next group.
        presenter.loadRejalsByPosition(rejalLink.getHarf(), rejalLink.getFavorite() + 1);
    }

    private void onPreviousClick(View view) {
        if (rejalLink.getFavorite() > 1) {
            presenter.loadRejalsByPosition(rejalLink.getHarf(), rejalLink.getFavorite() - 1);
        } else if (harfs.indexOf(rejalLink.getHarf()) > 0) {
            // The previous group's rows come to showRejalsByName, which opens its last one.
            presenter.loadRejalsByName(harfs.get(harfs.indexOf(rejalLink.getHarf()) - 1));
        }
    }

    @Override
    public void showRejalsByName(List<RejalLink> rejals, String name) {
        // The group's size is the position of its last row.
        presenter.loadRejalsByPosition(name, rejals.size());
    }

    @Override
    public void showAllRejals(List<RejalLink> allRejals) {
        // One row a group: its first.
        harfs.clear();
        for (RejalLink link : allRejals) {
            harfs.add(link.getHarf());
        }
    }

    @Override
    public void showRejals(List<RejalLink> rejals) {
        if (!rejals.isEmpty()) {
            showRejal(rejals.get(0));
        } else if (harfs.indexOf(rejalLink.getHarf()) + 1 < harfs.size()) {
            // Only a step past the last row of a group finds nothing: open the next group's first.
            presenter.loadRejalsByPosition(harfs.get(harfs.indexOf(rejalLink.getHarf()) + 1), 1);
        }
    }

    private void loadBookmarked(int rejalId) {
        DataRepositoryImplForBookmark.getInstance()
                .observeBookmarkRejals()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmarks -> {
                    bookmarked = false;
                    for (BookmarkRejal bookmark : bookmarks) {
                        bookmarked |= bookmark.getBookmarkId() == rejalId;
                    }
                    invalidateOptionsMenu();
                });
    }

    private void toggleBookmark() {
        // observeAddBookmarkRejal saves the bookmark; observeDeleteBookmarkRejal removes it.
        Observable<Void> change = bookmarked
                ? DataRepositoryImplForBookmark.getInstance().observeDeleteBookmarkRejal(rejalLink.getIndex())
                : DataRepositoryImplForBookmark.getInstance().observeAddBookmarkRejal(new BookmarkRejal(rejalLink));
        change.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    bookmarked = !bookmarked;
                    invalidateOptionsMenu();
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rejal_viewer, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_bookmark);
        item.setIcon(bookmarked ? R.drawable.ic_star_fill : R.drawable.ic_star);
        item.setTitle(bookmarked ? R.string.remove_bookmark : R.string.bookmark);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bookmark) {
            toggleBookmark();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
