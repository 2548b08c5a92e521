package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.VerticalEpubFragment;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the vertical reader, one VerticalEpubFragment per manifest item. It keeps the live
 * fragments by position, so the reader can reach the page on screen and send style changes to
 * every page.
 */
public class EpubVerticalAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ManifestItem> manifestItems;

    private final String bookAddress;

    private final SparseArray<VerticalEpubFragment> fragments = new SparseArray<>();

    /**
     * Anchors asked for pages that were not live yet, by position.
     */
    private final SparseArray<String> pendingHashTags = new SparseArray<>();

    public EpubVerticalAdapter(FragmentManager fragmentManager, ArrayList<ManifestItem> manifestItems, String bookAddress) {
        super(fragmentManager);
        this.manifestItems = manifestItems;
        this.bookAddress = bookAddress;
    }

    @Override
    public Fragment getItem(int position) {
        return VerticalEpubFragment.newInstance(manifestItems.get(position), position, bookAddress);
    }

    @Override
    public int getCount() {
        return manifestItems.size();
    }

    /**
     * Also gets the fragments the pager restores from saved state.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VerticalEpubFragment fragment = (VerticalEpubFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        if (pendingHashTags.get(position) != null) {
            fragment.setPendingHashTag(pendingHashTags.get(position));
            pendingHashTags.remove(position);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public void removeFragment(VerticalEpubFragment fragment) {
        int index = fragments.indexOfValue(fragment);
        if (index >= 0) {
            fragments.removeAt(index);
        }
    }

    /**
     * The live page at position, or null.
     */
    public VerticalEpubFragment getFragment(int position) {
        return fragments.get(position);
    }

    public List<VerticalEpubFragment> getFragments() {
        List<VerticalEpubFragment> list = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            list.add(fragments.valueAt(i));
        }
        return list;
    }

    /**
     * The page at index follows the entry's anchor once it is drawn; an entry without anchor
     * leaves the page as it is.
     */
    public void showNavPoint(int index, NavPoint navPoint) {
        showHashTag(index, navPoint == null ? null : navPoint.getContentPath().getFragment());
    }

    public void showHashTag(int index, String hashTag) {
        if (hashTag == null) {
            return;
        }
        if (fragments.get(index) != null) {
            fragments.get(index).setPendingHashTag(hashTag);
        } else {
            pendingHashTags.put(index, hashTag);
        }
    }
}
