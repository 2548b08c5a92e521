/*
 * Supplies list rows for in-book search hits: each InnerSearchInfoHolder in the given list becomes
 * one inflated row showing the matched text and a one-based page number. The list is held by
 * reference, so the row count follows whatever the caller keeps in that list.
 */
package com.zaldavel.androidofflinelibrary.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavel.androidofflinelibrary.search.models.InnerSearchInfoHolder;
import com.zaldavel.papyrus.fanoos.alborhans.R;

import java.util.ArrayList;

public class InnerSearchInfoAdapter extends BaseAdapter {
  private ArrayList<InnerSearchInfoHolder> holders;
  private Context context;
  /**
   * Both fields are reassigned on every getView call to the row being bound, so they only ever
   * point at the most recent row's views.
   */
  private TextView searchedTextView;
  private TextView pageNumberView;

  public InnerSearchInfoAdapter(Context context, ArrayList<InnerSearchInfoHolder> holders) {
    this.context = context;
    this.holders = holders;
  }

  @Override
  public int getCount() {
    return holders.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View vi = convertView;
    if (convertView == null) {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      vi = inflater.inflate(R.layout.dialog_inner_search_popup_item, null);
    }
    searchedTextView = (TextView) vi.findViewById(R.id.searchedText);
    pageNumberView = (TextView) vi.findViewById(R.id.pageNumber);
    searchedTextView.setText(holders.get(position).getSearchedText());
    // The addition happens before the concatenation, so a page index of 4 shows "5". The trailing
    // "" turns the number into a String, because setText(int) would treat an int as a resource id.
    pageNumberView.setText(holders.get(position).getPageIndex() + 1 + ""); // page numbers start from 0

    return vi;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }
}
