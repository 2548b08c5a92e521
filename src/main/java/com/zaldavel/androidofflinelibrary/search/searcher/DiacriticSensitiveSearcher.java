package com.zaldavel.androidofflinelibrary.search.searcher;

/**
 * Searches aware of Arabic diacritics: it ignores them, and the alef forms, in both the text and
 * the term, which is what Config.SearchMode.DiacriticInSensitive selects it for. The term may
 * start or end inside a word. The marks are the ones EpubSearchManager.normalizeArabic strips.
 */
public class DiacriticSensitiveSearcher extends BaseSearcher {

    /**
     * Maps the text without its diacritics, lowercased, back to the text: the char at index j of
     * the stripped text is the char at index positions[j] of the text.
     */
    static class StrippedText {
        final String text;
        final int[] positions;

        StrippedText(String original) {
            StringBuilder builder = new StringBuilder(original.length());
            positions = new int[original.length()];
            for (int i = 0; i < original.length(); i++) {
                char c = original.charAt(i);
                if (!isDiacritic(c)) {
                    positions[builder.length()] = i;
                    builder.append(Character.toLowerCase(unifyAlef(c)));
                }
            }
            text = builder.toString();
        }

        /**
         * The first stripped index whose char lies at or after the text index; the stripped
         * length when there is none.
         */
        int strippedIndex(int index) {
            int j = 0;
            while (j < text.length() && positions[j] < index)
                j++;
            return j;
        }

        /**
         * The range in the original text of the stripped range [start, end), with the
         * diacritics that follow its last letter.
         */
        SearchIndex originalRange(String original, int start, int end) {
            int originalEnd = positions[end - 1] + 1;
            while (originalEnd < original.length() && isDiacritic(original.charAt(originalEnd)))
                originalEnd++;
            return new SearchIndex(positions[start], originalEnd);
        }
    }

    static boolean isDiacritic(char c) {
        return (c >= '\u064b' && c <= '\u0653') || c == '\u0656' || c == '\u0657' || c == '\u065e'
                || c == '\u0670' || c == '\u06d6' || c == '\u06da' || c == '\u06e1' || c == '\u06e2'
                || c == '\u06e4' || c == '\u06e5' || c == '\u06e6';
    }

    private static char unifyAlef(char c) {
        return c == '\u0623' || c == '\u0625' || c == '\u0671' ? '\u0627' : c;
    }

    @Override
    public SearchIndex search(String text, String term, int fromIndex) {
        String strippedTerm = new StrippedText(term).text;
        StrippedText stripped = new StrippedText(text);
        int start = strippedTerm.isEmpty() ? -1
                : stripped.text.indexOf(strippedTerm, stripped.strippedIndex(fromIndex));
        if (start < 0)
            return new SearchIndex(-1, -1);
        return stripped.originalRange(text, start, start + strippedTerm.length());
    }
}
