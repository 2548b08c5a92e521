/*
 * Pairs a search key with its list of results; the key is fixed at construction while the list can
 * be replaced or set to null, which SearchResultHolder does when it clears an event.
 */
package com.zaldavel.androidofflinelibrary.ui.search.holders;

import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;

import java.util.ArrayList;

public class SearchEventHolder {

    private ArrayList<SearchInfoHolder> results;
    private String key;

    public SearchEventHolder(String key, ArrayList<SearchInfoHolder> results) {
        this.key = key;
        this.results = results;
    }

    public ArrayList<SearchInfoHolder> getResults() {
        return results;
    }

    public String getKey() {
        return key;
    }

    public void setResults(ArrayList<SearchInfoHolder> results) {
        this.results = results;
    }

}
