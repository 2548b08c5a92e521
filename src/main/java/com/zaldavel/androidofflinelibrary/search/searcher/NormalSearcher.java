package com.zaldavel.androidofflinelibrary.search.searcher;

/**
 * Finds the term as typed, character for character, in the text read as EpubSearchManager reads a
 * book: without its diacritics, with one alef form, lowercased as the search dialog lowercases the
 * query. A page's own text, marks and all, thus gives the hits that its book gave.
 */
public class NormalSearcher extends BaseSearcher {

    @Override
    public SearchIndex search(String text, String term, int fromIndex) {
        DiacriticSensitiveSearcher.StrippedText stripped = new DiacriticSensitiveSearcher.StrippedText(text);
        int start = term.isEmpty() ? -1 : stripped.text.indexOf(term, stripped.strippedIndex(fromIndex));
        if (start < 0)
            return new SearchIndex(-1, -1);
        return stripped.originalRange(text, start, start + term.length());
    }
}
