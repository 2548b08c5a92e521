/*
 * Lists search hits in a RecyclerView, one row per SearchInfoHolder showing its book name and word
 * span, and turns a tapped row into navigation. Rows only grow, through addResults, which appends
 * and redraws the whole list. A tap first asks the listener to cancel the running search. In
 * external mode it then opens the book in EpubVerticalActivity; in internal mode it dismisses the
 * dialog and asks the reader activity behind EpubVerticalDelegate to show the hit. The search word
 * and config mode given at construction travel with every navigation.
 */
package com.zaldavel.androidofflinelibrary.ui.search.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalActivity;
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalDelegate;
import com.zaldavel.androidofflinelibrary.ui.search.dialogs.SearchResultDialog;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.commonlibraries.views.TextViewNormal;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ItemViewHolder>
{
    /**
     * Query these rows belong to; it is passed unchanged to the reader on a tap and is never used
     * to build row text.
     */
    private String                        searchWord = "";
    /**
     * Backing list, only ever appended to; getItems returns this same list, so a caller that keeps
     * it sees later additions.
     */
    private ArrayList<SearchInfoHolder>   items;
    private SearchListener                listener;
    private SearchResultDialog.SearchMode searchMode;
    /**
     * Matching option forwarded to the reader with every navigation, in both modes.
     */
    private Config.SearchMode             configSearchMode;

    public SearchResultAdapter(
            String searchWord,
            SearchListener listener,
            SearchResultDialog.SearchMode searchMode,
            Config.SearchMode configSearchMode)
    {
        this.searchWord = searchWord;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.searchMode = searchMode;
        this.configSearchMode = configSearchMode;
    }

    public void addResults(ArrayList<SearchInfoHolder> list)
    {
        // notifyDataSetChanged rebinds every row even though only the appended rows are new; an
        // empty list still triggers a redraw.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<SearchInfoHolder> getItems()
    {
        return items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position)
    {
        holder.bookNameView.setText(items.get(position).getBookName());
        holder.wordView.setText(items.get(position).getWordSpan());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextViewNormal bookNameView, wordView;

        public ItemViewHolder(final View itemView)
        {
            super(itemView);
            bookNameView = (TextViewNormal) itemView.findViewById(R.id.search_book_name);
            wordView = (TextViewNormal) itemView.findViewById(R.id.search_word);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            Logger.d("sw: %s", searchWord);

            // Stops the running search first so no more rows are appended while navigating; the
            // dialog's handler also stores the partial results in the cache.
            if (listener != null)
                listener.onCancelRequested();

            // The row's index as currently laid out, used directly as the index into items.
            int position = getLayoutPosition();

            if (searchMode == SearchResultDialog.SearchMode.ExternalSearch)
            {
                Intent intent = new Intent(bookNameView.getContext(), EpubVerticalActivity.class);
                intent.putExtra("book_address", items.get(position).getBookId());
                intent.putExtra("ext_search_info", items.get(position));
                intent.putExtra("ext_search_word", searchWord);
                intent.putExtra("EXTRA_SEARCH_MODE", configSearchMode);
                bookNameView.getContext().startActivity(intent);
            } else if (searchMode == SearchResultDialog.SearchMode.InternalSearch)
            {
                // Closes the dialog, then hands the word, the hit and the mode to the reader
                // activity already on screen.
                listener.onDismissRequested();
                EpubVerticalDelegate.getInstance()
                        .getActivity()
                        .showSearchResult(searchWord, items.get(position), configSearchMode);
            }
        }
    }

    /**
     * Implemented by the dialog that hosts the list: dismiss closes it, and cancel stops its
     * search.
     */
    public interface SearchListener
    {
        void onDismissRequested();

        void onCancelRequested();
    }
}
