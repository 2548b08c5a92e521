package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;

import java.util.List;

/**
 * The book's table of contents as a list: nav points with the manifest index each opens.
 */
public class SidelongTocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public interface TocClickListener {
        void onTocClick(int index, NavPoint navPoint);
    }

    public SidelongTocAdapter(List<NavPoint> navPoints, List<Integer> indexes, Context context) {
    }

    public void setTocClickListener(TocClickListener tocClickListener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("not written yet");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public Filter getFilter() {
        throw new UnsupportedOperationException("not written yet");
    }
}
