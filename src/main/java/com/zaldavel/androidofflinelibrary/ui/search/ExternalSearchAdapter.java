/*
 * RecyclerView adapter for picking books: each row shows a book's name and author and a checkbox
 * that mirrors its SearchItemHolder's selected flag. A tap on the row or on its checkbox flips the
 * flag and rebinds that row; selectAll and deselectAll set every flag and rebind all rows.
 * getCheckedPaths reads the flags to collect the chosen books' paths. The adapter keeps the list
 * it was given, not a copy, so the flags it changes are the caller's SearchItemHolder objects.
 */
package com.zaldavel.androidofflinelibrary.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

public class ExternalSearchAdapter extends RecyclerView.Adapter<ExternalSearchAdapter.ViewHolder> {
    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView bookName;
        public TextView authorName;
        public CheckBox checkBox;
        /**
         * The row and its checkbox share this listener, so tapping either toggles the same flag.
         */
        public ViewHolder(View v) {
            super(v);
            bookName = (TextView) v.findViewById(R.id.book_name);
            authorName = (TextView) v.findViewById(R.id.author_name);
            checkBox = (CheckBox) v.findViewById(R.id.book_checkbox);
            v.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The flag is toggled in the data, and notifyItemChanged rebinds the row so that the
            // checkbox reflects the flag rather than its own click state.
            int index = getAdapterPosition();
            searchItems.get(index).selected = !searchItems.get(index).selected;
            notifyItemChanged(index);

        }

    }


    private ArrayList<SearchItemHolder> searchItems;

    public ExternalSearchAdapter(ArrayList<SearchItemHolder> items) {
        searchItems = items;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ExternalSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book_selector, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.bookName.setText(searchItems.get(position).book.getBookName());
        holder.authorName.setText(searchItems.get(position).book.getBookAuthor());
        // The checkbox is set from the flag on every bind because row views are reused; without
        // this, a recycled row would keep the previous book's check.
        holder.checkBox.setChecked(this.searchItems.get(position).selected);

    }

    @Override
    public int getItemCount() {
        return this.searchItems.size();
    }



    /**
     * Sets the flag on every item and then rebinds every row with notifyDataSetChanged.
     */
    private void setAllChecked(boolean isChecked){
        for (SearchItemHolder selector : searchItems)
            selector.selected = isChecked;
        notifyDataSetChanged();

    }

    public void deselectAll(){
        setAllChecked(false);
    }

    public void selectAll(){
        setAllChecked(true);
    }

    /**
     * Collects paths in list order, e.g. items A (selected), B, C (selected) give [path of A, path
     * of C]; nothing selected gives an empty list.
     */
    public ArrayList<String> getCheckedPaths(){
        ArrayList<String> paths = new ArrayList<>();
        for (SearchItemHolder selector : this.searchItems)
            if (selector.selected)
                paths.add(selector.book.getBookPath());
        return paths;
    }

}
