package com.zaldavel.androidofflinelibrary.search.searcher;

/**
 * Finds the term character for character.
 */
public class NormalSearcher extends BaseSearcher {

    @Override
    public SearchIndex search(String text, String term, int fromIndex) {
        int start = text.indexOf(term, fromIndex);
        if (start < 0)
            return new SearchIndex(-1, -1);
        return new SearchIndex(start, start + term.length());
    }
}
