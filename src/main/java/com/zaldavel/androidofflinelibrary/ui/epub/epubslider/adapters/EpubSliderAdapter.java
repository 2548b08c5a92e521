package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.fragments.EpubFragment;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pager adapter that makes one EpubFragment per manifest item and keeps the latest fragment handed
 * to setPrimaryItem.
 */
public class EpubSliderAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ManifestItem> manifestItems;
    private EpubFragment currentFragment;

    public EpubSliderAdapter(FragmentManager fm, ArrayList<ManifestItem> manifestItems, boolean isReverse) {
        super(fm);
        this.manifestItems = manifestItems;
        // Reverses the caller's list in place, because the list is stored and not copied. For [a,
        // b, c], position 0 then shows c, and the caller's list reads c, b, a too.
        if (isReverse) Collections.reverse(this.manifestItems);
    }

    @Override
    public int getCount() {
        return manifestItems.size();
    }

    /*
     * keeps a reference to the fragment handed in when it differs from the current one
     * */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only ever creates EpubFragment pages.
        if (getCurrentFragment() != object) currentFragment = ((EpubFragment) object);
        super.setPrimaryItem(container, position, object);
    }

    public EpubFragment getCurrentFragment() {
        // Null until setPrimaryItem has run at least once.
        return currentFragment;
    }


    @Override
    public EpubFragment getItem(int position) {
        Logger.d("position: %s", position);
        // Each call builds a new fragment. Position must lie in 0 to getCount() - 1.
        return EpubFragment.newInstance(manifestItems.get(position));
    }

}
