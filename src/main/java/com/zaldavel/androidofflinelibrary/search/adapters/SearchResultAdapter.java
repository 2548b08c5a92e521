/*
 * Backs a list of search results across books, turning each SearchInfoHolder into a row that shows
 * the book name and its highlighted word span. Rows are recycled through convertView, and getItem
 * returns the holder itself so callers can read the hit behind a row.
 */
package com.zaldavel.androidofflinelibrary.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
  Context context;
  ArrayList<SearchInfoHolder> holders;

  public SearchResultAdapter(
      Context context, ArrayList<SearchInfoHolder> holders, String searchedWord) {
    this.context = context;
    this.holders = holders;
  }

  @Override
  public int getCount() {
    return holders.size();
  }

  @Override
  public Object getItem(int position) {
    return holders.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View vi = convertView;
    // Inflates only when the list has no recycled row to reuse. A reused row keeps its views and
    // only gets new text below.
    if (convertView == null) {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      vi = inflater.inflate(R.layout.search_list_item, null);
    }
    TextView searchBook = (TextView) vi.findViewById(R.id.search_book_name);
    TextView searchWord = (TextView) vi.findViewById(R.id.search_word);
    searchBook.setText(holders.get(position).getBookName());
    // Passing the SpannableString to setText keeps its styling spans on the word.
    searchWord.setText(holders.get(position).getWordSpan());

    return vi;
  }
}
