package com.zaldavel.androidofflinelibrary.search.models;

import android.text.Spannable;

/**
 * One hit of the legacy reader's in-book search: the highlighted snippet and the zero-based
 * manifest index of its chapter.
 */
public class InnerSearchInfoHolder {

    private Spannable searchedText;
    private int pageIndex;

    public InnerSearchInfoHolder(Spannable searchedText, int pageIndex) {
        this.searchedText = searchedText;
        this.pageIndex = pageIndex;
    }

    public CharSequence getSearchedText() {
        return searchedText;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
