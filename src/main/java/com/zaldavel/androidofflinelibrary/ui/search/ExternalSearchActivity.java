/*
 * Screen for searching several books at once. It lists the library's books with checkboxes, takes
 * a query from the search view or the button, and opens SearchResultDialog with the checked books'
 * paths, the query and the ignore-diacritics switch. onCreate shows a progress dialog and asks
 * ExternalSearchPresenter to load the books; the presenter calls back showSearchResults, which
 * builds the adapter and hides the progress. Until that callback the adapter is null, which is why
 * the select and deselect calls check it.
 */
package com.zaldavel.androidofflinelibrary.ui.search;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity;
import com.zaldavel.androidofflinelibrary.ui.search.dialogs.SearchResultDialog;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.layoutsmanager.VerticalSpaceItemDecoration;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class ExternalSearchActivity extends BaseActivity<ExternalSearchPresenter.ExternalSearchView,
        ExternalSearchPresenter>
        implements ExternalSearchPresenter.ExternalSearchView {

    /**
     * These four fields are the ones ExternalSearchActivity_ViewBinding assigns by view ID.
     */
    @BindView(R.id.ignore_diacritics) Switch ignoreDiacritics;
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.search_button_ex) Button searchButton;
    @BindView(R.id.ex_search) SearchView searchView;


    /**
     * Fragment tag under which the result dialog is shown.
     */
    private static final String DIALOG_TAG = "EpubExternalSearchDialog";

    private ExternalSearchAdapter adapter;
    /**
     * Latest query, written by the search view listener and read by performSearch.
     */
    private String searchQuery;
    private ProgressDialog progressDialog;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_search);


        toolbar = findViewById(R.id.nested_book_toolbar);
        // The empty title leaves the toolbar to the search view; the up arrow enabled below is
        // handled in onOptionsItemSelected as Back.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(FlowManager.getContext()));
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.standard_padding)));

        searchButton.setOnClickListener(this::onSearchButtonClick);
        // Progress is shown before loading starts and hidden in showSearchResults once the book
        // list arrives.
        showProgress(true);
        presenter.loadBooks(this);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        // setIconified(false) opens the search field expanded, and the maximum width lets it take
        // all the room it is given.
        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only stores the query; the search itself runs from text changes or
                // the button. Returning true marks the event handled.
                searchQuery = query;
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Three or more characters start performSearch with the text typed; shorter text
                // shows the insert_full_word toast.
                if (newText.length() >= 3) {
                    searchQuery = newText;
                    performSearch();
                } else
                    Toast.makeText(FlowManager.getContext(),
                            ExternalSearchActivity.this.
                                    getResources().getString(R.string.insert_full_word),
                            Toast.LENGTH_LONG).show();
                return true;
            }
        });
    }

    /**
     * A null or empty query shows a warning and stops; otherwise the dialog opens with the
     * currently checked paths, which is an empty list when no book is checked.
     */
    private void performSearch(){
        if (searchQuery == null || searchQuery.length() == 0){
            Toast.makeText(this, R.string.search_word_warn, Toast.LENGTH_SHORT).show();
            return;
        }
        openResultDialog(adapter.getCheckedPaths());
    }

    private void onSearchButtonClick(View view) {
        performSearch();

    }

    /**
     * SearchResultDialog.newInstance takes the paths as an array, so the list is copied into a
     * String[] of the same size.
     */
    private void openResultDialog(ArrayList<String> selectedBooksPath){

        SearchResultDialog dialog = SearchResultDialog.newInstance(
                selectedBooksPath.toArray(new String[selectedBooksPath.size()]),
                searchQuery,
                ignoreDiacritics.isChecked()
        );
        dialog.show(getSupportFragmentManager(), DIALOG_TAG);
    }

    /**
     * The progress dialog is created on first use and then reused for every later show or hide.
     */
    private void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.be_patient);
            progressDialog.setMessage(getResources().getString(R.string.be_patient));
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public ExternalSearchPresenter createPresenter() {
        return new ExternalSearchPresenter();
    }



    /**
     * Selection calls do nothing before the book list has loaded, because the adapter does not
     * exist yet.
     */
    public void deselectAll(){
        if (adapter != null) adapter.deselectAll();
    }

    public void selectAll(){
        if (adapter != null) adapter.selectAll();
    }

    @Override
    public void showSearchResults(ArrayList<SearchItemHolder> results) {
        // Each delivery builds a new adapter over the new list, so checks made on an earlier list
        // do not carry over.
        adapter = new ExternalSearchAdapter(results);
        recyclerView.setAdapter(adapter);
        showProgress(false);

    }

    /**
     * The checked state of the clicked box is applied to every row: checked selects all books,
     * unchecked clears all.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        if (checked)
            selectAll();
        else
            deselectAll();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow calls onBackPressed; control then still reaches
        // super.onOptionsItemSelected, because the single case has no break or return.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
