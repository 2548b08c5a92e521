/*
 * Filters the adapter's index entries by title off the UI thread and pushes the result back into
 * the adapter. performFiltering returns the full list for an empty query, or else the entries
 * whose lowercased title contains the query. publishResults then swaps that list into the adapter
 * and refreshes it. The adapter is held weakly, so once it is gone the filter does nothing.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import android.text.TextUtils;
import android.widget.Filter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class IndexFilter extends Filter {

    private WeakReference<TabIndexAdapter> adapterRef;

    /**
     * The unfiltered list captured at construction; every query filters this list, not the
     * previous result.
     */
    private ArrayList<IndexesInfo> indexes;

    public IndexFilter(TabIndexAdapter adapter, ArrayList<IndexesInfo> indexes) {
        adapterRef = new WeakReference<>(adapter);
        this.indexes = indexes;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        if (adapterRef.get() == null || indexes == null) {
            // With the adapter gone or no list to filter, no results are built.
            return null;
        }

        FilterResults results = new FilterResults();

        if (constraint == null || constraint.length() == 0) {

            ArrayList<IndexesInfo> originalList = indexes;
            results.values = originalList;
            results.count = originalList.size();

        } else {

            ArrayList<IndexesInfo> filterList = filterIndexes(constraint);
            results.values = filterList;
            results.count = filterList.size();

        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        if (adapterRef.get() != null) {
            adapterRef.get().updateIndexes((ArrayList<IndexesInfo>) results.values);
            adapterRef.get().notifyDataSetChanged();
        }
    }

    private ArrayList<IndexesInfo> filterIndexes(CharSequence constraint) {

        ArrayList<IndexesInfo> filterList = new ArrayList<>();

        for (IndexesInfo info : indexes) {

            // Entries whose title is null or empty never match. The title is lowercased, as the
            // query is.
            if (!TextUtils.isEmpty(info.getNavPoint().getTitle())) {

                // Example: the title "Chapter One" becomes "chapter one", which matches the query
                // "one" but not "One", because contains compares case-sensitively.
                if (info.getNavPoint().getTitle().toLowerCase().contains(constraint)) {
                    filterList.add(info);
                }
            }
        }

        return filterList;
    }
}
