/*
 * Pairs a CatBook with a selection flag, false at first, that ExternalSearchAdapter toggles and
 * reads.
 */
package com.zaldavel.androidofflinelibrary.ui.search;

import com.zaldavel.domain.entity.CatBook;

public class SearchItemHolder {


    public CatBook book;

    public boolean selected = false;

    public SearchItemHolder(CatBook searchBook) {
        this.book = searchBook;
        this.selected = false;
    }


}
