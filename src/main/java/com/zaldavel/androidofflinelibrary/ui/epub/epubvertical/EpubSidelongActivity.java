/*
 * Shows a book's table of contents in a pager and sends the reader's choice back to the screen
 * that started it, as an activity result. A TOC tap and a bookmark pick both go through
 * setResultAndFinish, which packs five extras under fixed keys and finishes with RESULT_OK. Back
 * and the toolbar up arrow finish with RESULT_CANCELED instead. Config.tocType decides at creation
 * whether a flat list or a tree fragment fills the pager, and the toolbar search box filters only
 * the flat list. Bookmark deletion is passed to the presenter, which calls showBookmarkDeleted
 * when it is done.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.EpubSidelongAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.SidelongBookmarkAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.SidelongTocAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.SidelongTocFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.SidelongTreeTocFragment;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.data.database.models.Bookmark;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.papyrus.fanoos.alborhans.R;

/**
 * Acts as its own MVP view and as the click listener for both the TOC adapter and the bookmark
 * adapter.
 */
public class EpubSidelongActivity extends BaseActivity<EpubSidelongView, EpubSidelongPresenter>
        implements EpubSidelongView, SidelongTocAdapter.TocClickListener, SidelongBookmarkAdapter.BookmarkClickListener {

    @BindView(R.id.epub_sidelong_tabs)
    TabLayout tabLayout;

    @BindView(R.id.epub_sidelong_viewpager)
    ViewPager viewPager;

    @BindView(R.id.epub_sidelong_toolbar)
    Toolbar toolbar;

    /**
     * Set only when Config.tocType is Normal and null in tree mode, so callers must check it
     * before filtering.
     */
    SidelongTocFragment tocFragment;

    @Override
    public EpubSidelongPresenter createPresenter() {

        return new EpubSidelongPresenter();
    }

    @Override
    public void onTocClick(int index, NavPoint navPoint) {
        // The bookmark fields get -1 and -1f to mark them unset. For example, tapping entry 3
        // sends toc 3, its NavPoint, bookmark -1 and percent -1.
        setResultAndFinish(SidelongResultType.Toc, index, navPoint, -1, -1f);
    }

    /**
     * The receiver reads the result by these five keys. Every call sets all of them, marks the
     * unused side with -1 or null, and then closes this screen.
     */
    public void setResultAndFinish(SidelongResultType type, int tocIndex, NavPoint navPoint
            , int bookmarkIndex, float bookmarkPercent) {
        Intent intent = new Intent();

        intent.putExtra("sidelong_result_type", type);
        intent.putExtra("sidelong_toc", tocIndex);
        intent.putExtra("sidelong_toc_nav", navPoint);
        intent.putExtra("sidelong_bookmark", bookmarkIndex);
        intent.putExtra("sidelong_bookmark_percent", bookmarkPercent);

        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onBookmarkSelect(Bookmark bookmark) {
        // A bookmark result carries no TOC entry, so tocIndex is -1 and navPoint is null. Only the nav
        // index and scroll percent are used.
        setResultAndFinish(SidelongResultType.Bookmark, -1, null
                , bookmark.getNavIndex(), bookmark.getScrollPercent());
    }

    /**
     * Deletion runs through the presenter off the main thread, and the toast comes back through
     * showBookmarkDeleted. The screen stays open.
     */
    @Override
    public void onBookmarkDelete(Bookmark bookmark) {
        getPresenter().deleteBookmark(bookmark);
    }

    @Override
    public void showBookmarkDeleted() {
        Toast.makeText(this, R.string.bookmark_deleted, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // A canceled result tells the caller that nothing was chosen and that there are no extras
        // to read.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_sidelong);

        // The title is blank so the toolbar shows only the up arrow and the menu.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toc_sidelong, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.start_search));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The tree layout has no list to filter.
                if (tocFragment != null)
                    tocFragment.filterToc(query);
                // Returning false lets the SearchView also run its own default submit handling.
                return false;
            }

            // Typing on its own never filters; only a submit, or clearing the box, does.
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box submits the empty query, which lists every entry again.
                return newText.isEmpty() && onQueryTextSubmit(newText);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The item click is consumed here and does nothing else; the search itself runs
            // through the listeners set in onCreateOptionsMenu.
            case R.id.action_search:
                return true;

            case android.R.id.home:

                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds a single TOC page, tree or flat, according to Config.tocType. If neither branch
     * matches, the adapter stays empty.
     */
    private void setupViewPager(ViewPager viewPager) {
        EpubSidelongAdapter adapter = new EpubSidelongAdapter(getSupportFragmentManager());

        if (Config.tocType == Config.TocType.Tree) {
            SidelongTreeTocFragment treeTocFragment = new SidelongTreeTocFragment();
            // Both kinds of fragment report taps back to onTocClick through this activity.
            treeTocFragment.setTocClickListener(this);
            adapter.addFragment(treeTocFragment, getString(R.string.epub_sidelong_toc));

        } else if (Config.tocType == Config.TocType.Normal) {
            tocFragment = new SidelongTocFragment();
            tocFragment.setTocClickListener(this);
            adapter.addFragment(tocFragment, getString(R.string.epub_sidelong_toc));
        }

        viewPager.setAdapter(adapter);
    }

}
