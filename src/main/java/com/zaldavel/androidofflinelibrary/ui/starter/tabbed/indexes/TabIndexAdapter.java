/*
 * Lists table-of-contents entries from several books, each row showing the entry title and its
 * book title, and opens the book at that entry when a row is tapped. It is filterable through a
 * lazily created IndexFilter, which replaces the adapter's list via updateIndexes. When a
 * replacement list has the same length as the one the adapter was built with, the delegate is
 * told, so the host can restore its normal layout.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

public class TabIndexAdapter extends RecyclerView.Adapter<TabIndexAdapter.ItemViewHolder> implements Filterable {

    private ArrayList<IndexesInfo> indexes;

    private IndexFilter filter;

    private IndexAdapterDelegate delegate;

    /**
     * Size of the list passed to the constructor; updateIndexes compares against it to spot a
     * full-length list.
     */
    private final int originalSize;

    public TabIndexAdapter(ArrayList<IndexesInfo> indexes, IndexAdapterDelegate delegate) {
        this.indexes = indexes;
        originalSize = indexes.size();
        this.delegate = delegate;
    }

    /**
     * Cuts an href at its first '#'. Example: "ch1.html#sec2" becomes "ch1.html". A string with no
     * '#', or one that starts with '#', comes back unchanged, since only an index above zero cuts.
     */
    public static String stripAnchor(String href){
        int hashIndex = href.indexOf('#');
        if (hashIndex>0){
            href = href.substring(0, hashIndex);
        }
        return href;
    }

    public void updateIndexes(ArrayList<IndexesInfo> indexes) {
        this.indexes = indexes;

        // A list of the original length, as returned for an empty query, triggers
        // onIndexesUpdated; so does a filtered list that happens to keep every entry.
        if (originalSize == indexes.size() && delegate != null) {
            delegate.onIndexesUpdated();
        }
    }

    @Override
    public int getItemCount() {
        return indexes.size();
    }

    @Override
    public Filter getFilter() {

        if (filter == null) {
            // The filter keeps the list present when it is created, so lists set later through
            // updateIndexes do not change what it filters.
            filter = new IndexFilter(this, indexes);
        }

        return filter;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.titleView.setText(indexes.get(position).getNavPoint().getTitle());
        holder.bookNameView.setText(indexes.get(position).getBookTitle());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_index, parent, false);
        return new ItemViewHolder(itemView);

    }

    public interface IndexAdapterDelegate {
        void onIndexesUpdated();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView;
        public TextView bookNameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.index_title);
            bookNameView = itemView.findViewById(R.id.index_book_name);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The stored book path goes through FileManager.resolveBookPath, and the entry's
            // content source loses its anchor before EpubHelper opens the book.
            String bookPath = new FileManager(titleView.getContext())
                    .resolveBookPath(indexes.get(getAdapterPosition()).getBookPath());

            EpubHelper.openBookAtLastPage(titleView.getContext(), bookPath, stripAnchor(indexes.get(getAdapterPosition()).getNavPoint().getContentSrc()));
        }
    }
}
