package com.zaldavel.androidofflinelibrary.search.searcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ignores diacritics and alef forms like DiacriticSensitiveSearcher, and matches the term word by
 * word: each of its words must be a whole word of the text, in the same order, with only spaces
 * or punctuation between them.
 */
public class WordByWordDiacriticInSensitiveSearcher extends BaseSearcher {

    private static final String WORD_CHAR = "[\\p{L}\\p{N}\\p{M}]";
    private static final String SEPARATOR = "[^\\p{L}\\p{N}\\p{M}]+";

    @Override
    public SearchIndex search(String text, String term, int fromIndex) {
        StringBuilder regex = new StringBuilder();
        for (String word : new DiacriticSensitiveSearcher.StrippedText(term).text.split(SEPARATOR)) {
            if (word.isEmpty())
                continue;
            regex.append(regex.length() == 0 ? "(?<!" + WORD_CHAR + ")" : SEPARATOR)
                    .append(Pattern.quote(word));
        }
        if (regex.length() == 0)
            return new SearchIndex(-1, -1);
        regex.append("(?!").append(WORD_CHAR).append(")");

        DiacriticSensitiveSearcher.StrippedText stripped = new DiacriticSensitiveSearcher.StrippedText(text);
        Matcher matcher = Pattern.compile(regex.toString()).matcher(stripped.text);
        if (!matcher.find(stripped.strippedIndex(fromIndex)))
            return new SearchIndex(-1, -1);
        return stripped.originalRange(text, matcher.start(), matcher.end());
    }
}
