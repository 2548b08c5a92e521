package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.data.database.models.Bookmark;

import java.util.List;

/**
 * The open book's bookmarks, each with a delete button.
 */
public class SidelongBookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface BookmarkClickListener {
        void onBookmarkSelect(Bookmark bookmark);

        void onBookmarkDelete(Bookmark bookmark);
    }

    public SidelongBookmarkAdapter(List<Bookmark> bookmarks) {
    }

    public void setBookmarkClickListener(BookmarkClickListener bookmarkClickListener) {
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
}
