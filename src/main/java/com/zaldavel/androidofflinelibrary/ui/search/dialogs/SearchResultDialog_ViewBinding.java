/*
 * Fills SearchResultDialog's annotated view fields from the inflated layout and wires the cancel
 * button to cancelSearch, then undoes all of this in unbind. Each lookup is a required find, which
 * fails with the given field description if the id is absent from the layout. The binding keeps
 * the target and the cancel view so that unbind can null the fields, detach the click listener and
 * mark itself cleared.
 */
package com.zaldavel.androidofflinelibrary.ui.search.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldavel.commonlibraries.views.TextViewNormal;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class SearchResultDialog_ViewBinding<T extends SearchResultDialog>
        implements Unbinder
{
    protected T target;

    /**
     * Kept only so that unbind can remove its click listener.
     */
    private View cancelSearchView;

    public SearchResultDialog_ViewBinding(final T target, Finder finder, Object source)
    {
        this.target = target;

        target.searchProgress = finder.findRequiredViewAsType(source, R.id.search_progress,
                "field 'searchProgress'", ProgressBar.class);
        target.searchView = finder.findRequiredViewAsType(source, R.id.search_view,
                "field 'searchView'", SearchView.class);
        target.ignoreDiacriticsLayer = finder.findRequiredView(source, R.id.ignore_diacritics_layer,
                "field 'ignoreDiacriticsLayer'");
        target.ignoreDiacriticsCB = finder.findRequiredViewAsType(source, R.id.ignore_diacritics,
                "field 'ignoreDiacriticsCB'", CheckBox.class);
        target.searchCount = finder.findRequiredViewAsType(source, R.id.result_count,
                "field 'searchCount'", TextViewNormal.class);
        target.bookName = finder.findRequiredViewAsType(source, R.id.book_name,
                "field 'bookName'", TextViewNormal.class);
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.search_result_recycler,
                "field 'recyclerView'", RecyclerView.class);
        cancelSearchView = finder.findRequiredView(source, R.id.cancel_search, "method 'cancelSearch'");
        // The debouncing listener filters rapid repeated clicks before calling cancelSearch.
        cancelSearchView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.cancelSearch();
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A null target means unbind already ran; a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.searchProgress = null;
        target.searchView = null;
        target.ignoreDiacriticsLayer = null;
        target.ignoreDiacriticsCB = null;
        target.searchCount = null;
        target.bookName = null;
        target.recyclerView = null;

        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;

        this.target = null;
    }
}
