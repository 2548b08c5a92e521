/*
 * Shows the book categories as a vertical list. Once the view exists it opens a progress dialog
 * and asks the presenter to load. The presenter's showBooks callback then closes the dialog and
 * installs a new NestedBookAdapter over the returned categories. One dialog instance is created
 * lazily and reused for both showing and hiding.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.books;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.adapters.NestedBookAdapter;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.layoutsmanager.VerticalSpaceItemDecoration;
import com.zaldavel.domain.entity.CategoryList;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

public class TabBookFragment extends
        BaseFragment<TabBookPresenter.TabBookView, TabBookPresenter>
        implements TabBookPresenter.TabBookView {

    /**
     * Holds the last list handed to showBooks; it stays null until the first load arrives.
     */
    private ArrayList<CategoryList> categories;

    private RecyclerView booksRecycler;

    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        booksRecycler = view.findViewById(R.id.books_recycler);
        booksRecycler.setHasFixedSize(true);
        booksRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        booksRecycler.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.standard_padding)));
        // Progress is shown before loading because showBooks always hides it, and the presenter
        // calls showBooks even when the load fails, passing an empty list.
        showProgress(true);
        presenter.loadBooks();
    }

    @Override
    public void showBooks(ArrayList<CategoryList> categories) {
        showProgress(false);
        this.categories = categories;
        NestedBookAdapter adapter = new NestedBookAdapter(getContext(), this.categories);
        // Each call builds a new adapter, replacing any previous one instead of updating it.
        booksRecycler.setAdapter(adapter);
    }

    // For MVP
    @Override
    public TabBookPresenter createPresenter() {
        return new TabBookPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_books_tab, container, false);
    }

    /**
     * Creates the dialog on first use, with the be_patient string as both title and message, then
     * shows or dismisses that one instance; a call with false before any show still creates it.
     */
    private void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle(R.string.be_patient);
            progressDialog.setMessage(getResources().getString(R.string.be_patient));
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
