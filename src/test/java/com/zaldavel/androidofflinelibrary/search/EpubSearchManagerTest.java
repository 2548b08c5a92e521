package com.zaldavel.androidofflinelibrary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.commonlibraries.constant.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The page's own search: each hit in its span search_N, numbered from 1 through the page's body
 * as the book search numbers a chapter's hits, which is the N the reader scrolls to.
 */
@RunWith(RobolectricTestRunner.class)
public class EpubSearchManagerTest extends AppTestCase {

    private static String hit(int n, String text) {
        return "<span id=\"search_" + n + "\" class=\"search_highlight\">" + text + "</span>";
    }

    private static String highlight(Config.SearchMode mode, String html, String term) {
        return new EpubSearchManager(mode).searchHtmlContentAsync(html, term).toBlocking().first();
    }

    @Test
    public void hitsAreMarkedInTheOriginalTextAndNumberedThroughThePage() {
        // Digits of the default locale would not be the ones the reader asks for.
        Locale.setDefault(new Locale("fa"));
        String page = highlight(Config.SearchMode.Normal, "<p>a light, a light</p><p>light</p>", "light");
        assertTrue(page, page.contains("<p>a " + hit(1, "light") + ", a " + hit(2, "light") + "</p>"));
        assertTrue(page, page.contains("<p>" + hit(3, "light") + "</p>"));
        // The lowercased query marks the text as it is written.
        page = highlight(Config.SearchMode.Normal, "<p>Lantern light fell</p>", "lantern");
        assertTrue(page, page.contains("<p>" + hit(1, "Lantern") + " light fell</p>"));
        // As in the book search, the page's title is not searched.
        page = highlight(Config.SearchMode.Normal, "<title>light</title><p>light</p>", "light");
        assertTrue(page, page.contains("<title>light</title>") && page.contains("<p>" + hit(1, "light") + "</p>"));

        String verse = "<p>قُلْ هُوَ اللَّهُ أَحَدٌ</p>";
        assertTrue(highlight(Config.SearchMode.Normal, verse, "الله").contains("هُوَ " + hit(1, "اللَّهُ") + " أَحَدٌ"));
        assertTrue(highlight(Config.SearchMode.WordByWordDiacriticInSensitive, verse, "اللَّهِ")
                .contains("هُوَ " + hit(1, "اللَّهُ") + " أَحَدٌ"));
        assertTrue(highlight(Config.SearchMode.Normal, verse, "اللَّهِ").contains(verse));
        // A chapter that could not be read gives an empty page.
        assertEquals("", highlight(Config.SearchMode.Normal, null, "light"));
    }
}
