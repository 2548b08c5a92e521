/*
 * Connects ButterKnife to SearchResultDialog: bind creates the SearchResultDialog_ViewBinding that
 * fills the dialog's view fields and later clears them.
 */
package com.zaldavel.androidofflinelibrary.ui.search.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultDialog_ViewBinder
        implements ViewBinder<SearchResultDialog>
{
    @Override
    public Unbinder bind(Finder finder, SearchResultDialog target, Object source)
    {
        return new SearchResultDialog_ViewBinding<SearchResultDialog>(target, finder, source);
    }
}
