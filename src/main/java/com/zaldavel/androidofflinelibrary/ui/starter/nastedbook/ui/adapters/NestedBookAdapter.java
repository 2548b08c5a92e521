/*
 * Shows categories as item_book_list_detail rows with a cover, a name and five optional fields,
 * and decides how to open a category when it is tapped. The FileManager built in the constructor
 * turns each category's stored cover value into a URI that Glide can load. A tap either opens the
 * category's only book through EpubHelper or starts NestedDetailAvtivity with the category name
 * and its whole book list as the "cat_name" and "book_list" extras.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.Utility;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.NestedDetailAvtivity;
import com.zaldavel.commonlibraries.views.AutoHideTextView;
import com.zaldavel.domain.entity.CategoryList;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

public class NestedBookAdapter extends RecyclerView.Adapter<NestedBookAdapter.ItemViewHolder> {

    private ArrayList<CategoryList> categories;
    /**
     * Built once from the constructor's context and reused on every bind to map cover values to
     * URIs.
     */
    private FileManager fileManager;

    public NestedBookAdapter(Context context, ArrayList<CategoryList> categories) {
        this.categories = categories;
        fileManager = new FileManager(context);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CategoryList current = categories.get(position);

        // The cover value goes through getCoverUri before Glide loads it, unlike book covers,
        // which are loaded from their own data.
        Glide.with(holder.itemView.getContext()).load(fileManager.getCoverUri(current.getCatCover())).into(holder.cover);
        holder.categoryName.setText(current.getCategoryName());

        // An empty value clears the view's text, which hides the view, so a recycled row shows
        // none of its earlier values.
        if (Utility.isNotEmpty(current.getCatField1()))
            holder.field1.setText(current.getCatField1());
        else
            holder.field1.setText(null);

        if (Utility.isNotEmpty(current.getCatField2()))
            holder.field2.setText(current.getCatField2());
        else
            holder.field2.setText(null);

        if (Utility.isNotEmpty(current.getCatField3()))
            holder.field3.setText(current.getCatField3());
        else
            holder.field3.setText(null);

        if (Utility.isNotEmpty(current.getCatField4()))
            holder.field4.setText(current.getCatField4());
        else
            holder.field4.setText(null);

        if (Utility.isNotEmpty(current.getCatField5()))
            holder.field5.setText(current.getCatField5());
        else
            holder.field5.setText(null);

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_list_detail, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView cover;
        public AppCompatTextView categoryName;
        public AutoHideTextView field1;
        public AutoHideTextView field2;
        public AutoHideTextView field3;
        public AutoHideTextView field4;
        public AutoHideTextView field5;

        public ItemViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover_image);
            categoryName = itemView.findViewById(R.id.book_name);
            field1 = itemView.findViewById(R.id.cat_field1);
            field2 = itemView.findViewById(R.id.cat_field2);
            field3 = itemView.findViewById(R.id.cat_field3);
            field4 = itemView.findViewById(R.id.cat_field4);
            field5 = itemView.findViewById(R.id.cat_field5);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition maps the clicked row back to its category at click time.
            openCategory(getAdapterPosition());
        }

        private void openCategory(int position) {
            // Exactly one book opens straight away. Any other count, zero included, goes to the
            // detail screen, so a category with no books sends an empty list.
            if (categories.get(position).getBooks().size() == 1) {

                // A FileManager is built from the row's context. The stored path is wrapped in a
                // one-element array because resolveBookPaths takes an array, and element 0 of its
                // result is opened at navigation point 0.
                FileManager fileManager = new FileManager(cover.getContext());
                String[] paths = {categories.get(position).getBooks().get(0).getBookPath()};
                String newPath = fileManager.resolveBookPaths(paths)[0];
                EpubHelper.openBookAtNavPoint(cover.getContext(), newPath, 0);

            } else {
                Intent intent = new Intent(cover.getContext(), NestedDetailAvtivity.class);
                intent.putExtra("cat_name", categories.get(position).getCategoryName());
                // The books go in as a Parcelable list, so CatBook must be Parcelable for this to
                // compile, and the detail screen receives a parcelled copy.
                intent.putParcelableArrayListExtra("book_list", categories.get(position).getBooks());
                cover.getContext().startActivity(intent);
            }
        }
    }

}
