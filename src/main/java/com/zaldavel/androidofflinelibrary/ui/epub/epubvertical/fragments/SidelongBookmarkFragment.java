/*
 * Lists the bookmarks of one book in a vertical list. newInstance puts the book address in the
 * arguments. onViewCreated reads it back and asks the presenter to load bookmarks, and the
 * presenter calls showBookmarks on the main thread. showBookmarks either builds the adapter or
 * reveals the empty-state text. A click listener set from outside is kept in a field, so it can be
 * passed to an adapter that is built after the listener was set.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.SidelongBookmarkAdapter;
import com.zaldavel.commonlibraries.views.TextViewNormal;
import com.zaldavel.data.database.models.Bookmark;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.List;

public class SidelongBookmarkFragment extends BaseFragment<SidelongBookmarkPresenter.View,
        SidelongBookmarkPresenter> implements SidelongBookmarkPresenter.View {

    @BindView(R.id.sidelong_bookmark_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.no_bookmark_text)
    TextViewNormal noBookmark;

    private SidelongBookmarkAdapter adapter;
    private SidelongBookmarkAdapter.BookmarkClickListener bookmarkClickListener;

    /**
     * Read from the arguments in onViewCreated and null until then.
     */
    private String bookAddress;

    /**
     * Create the fragment through this factory, not the plain constructor, because onViewCreated
     * reads the address from the arguments under the key "book_address". Without setArguments,
     * getArguments() returns null there.
     */
    public static SidelongBookmarkFragment newInstance(String bookAddress) {
        Bundle args = new Bundle();
        args.putString( "book_address", bookAddress );
        SidelongBookmarkFragment fragment = new SidelongBookmarkFragment();
        fragment.setArguments( args );
        return fragment;
    }

    /**
     * Keeps the listener for a later adapter and hands it at once to any adapter already built, so
     * it may be called before or after the bookmarks load.
     */
    public void setBookmarkClickListener(SidelongBookmarkAdapter.BookmarkClickListener bookmarkClickListener) {
        this.bookmarkClickListener = bookmarkClickListener;
        if (adapter != null) {
            adapter.setBookmarkClickListener(bookmarkClickListener);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        bookAddress = getArguments().getString("book_address");
        presenter.loadBookmarks(bookAddress);
    }

    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        // A null list and an empty list both show the no-bookmark text and leave the recycler
        // without an adapter.
        if (bookmarks != null && bookmarks.size() > 0) {
            recyclerView.setHasFixedSize( true );
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new SidelongBookmarkAdapter(bookmarks);
            // Passes the stored listener to the adapter that was just built, since a new adapter
            // starts without it.
            setBookmarkClickListener(bookmarkClickListener);
            recyclerView.setAdapter(adapter);
        } else
            noBookmark.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_sidelong_bookmark, container, false );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the outside listener once the fragment is destroyed, so the fragment no longer
        // holds a reference to it.
        bookmarkClickListener = null;
    }

    @NonNull
    @Override
    public SidelongBookmarkPresenter createPresenter() {
        return new SidelongBookmarkPresenter();
    }
}
