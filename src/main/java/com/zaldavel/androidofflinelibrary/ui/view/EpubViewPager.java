package com.zaldavel.androidofflinelibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.EpubVerticalAdapter;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Vertical pager whose adapter must be an EpubVerticalAdapter, because showNavPoint casts
 * getAdapter() to that type.
 */
public class EpubViewPager extends VerticalViewPager {

    public EpubViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(final int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Calls setCurrentItem with the index and smoothScroll false, then forwards both arguments to
     * the adapter. Any other adapter type makes the cast throw.
     */
    public void showNavPoint(int index, NavPoint navPoint) {
        super.setCurrentItem(index, false);

        EpubVerticalAdapter adapter = (EpubVerticalAdapter)
                this.getAdapter();
        adapter.showNavPoint(index, navPoint);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
