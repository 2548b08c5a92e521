/*
 * Binds each CatBook of the list it is given to an item_book row: name, cover image or a fallback
 * drawable, author and five optional fields. The list is kept by reference, not copied, so
 * getItemCount, binding and the click handler all read it at the moment they run. A row's click
 * turns its adapter position back into a list index to find the book path.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.Utility;
import com.zaldavel.commonlibraries.views.AutoHideTextView;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

/**
 * Lists a category's books as cards; a tap opens that book through EpubHelper at 0.
 */
public class BookDetailAdapter extends RecyclerView.Adapter<BookDetailAdapter.ItemViewHolder> {

    /**
     * Shared by binding, counting and clicks; entries are looked up by adapter position, so the
     * list must not change without the adapter being notified.
     */
    private ArrayList<CatBook> books;

    public BookDetailAdapter(ArrayList<CatBook> books) {
        this.books = books;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The position given by RecyclerView indexes books directly, so rows keep the list's
        // order.
        CatBook current = books.get(position);

        holder.bookName.setText(current.getBookName());

        // Glide is used only for a non-null, non-empty cover array; otherwise the no_image
        // drawable is set directly, which also replaces any cover left over on a recycled row.
        if (current.getCover() != null && current.getCover().length > 0)
            Glide.with(holder.itemView.getContext()).load(current.getCover()).centerCrop().into(holder.cover);
        else
            holder.cover.setImageResource(R.drawable.no_image);

        // An empty value clears the view's text, which hides the view, so a recycled row shows
        // none of its earlier values.
        if (Utility.isNotEmpty(current.getBookAuthor()))
            holder.author.setText(current.getBookAuthor());
        else
            holder.author.setText(null);

        if (Utility.isNotEmpty(current.getBookField1()))
            holder.field1.setText(current.getBookField1());
        else
            holder.field1.setText(null);

        if (Utility.isNotEmpty(current.getBookField2()))
            holder.field2.setText(current.getBookField2());
        else
            holder.field2.setText(null);

        if (Utility.isNotEmpty(current.getBookField3()))
            holder.field3.setText(current.getBookField3());
        else
            holder.field3.setText(null);

        if (Utility.isNotEmpty(current.getBookField4()))
            holder.field4.setText(current.getBookField4());
        else
            holder.field4.setText(null);

        if (Utility.isNotEmpty(current.getBookField5()))
            holder.field5.setText(current.getBookField5());
        else
            holder.field5.setText(null);

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * View references are looked up once per holder, so binding does no findViewById work.
         */
        public ImageView cover;
        public AppCompatTextView bookName;
        public AutoHideTextView author;
        public AutoHideTextView field1;
        public AutoHideTextView field2;
        public AutoHideTextView field3;
        public AutoHideTextView field4;
        public AutoHideTextView field5;

        public ItemViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.book_cover);
            bookName = itemView.findViewById(R.id.book_name);
            author = itemView.findViewById(R.id.author_name);
            field1 = itemView.findViewById(R.id.book_field1);
            field2 = itemView.findViewById(R.id.book_field2);
            field3 = itemView.findViewById(R.id.book_field3);
            field4 = itemView.findViewById(R.id.book_field4);
            field5 = itemView.findViewById(R.id.book_field5);

            // The whole row is clickable, with the holder itself as the listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's index in books at click time, not the position it
            // was first bound at.
            openBook(getAdapterPosition());
        }

        private void openBook(int position) {
            // The stored book path is opened as it is, at navigation point 0; unlike
            // NestedBookAdapter, no path resolution happens here.
            EpubHelper.openBookAtNavPoint(cover.getContext(), books.get(position).getBookPath(), 0);
        }
    }

}
