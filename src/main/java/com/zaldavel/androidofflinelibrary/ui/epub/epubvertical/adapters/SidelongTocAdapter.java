/*
 * rows holds positions into the parallel navPoints and indexes lists, starting with every position
 * in order. Binding and clicks both go from the on-screen position through rows to the source
 * position. The Android Filter runs performFiltering off the main thread and publishResults on it,
 * and publishResults replaces rows with the new list and redraws.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's table of contents as a list: nav points with the manifest index each opens. The nth
 * row pairs the nth nav point with the nth index. The filter keeps the rows whose title holds the
 * (lowercased) query; an empty query lists them all again.
 */
public class SidelongTocAdapter extends RecyclerView.Adapter<SidelongTocAdapter.ItemViewHolder> implements Filterable {

    public interface TocClickListener {
        void onTocClick(int index, NavPoint navPoint);
    }

    private final List<NavPoint> navPoints;

    private final List<Integer> indexes;

    /**
     * Used to inflate every row.
     */
    private final Context context;

    /**
     * Rows on screen, as positions in navPoints and indexes.
     */
    private List<Integer> rows = new ArrayList<>();

    private TocClickListener tocClickListener;

    public SidelongTocAdapter(List<NavPoint> navPoints, List<Integer> indexes, Context context) {
        this.navPoints = navPoints;
        this.indexes = indexes;
        this.context = context;
        // The count comes from indexes, so navPoints needs at least as many entries as indexes.
        for (int i = 0; i < indexes.size(); i++) {
            rows.add(i);
        }
    }

    public void setTocClickListener(TocClickListener tocClickListener) {
        this.tocClickListener = tocClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sidelong_toc, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.titleView.setText(navPoints.get(rows.get(position)).getTitle());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Integer> found = new ArrayList<>();
                for (int i = 0; i < indexes.size(); i++) {
                    // Only the title is lowercased, not the query, so a query must arrive
                    // lowercased to match; for example "intro" matches the title "Introduction"
                    // because "introduction" contains it. A null query keeps every row, and an
                    // empty one does too, since every string contains the empty string.
                    if (constraint == null || navPoints.get(i).getTitle().toLowerCase().contains(constraint)) {
                        found.add(i);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is swapped and every row redrawn, because a filter can move any
                // row to any position.
                rows = (List<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.toc_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With rows [2, 5], tapping the second row sends indexes.get(5) and navPoints.get(5).
            int row = rows.get(getAdapterPosition());
            if (tocClickListener != null) {
                tocClickListener.onTocClick(indexes.get(row), navPoints.get(row));
            }
        }
    }
}
