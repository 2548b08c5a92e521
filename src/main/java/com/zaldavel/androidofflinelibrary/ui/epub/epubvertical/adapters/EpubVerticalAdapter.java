package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters;

import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;

/**
 * Pages of the vertical reader, one chapter fragment per manifest item.
 */
public class EpubVerticalAdapter extends androidx.viewpager.widget.PagerAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        return false;
    }

    public void showNavPoint(int index, NavPoint navPoint) {
        throw new UnsupportedOperationException("not written yet");
    }
}
