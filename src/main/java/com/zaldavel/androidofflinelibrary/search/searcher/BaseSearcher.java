package com.zaldavel.androidofflinelibrary.search.searcher;

/**
 * One way of finding a search term in a text.
 */
public abstract class BaseSearcher {

    /**
     * Finds the first match of term that starts at or after fromIndex. The range refers to text
     * exactly as given, so callers can cut the match out of it; (-1, -1) when there is none.
     */
    public abstract SearchIndex search(String text, String term, int fromIndex);
}
