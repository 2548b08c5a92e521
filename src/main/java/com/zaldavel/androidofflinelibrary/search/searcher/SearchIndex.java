package com.zaldavel.androidofflinelibrary.search.searcher;

/**
 * A match as the range [start, end) of the searched text; (-1, -1) means no match.
 */
public class SearchIndex {

    public int start;
    public int end;

    public SearchIndex(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
