package com.zaldavel.androidofflinelibrary.ui.epub.epubslider;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.adapters.EpubSliderAdapter;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.dialogs.StyleDialogFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.fragments.EpubFragment;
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
    // The style chosen in StyleDialogFragment for every page: text size in percent and page theme
    // (EpubWebView.visionMode).
    private int textSize = 100;
    private int visionMode = 40;

    @Override
    public EpubSliderPresenter createPresenter() {
        return new EpubSliderPresenter();
    }

    @Override
    public void showManifestItems(ArrayList<ManifestItem> manifestItems) {

        // last_page names its chapter by href; the chapter's place in the spine is the page.
        for (int i = 0; i < manifestItems.size(); i++)
            if (manifestItems.get(i).getHref().equalsIgnoreCase(getIntent().getStringExtra("last_page"))) lastPage = i;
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
        lastPage = intent.getIntExtra("nav_point", 0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each page made from here on takes the chosen style.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof EpubFragment) ((EpubFragment) f).applyStyle(textSize, visionMode);
            }
        }, false);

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
                super.onBackPressed();
                return true;
            // Search opens the item's own search view.
            case R.id.action_search:
                return true;
            case R.id.action_style:
                StyleDialogFragment styleDialog = new StyleDialogFragment();
                Bundle args = new Bundle();
                args.putInt("brightness_level", Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255));
                args.putInt("toolbar_height", toolbar.getHeight());
                styleDialog.setArguments(args);
                styleDialog.show(getSupportFragmentManager(), "style");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by StyleDialogFragment: the text grows by step percent points (shrinks when negative,
     * down to 10), and a visionMode other than 0 is the new theme. Every page takes the style.
     */
    public void changeStyle(int step, int visionMode) {
        textSize = Math.max(10, textSize + step);
        if (visionMode != 0) this.visionMode = visionMode;
        for (Fragment page : getSupportFragmentManager().getFragments())
            if (page instanceof EpubFragment) ((EpubFragment) page).applyStyle(textSize, this.visionMode);
    }
}
