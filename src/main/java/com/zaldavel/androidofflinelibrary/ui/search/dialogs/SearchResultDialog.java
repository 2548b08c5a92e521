/*
 * Searches EPUB books from a dialog fragment and streams the hits into a SearchResultAdapter list,
 * either across a set of book addresses (external mode) or inside the one book the reader shows
 * (internal mode). The mode and inputs come from newInstance arguments, read in onCreate before
 * onCreateDialog builds the views and restores any cached results from SearchResultHolder. A
 * submitted or initial query is normalized; startSearch then cancels any running search, installs
 * a fresh adapter and subscribes to EpubSearchManager on a computation thread, with callbacks on
 * the main thread. Results are cached in SearchResultHolder when a search completes or when it is
 * cancelled, including on dismiss.
 */
package com.zaldavel.androidofflinelibrary.ui.search.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaldavel.androidofflinelibrary.search.EpubSearchManager;
import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.androidofflinelibrary.ui.search.adapters.SearchResultAdapter;
import com.zaldavel.androidofflinelibrary.ui.search.holders.SearchEventHolder;
import com.zaldavel.androidofflinelibrary.ui.search.holders.SearchResultHolder;
import com.zaldavel.androidofflinelibrary.util.StringUtil;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.commonlibraries.views.TextViewNormal;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchResultDialog extends AppCompatDialogFragment
        implements SearchResultAdapter.SearchListener,
        DialogInterface.OnShowListener
{

    @BindView(R.id.search_result_recycler) RecyclerView   recyclerView;
    @BindView(R.id.result_count)           TextViewNormal searchCount;
    @BindView(R.id.search_progress)        ProgressBar    searchProgress;
    @BindView(R.id.search_view)            SearchView     searchView;
    @BindView(R.id.book_name)              TextViewNormal bookName;
    @BindView(R.id.ignore_diacritics)      CheckBox       ignoreDiacriticsCB;
    @BindView(R.id.ignore_diacritics_layer)
    View ignoreDiacriticsLayer;

    private Unbinder                    unbinder;
    private Subscription                searchSubscription;
    private SearchResultAdapter         resultAdapter;
    /**
     * Query of the running or last search; it labels the partial results cached when a search is
     * cancelled.
     */
    private String                      lastSearchWord;
    private String                      initialSearchWord;
    /**
     * Default only; onCreate replaces it with the mode from the arguments whenever arguments are
     * present.
     */
    private SearchMode                  searchMode          = SearchMode.ExternalSearch;
    /**
     * Running total across all batches of the current search; startSearch resets it to zero and
     * restoring cached results sets it to the cached size.
     */
    private int                         resultCount         = 0;
    /**
     * Used in external mode only; bookAddress below is used in internal mode, where it also serves
     * as the cache key.
     */
    private String[]                    searchBooks;
    /**
     * Read when a search starts, by the search manager and by the adapter's config mode, so
     * toggling the checkbox affects only the next search.
     */
    private boolean                     ignoreDiacritics    = false;
    private String                      bookAddress;

    // ------------------------------ [UI methods] ---------------------------------------------- \\

    private void hideKeyboard(View view)
    {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showCachedResults(SearchEventHolder eventHolder, SearchMode searchMode)
    {
        // The cached key becomes the adapter's search word, so a tap on a restored row sends the
        // original query.
        resultAdapter = new SearchResultAdapter(eventHolder.getKey(), this, searchMode, getSearchConfigMode());
        resultAdapter.addResults(eventHolder.getResults());
        resultCount = eventHolder.getResults().size();
        // Shows the cached list size, e.g. 12 cached hits display "12".
        searchCount.setText(String.format(Locale.getDefault(), "%d", resultCount));
        // false fills the box without submitting it, so no new search starts.
        searchView.setQuery(eventHolder.getKey(), false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(resultAdapter);
    }

    private Config.SearchMode getSearchConfigMode()
    {
        // A checked box gives WordByWordDiacriticInSensitive and an unchecked one gives Normal;
        // the adapter forwards this value to the reader.
        return ignoreDiacritics ? Config.SearchMode.WordByWordDiacriticInSensitive : Config.SearchMode.Normal;
    }

    private void onIgnoreDiacriticsChanged(CompoundButton button, boolean isChecked)
    {
        ignoreDiacritics = isChecked;
    }
    // ------------------------------ [/END -- UI methods] -------------------------------------- \\

    public static SearchResultDialog newInstance(String[] bookAddresses, String searchWord, boolean ignoreDiacritic)
    {
        SearchResultDialog searchResultDialog = new SearchResultDialog();
        Bundle             bundle             = new Bundle();
        bundle.putStringArray("extra_books", bookAddresses);
        // bookAddresses must be non-null, since its length is read here.
        Logger.d("books: %d", bookAddresses.length);
        bundle.putSerializable("extra_mode", SearchMode.ExternalSearch);
        bundle.putString("extra_search_word", searchWord);
        // onCreate reads extra_ignore_diacritic only when extra_search_word is present, which this
        // factory always supplies.
        bundle.putBoolean("extra_ignore_diacritic", ignoreDiacritic);
        searchResultDialog.setArguments(bundle);
        return searchResultDialog;
    }

    /**
     * Internal mode: the reader's search in the book it shows.
     */
    public static SearchResultDialog newInstance(String bookAddress)
    {
        SearchResultDialog searchResultDialog = new SearchResultDialog();
        Bundle             bundle             = new Bundle();
        // No search word or diacritics flag is passed, so internal mode starts with diacritics
        // respected and shows results only if this book has a cached entry.
        bundle.putSerializable("extra_mode", SearchMode.InternalSearch);
        bundle.putString("extra_book", bookAddress);
        searchResultDialog.setArguments(bundle);
        return searchResultDialog;
    }

    private String normalizeQuery(String queryNotNormalized)
    {
        // Lowercases with the default locale before the optional character mapping, e.g. "Book"
        // becomes "book"; any other normalizer setting returns the lowercased text unchanged.
        String query = queryNotNormalized.toLowerCase();
        switch (Config.searchNormalizer)
        {
            case ReplacePersianWithArabic:
                return StringUtil.replacePersianWithArabic(query);
            default:
                return query;
        }
    }

    /**
     * Shows the cached search results for the given mode, if there are any.
     */
    private void restoreCachedResults(SearchMode searchMode)
    {
        // External mode has one shared cache slot, while internal mode caches per book address.
        // With no entry, nothing is shown and resultAdapter stays null until the first search.
        if (searchMode == SearchMode.ExternalSearch &&
                SearchResultHolder.getInstance().getCurrentEvent() != null)
            showCachedResults(SearchResultHolder.getInstance().getCurrentEvent(), searchMode);
        else if (searchMode == SearchMode.InternalSearch &&
                SearchResultHolder.getInstance().getEvent(bookAddress) != null)
            showCachedResults(SearchResultHolder.getInstance().getEvent(bookAddress), searchMode);
    }

    private void startExternalSearch(String[] searchBooks, final String query)
    {
        Logger.d("startExternalSearch -- searchWord: %s", query);

        // Recorded before subscribing so that cancelSearch can label partial results with this
        // query.
        lastSearchWord = query;
        searchProgress.setVisibility(View.VISIBLE);
        // Captures the current diacritics flag for the whole search.
        EpubSearchManager searchManager = new EpubSearchManager(ignoreDiacritics);

        Observer<ArrayList<SearchInfoHolder>> observer = new Observer<ArrayList<SearchInfoHolder>>()
        {
            @Override
            public void onCompleted()
            {
                Logger.d("exeSearch: onCompleted");
                searchProgress.setVisibility(View.INVISIBLE);
                // Caches the query together with the adapter's own item list as the shared
                // external-mode result.
                SearchResultHolder.getInstance().setCurrentEvent(
                        new SearchEventHolder(query, resultAdapter.getItems()));
            }

            @Override
            public void onError(Throwable e)
            {
                // Logs the error and hides the progress bar. The cache is left as it is.
                Logger.e("exeSearch: %s", e.toString());
                searchProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNext(ArrayList<SearchInfoHolder> searchInfoHolders)
            {
                appendResults(searchInfoHolders);
            }
        };

        // Searching runs on a computation thread, and observeOn delivers every callback on the
        // main thread, where the views are touched. The subscription is kept so cancelSearch can
        // stop it.
        searchSubscription = searchManager
                .searchBookAddressesAsync(searchBooks, query)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void startInternalSearch(String bookPath, final String query)
    {
        Logger.d("startInternalSearch -- searchWord: %s", query);

        lastSearchWord = query;
        searchProgress.setVisibility(View.VISIBLE);
        EpubSearchManager searchManager = new EpubSearchManager(ignoreDiacritics);

        Observer<ArrayList<SearchInfoHolder>> observer = new Observer<ArrayList<SearchInfoHolder>>()
        {
            @Override
            public void onCompleted()
            {
                Logger.d("exeSearch: onCompleted");
                searchProgress.setVisibility(View.INVISIBLE);
                // Same flow as the external search, but the result is cached under this book's
                // path.
                SearchResultHolder.getInstance().putEvent(bookPath,
                        new SearchEventHolder(query, resultAdapter.getItems()));
            }

            @Override
            public void onError(Throwable e)
            {
                Logger.e("exeSearch: %s", e.toString());
                searchProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNext(ArrayList<SearchInfoHolder> searchInfoHolders)
            {
                appendResults(searchInfoHolders);
            }
        };

        searchSubscription = searchManager
                .searchBookPathAsync(bookPath, query)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void appendResults(ArrayList<SearchInfoHolder> list)
    {
        // Each batch adds to the total, e.g. batches of 3 and then 2 display "3" and then "5".
        resultCount += list.size();
        searchCount.setText(String.format(Locale.getDefault(), "%d", resultCount));
        // Only non-empty batches update the title, so it shows the book of the latest batch that
        // had hits.
        if (list.size() > 0)
            bookName.setText(list.get(0).getBookName());
        // Relies on startSearch having installed resultAdapter before any batch arrives.
        resultAdapter.addResults(list);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Logger.d("onCreateDialog");

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.dialog_search_result,
                (ViewGroup) getView(), false);
        // Binds the annotated fields and the cancel click to this dialog's views; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, dialogView);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();

        // dialog style
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Pins the window to the top centre, 20 pixels down, and the flag change below turns off
        // dimming so the page behind stays fully visible.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = 0;
        layoutParams.y = 20;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // search view
        ignoreDiacriticsLayer.setVisibility(searchMode == SearchMode.InternalSearch ? View.VISIBLE : View.GONE);
        ignoreDiacriticsCB.setOnCheckedChangeListener(this::onIgnoreDiacriticsChanged);
        // Expands the search field instead of showing only its icon.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                hideKeyboard(searchView);
                String query = normalizeQuery(s);
                startSearch(query);
                // true marks the submit as handled, so the view does not run its own default
                // search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s)
            {
                // No search runs while typing; only a submit starts one.
                return false;
            }
        });

        // restore previous states
        restoreCachedResults(searchMode);

        // The initial search waits for onShow, so the dialog is on screen first.
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onDismissRequested()
    {
        dismiss();
    }

    @Override
    public void onCancelRequested()
    {
        cancelSearch();
    }

    public void startSearch(String query)
    {
        Logger.d("startSearch");
        // Reset here because cancelSearch does not touch the count.
        resultCount = 0;

        // Must run before the adapter is replaced and before lastSearchWord is overwritten, so
        // partial results of the previous search are cached under the previous query.
        cancelSearch();
        // A fresh adapter for each search, so hits never mix with an earlier search's list.
        resultAdapter = new SearchResultAdapter(query, this, searchMode, getSearchConfigMode());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(resultAdapter);

        switch (searchMode)
        {
            case ExternalSearch:
                startExternalSearch(searchBooks, query);
                break;
            case InternalSearch:
                startInternalSearch(bookAddress, query);
                break;
        }

    }

    @OnClick(R.id.cancel_search)
    public void cancelSearch()
    {
        // Acts only on a live subscription, so a finished or never-started search leaves the cache
        // alone and a repeated call does nothing.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed())
        {
            searchProgress.setVisibility(View.INVISIBLE);
            // After unsubscribing, onCompleted no longer arrives, so the partial results are
            // cached here instead.
            searchSubscription.unsubscribe();
            if (resultAdapter != null && searchMode == SearchMode.InternalSearch)
                SearchResultHolder.getInstance().putEvent(bookAddress,
                        new SearchEventHolder(lastSearchWord, resultAdapter.getItems()));
            else if (resultAdapter != null)
                SearchResultHolder.getInstance().setCurrentEvent(
                        new SearchEventHolder(
                                lastSearchWord,
                                resultAdapter.getItems()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.d("onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // Which keys are present depends on which newInstance built the arguments.
            searchMode = (SearchMode) getArguments().getSerializable("extra_mode");
            if (getArguments().containsKey("extra_books"))
                searchBooks = getArguments().getStringArray("extra_books");
            if (getArguments().containsKey("extra_book"))
                bookAddress = getArguments().getString("extra_book");
            if (getArguments().containsKey("extra_search_word"))
            {
                initialSearchWord = getArguments().getString("extra_search_word");
                ignoreDiacritics = getArguments().getBoolean("extra_ignore_diacritic");
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view fields; unbinding a second time throws.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Cancels first, so a search still running when the dialog closes stops and its partial
        // results are cached.
        cancelSearch();
        super.onDismiss(dialog);
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        // Only the external factory supplies a starting word; the box shows the normalized form,
        // which is also what gets searched.
        if (initialSearchWord != null)
        {
            lastSearchWord = initialSearchWord;
            String query = normalizeQuery(initialSearchWord);
            searchView.setQuery(query, false);
            startSearch(query);
        }
    }

    /**
     * Chosen by the factory: ExternalSearch searches a list of book addresses, and InternalSearch
     * searches the single book the reader has open.
     */
    public enum SearchMode
    {
        ExternalSearch,
        InternalSearch
    }
}
