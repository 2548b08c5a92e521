/*
 * Rows are bound from the adapter's own copy of the bookmarks, and one click handler serves both
 * the row and its delete button, telling them apart by view id. A delete shrinks that copy and
 * tells the RecyclerView which row went, so the positions of later rows move up by one. The click
 * listener may be unset; then taps do nothing, but delete still removes the row.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.data.database.models.Bookmark;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The open book's bookmarks, each with a delete button. A tap hands the bookmark to the listener;
 * delete takes the row away and leaves the stored bookmark to the listener.
 */
public class SidelongBookmarkAdapter extends RecyclerView.Adapter<SidelongBookmarkAdapter.ItemViewHolder> {

    public interface BookmarkClickListener {
        void onBookmarkSelect(Bookmark bookmark);

        void onBookmarkDelete(Bookmark bookmark);
    }

    private final List<Bookmark> bookmarks;

    private BookmarkClickListener bookmarkClickListener;

    public SidelongBookmarkAdapter(List<Bookmark> bookmarks) {
        // The copy means removing a row never changes the caller's list, and later changes to the
        // caller's list do not show here.
        this.bookmarks = new ArrayList<>(bookmarks);
    }

    public void setBookmarkClickListener(BookmarkClickListener bookmarkClickListener) {
        this.bookmarkClickListener = bookmarkClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sidelong_bookmark, parent, false));
    }

    /**
     * The bookmark's first word, or the book name when it has none, and its page counted from 1.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Bookmark bookmark = bookmarks.get(position);
        holder.textView.setText(TextUtils.isEmpty(bookmark.getFirstWord()) ? bookmark.getBookName() : bookmark.getFirstWord());
        // The nav index counts from 0, so a bookmark with navIndex 4 shows page 5.
        holder.pageView.setText(String.valueOf(bookmark.getNavIndex() + 1));
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        TextView pageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.bookmark_text);
            pageView = itemView.findViewById(R.id.bookmark_page);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.bookmark_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's current position, not the one it was bound at, so after an earlier
            // delete it still matches the copy.
            int position = getAdapterPosition();
            // Read before any removal, so the listener still gets the bookmark whose row was
            // deleted.
            Bookmark bookmark = bookmarks.get(position);
            if (v.getId() == R.id.bookmark_delete) {
                // The list shrinks before notifyItemRemoved, so the item count the RecyclerView
                // sees already matches the removal.
                bookmarks.remove(position);
                notifyItemRemoved(position);
                if (bookmarkClickListener != null) bookmarkClickListener.onBookmarkDelete(bookmark);
            } else if (bookmarkClickListener != null) {
                bookmarkClickListener.onBookmarkSelect(bookmark);
            }
        }
    }
}
