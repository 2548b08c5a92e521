package com.zaldavel.androidofflinelibrary.search.searcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The searchers' rules. Ranges must cut the match out of the text as given, diacritics included,
 * because the highlighter cuts the original string.
 */
public class SearcherTest {

    private static final String VERSE = "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ";

    private static String found(BaseSearcher searcher, String text, String term, int fromIndex) {
        SearchIndex range = searcher.search(text, term, fromIndex);
        if (range.start < 0) {
            assertEquals(-1, range.end);
            return null;
        }
        return text.substring(range.start, range.end);
    }

    /**
     * As the book search reads a book: the text's marks and alef forms are not read, the term's
     * are.
     */
    @Test
    public void normalSearcherMatchesTheTermAsTypedInTheTextWithoutMarks() {
        BaseSearcher searcher = new NormalSearcher();
        SearchIndex range = searcher.search("abc abc", "abc", 1);
        assertEquals(4, range.start);
        assertEquals(7, range.end);
        assertEquals("اللَّهِ", found(searcher, VERSE, "الله", 0));
        assertEquals("إِبراهيم", found(searcher, "قال إِبراهيم", "ابراهيم", 0));
        assertNull(found(searcher, VERSE, "اللَّهِ", 0));
        assertNull(found(searcher, "قال إبراهيم", "إبراهيم", 0));
    }

    @Test
    public void diacriticSearcherIgnoresMarksAndAlefFormsOnBothSides() {
        BaseSearcher searcher = new DiacriticSensitiveSearcher();
        // The range ends after the marks of the last letter.
        assertEquals("اللَّهِ", found(searcher, VERSE, "الله", 0));
        assertEquals("الرَّحْمَٰنِ", found(searcher, VERSE, "الرَّحمن", 0));
        assertEquals("إِبراهيم", found(searcher, "قال إِبراهيم", "ابراهيم", 0));
        assertEquals("أحمد", found(searcher, "أحمد", "احمد", 0));
        // Inside a word too.
        assertEquals("لله", found(searcher, "والله", "لله", 0));
        assertNull(found(searcher, VERSE, "الكتاب", 0));
        assertNull(found(searcher, VERSE, "َ", 0));
    }

    @Test
    public void fromIndexCountsInTheOriginalText() {
        String text = "اللَّهُ اللَّهُ";
        for (BaseSearcher searcher : new BaseSearcher[]{new DiacriticSensitiveSearcher(),
                new WordByWordDiacriticInSensitiveSearcher()}) {
            SearchIndex first = searcher.search(text, "الله", 0);
            assertEquals(0, first.start);
            assertEquals(7, first.end);
            SearchIndex second = searcher.search(text, "الله", first.end + 1);
            assertEquals(8, second.start);
            assertEquals(text.length(), second.end);
            assertEquals(-1, searcher.search(text, "الله", second.end + 1).start);
        }
    }

    @Test
    public void wordByWordSearcherMatchesWholeWordsInOrder() {
        BaseSearcher searcher = new WordByWordDiacriticInSensitiveSearcher();
        assertEquals("بِسْمِ اللَّهِ", found(searcher, VERSE, "بسم الله", 0));
        assertEquals("اللَّهِ الرَّحْمَٰنِ", found(searcher, VERSE, "  اللّه ،  الرحمن ", 0));
        assertEquals("بسم، الله", found(searcher, "(بسم، الله)", "بسم الله", 0));
        assertEquals("إِبراهيم", found(searcher, "قال إِبراهيم", "ابراهيم", 0));
        // Not part of a longer word, not out of order, not a term without words.
        assertNull(found(searcher, "والله", "الله", 0));
        assertNull(found(searcher, VERSE, "الرح", 0));
        assertNull(found(searcher, VERSE, "الله بسم", 0));
        assertNull(found(searcher, VERSE, " ، ", 0));
        assertEquals("الله", found(searcher, "والله الله", "الله", 0));
    }
}
