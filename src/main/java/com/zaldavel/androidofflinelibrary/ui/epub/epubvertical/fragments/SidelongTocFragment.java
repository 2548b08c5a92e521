/*
 * Shows the current book's table of contents as a flat, searchable list. onViewCreated reads the
 * book from BookHolder. If the book has TOC entries, the presenter maps each nav point to its
 * manifest position and calls showToc with those indexes; otherwise the empty-state text appears.
 * showToc builds the adapter from the nav points and the indexes. The search box and filterToc
 * both lower-case the query and pass it to the adapter's filter, which does nothing until showToc
 * has run.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.SidelongTocAdapter;
import com.zaldavel.commonlibraries.views.TextViewBold;
import com.zaldavel.fineepublib.epubviewer.epub.TableOfContents;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

public class SidelongTocFragment extends BaseFragment<SidelongTocPresenter.View,
        SidelongTocPresenter> implements SidelongTocPresenter.View {

    @BindView(R.id.sidelong_toc_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.no_toc_text)
    TextViewBold noToc;

    @BindView(R.id.search)
    SearchView searchView;

    private SidelongTocAdapter adapter;
    /**
     * Kept so that a listener set before showToc can be handed to the adapter it creates.
     */
    private SidelongTocAdapter.TocClickListener tocClickListener;

    /**
     * query must not be null. For example "Chapter" becomes "chapter" before it reaches the
     * filter.
     */
    public void filterToc(String query) {
        query = query.toLowerCase();
        if (adapter != null) {
            adapter.getFilter().filter( query );
        }
    }

    public void setTocClickListener(SidelongTocAdapter.TocClickListener tocClickListener) {
        this.tocClickListener = tocClickListener;
        if (adapter != null)
            adapter.setTocClickListener(tocClickListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        // Expanding the search view gives it focus, so clearFocus follows to leave the field open
        // but unfocused.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Lower-cased as in filterToc. Returning true marks the submit as handled.
                query = query.toLowerCase();
                if (adapter != null) {
                    adapter.getFilter().filter( query );
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box submits the empty query, which lists every entry again.
                return newText.isEmpty() && onQueryTextSubmit(newText);
            }
        } );

        TableOfContents tocNcxResource = BookHolder.getInstance().getBook().getTableOfContents();
        // A null TOC and a TOC of size zero both show the no-TOC text, and the list then stays
        // without an adapter.
        if (tocNcxResource != null && tocNcxResource.size() != 0) {
            presenter.matchTocToManifest( tocNcxResource.getNavPoints(), BookHolder.getInstance().getBook().getManifestItems() );
        } else
            noToc.setVisibility( View.VISIBLE );
    }

    @Override
    public void showToc(ArrayList<Integer> indexes) {
        recyclerView.setHasFixedSize( true );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets every nav point plus the matched indexes. indexes has one entry only
        // for each nav point whose href was found in the manifest, so the two lists can differ in
        // length.
        adapter = new SidelongTocAdapter(BookHolder
                .getInstance().getBook().getTableOfContents().getNavPoints(), indexes, getContext());
        setTocClickListener(tocClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                                          @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_sidelong_toc, container, false );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener on both the fragment and the adapter, so neither keeps a reference
        // to it after destroy.
        this.tocClickListener = null;
        if (adapter != null) {
            adapter.setTocClickListener(null);
        }
    }

    @NonNull
    @Override
    public SidelongTocPresenter createPresenter() {
        return new SidelongTocPresenter();
    }
}
