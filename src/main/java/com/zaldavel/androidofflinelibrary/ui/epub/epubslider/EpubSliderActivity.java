package com.zaldavel.androidofflinelibrary.ui.epub.epubslider;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.adapters.EpubSliderAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

/**
 * Loads the book through the presenter and shows its manifest items in a ViewPager.
 */
public class EpubSliderActivity extends BaseActivity<EpubSliderView,
        EpubSliderPresenter> implements EpubSliderView {

    @BindView(R.id.epub_slider_toolbar)
    Toolbar toolbar;
    @BindView(R.id.epub_slider_view_pager)
    ViewPager viewPager;
    private int lastPage;
    private EpubSliderAdapter adapter;

    @Override
    public EpubSliderPresenter createPresenter() {
        return new EpubSliderPresenter();
    }

    @Override
    public void showManifestItems(ArrayList<ManifestItem> manifestItems) {

        adapter = new EpubSliderAdapter(getSupportFragmentManager(), manifestItems, true);

        viewPager.setAdapter(adapter);
        // Keeps up to 5 pages on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(5);
        // Pages are counted from the end: with 10 items and lastPage 2, item 7 is shown.
        viewPager.setCurrentItem(manifestItems.size() - 1 - lastPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setSupportActionBar, because the base class binds toolbar here.
        setContentView(R.layout.activity_epub_slider);

        Intent intent = getIntent();
        String bookAddress = intent.getStringExtra("book_address");
        // With no extra this is 0, which selects the last item.
        lastPage = intent.getIntExtra("last_page", 0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The result arrives later through showManifestItems.
        presenter.openBook(bookAddress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toc_sidelong, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared book so it does not outlive this reader.
        BookHolder.getInstance().setBook(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                EpubSliderActivity.super.onBackPressed();
                return true;
            // Search and style are consumed without any action.
            case R.id.action_search:
                return true;
            case R.id.action_style:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
