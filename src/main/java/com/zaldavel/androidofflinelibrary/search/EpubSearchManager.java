/*
 * Runs full-text searches over EPUB books and HTML pages and delivers the results as RxJava 1
 * Observables whose work runs when they are subscribed. Book search opens each EPUB, turns every
 * manifest item into plain text with extractText, finds the matches with the chosen BaseSearcher
 * through findMatch, and emits lists of SearchInfoHolder carrying snippets from buildSnippet. HTML
 * search walks the text nodes of a page, wraps each match in a numbered span through
 * highlightMatches and buildHighlight, and emits the rewritten HTML. highlightCount is an instance
 * field that every HTML search resets, so two HTML searches running at once on one instance would
 * share the numbering.
 */
package com.zaldavel.androidofflinelibrary.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;

import com.zaldavel.androidofflinelibrary.search.models.SearchInfoHolder;
import com.zaldavel.androidofflinelibrary.search.searcher.BaseSearcher;
import com.zaldavel.androidofflinelibrary.search.searcher.DiacriticSensitiveSearcher;
import com.zaldavel.androidofflinelibrary.search.searcher.NormalSearcher;
import com.zaldavel.androidofflinelibrary.search.searcher.SearchIndex;
import com.zaldavel.androidofflinelibrary.search.searcher.WordByWordDiacriticInSensitiveSearcher;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.Utility;
import com.zaldavel.commonlibraries.constant.Config;
import com.zaldavel.data.database.DataRepositoryImpl;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Subscriber;

public class EpubSearchManager {

    /**
     * Numbers the span ids across a whole page in searchHtmlContent; it is reset to 0 there and
     * incremented before each use, so the first span is search_1.
     */
    private int highlightCount = 0;
    /**
     * Set once by a constructor; a search mode with no case leaves it null, and findMatch then
     * catches the resulting exception and reports no match.
     */
    private BaseSearcher searcher;
    /**
     * Set when the search is cancelled (its subscriber unsubscribed) and checked only after each
     * book finishes, so a book already being searched always runs to the end.
     */
    private Boolean stopped = false;

    /**
     * true selects the word-by-word diacritic-insensitive searcher, and false selects the normal
     * searcher.
     */
    public EpubSearchManager(boolean isDiacInSensitive) {

        if (isDiacInSensitive) {
            searcher = new WordByWordDiacriticInSensitiveSearcher();
        } else
            searcher = new NormalSearcher();
    }

    /**
     * DiacriticInSensitive selects DiacriticSensitiveSearcher, and only
     * WordByWordDiacriticInSensitive selects the same searcher as the boolean constructor's true.
     */
    public EpubSearchManager(Config.SearchMode searchMode) {

        switch (searchMode) {

            case Normal:
                searcher = new NormalSearcher();
                break;

            case DiacriticInSensitive:
                searcher = new DiacriticSensitiveSearcher();
                break;

            case WordByWordDiacriticInSensitive:
                searcher = new WordByWordDiacriticInSensitiveSearcher();
                break;

            default:
                break;
        }

    }

    /**
     * Replaces htmlContentText[start, end) with the formatted segment; the new range covers that
     * segment. For "abcdef" with range 2..4, the segment "cd" becomes the span search_N around "cd",
     * and the range covers the span. range.end past the text length throws.
     */
    private SearchHighlight buildHighlight(String htmlContentText,
                                          String spanTextContent,
                                          SearchIndex range,
                                          int highlightCount) {

        spanTextContent = formatSegment(spanTextContent, highlightCount);

        // For "cd" with count 1 the span string is 54 characters long, so range 2..4 becomes
        // 2..56, and highlightMatches resumes its search at 56, past the inserted markup.
        SearchIndex newRange = new SearchIndex(range.start, range.start + spanTextContent.length());
        String localHighlighted = String.format(Locale.getDefault(), "%s%s%s",
                htmlContentText.substring(0, range.start), spanTextContent,
                htmlContentText.substring(range.end, htmlContentText.length()));

        return new SearchHighlight(localHighlighted, newRange);
    }

    private String formatSegment(String segmentText, int count) {

        // Locale.US keeps %d in ASCII digits whatever the device locale, so the ids always read
        // search_1, search_2 and so on.
        segmentText = String.format(Locale.US, "<span id=\"search_%d\" class=\"search_highlight\">%s</span>", count, segmentText);

        return segmentText;
    }

    /**
     * Returns the text with every match wrapped in a span. If an exception is thrown partway, the
     * catch keeps the text as rewritten up to that point and returns it.
     */
    private String highlightMatches(String htmlContentText,
                                    String searchedTerm) {

        try {

            String searchSpaceText = htmlContentText;

            // Starting from -1 makes the first search begin at index 0.
            SearchIndex range = new SearchIndex(-1, -1);
            SearchIndex nextRange = findMatch(searchSpaceText, searchedTerm, range.start + 1);

            while (nextRange.start >= 0) {

                int location = nextRange.start;

                // The match is cut from the current, already rewritten text, and the pre-increment
                // carries the numbering on across text nodes.
                SearchHighlight highlight = buildHighlight(htmlContentText,
                        htmlContentText.substring(location, nextRange.end),
                        nextRange,
                        ++highlightCount);

                htmlContentText = highlight.highlightedText;

                // Each search runs on the rewritten text, so it must start after the new span,
                // never at the old range.end.
                nextRange = findMatch(htmlContentText, searchedTerm, highlight.range.end);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return htmlContentText;
    }

    /**
     * Any exception from the searcher becomes SearchIndex(-1, -1), which every loop in this class
     * reads as no further match.
     */
    private SearchIndex findMatch(String searchBase, String searchFor, int startIndex) {

        try {
            return searcher.search(searchBase, searchFor, startIndex);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new SearchIndex(-1, -1);
    }

    /**
     * Builds a display line with up to 60 characters of context on each side of the match, "..."
     * at both ends and a space on each side of the match, with the match shaded light grey.
     */
    private SpannableString buildSnippet(SearchIndex range, String textWithoutTranslate) {

        String match = textWithoutTranslate.substring(range.start, range.end);

        int startOffset = 60, endOffset = 60;

        int matchLength = range.end - range.start;

        int textLength = textWithoutTranslate.length();

        // Example: text length 100 and match 10..15 give endOffset 10 + 5 + 60 = 75, which is
        // within the text; a match ending near the end is clamped to the text length.
        if (range.start + matchLength + endOffset > textLength)
            endOffset = textLength;
        else
            endOffset = range.start + matchLength + endOffset;

        // For the same match, 10 - 60 is negative, so the context starts at 0 and partA is "..."
        // plus text[0, 10), 13 characters in total.
        if (range.start - startOffset > 0)
            startOffset = range.start - startOffset;
        else
            startOffset = 0;

        String partA = "..." + textWithoutTranslate.substring(startOffset, range.start);
        String partB = textWithoutTranslate.substring(range.start + matchLength, endOffset) + "...";

        String stringToDisplay = String.format(Locale.getDefault(), "%s %s %s", partA, match, partB);

        SpannableString spannable = new SpannableString(stringToDisplay);
        // text, start, end, flag
        spannable.setSpan(new BackgroundColorSpan(Color.LTGRAY), partA.length() + 1, partA.length() + 1 + match.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Reads the stream as UTF-8, keeps only the body markup, removes the marks from that markup
     * and parses it again to get plain text. The offsets that findMatch and buildSnippet use
     * therefore refer to the normalized text.
     */
    private String extractText(InputStream HTMLStream) throws IOException {

        StringWriter writer = new StringWriter();

        IOUtils.copy(HTMLStream, writer, "UTF-8");

        org.jsoup.nodes.Document doc = Jsoup.parse(writer.toString());
        String HTMLContent = doc.body().html();

        // Applies the same replacement chain as normalizeArabic, here to the raw body HTML.
        String normalizedText = HTMLContent
                .replace("\u064e", "").replace("\u0650", "").replace("\u064f", "").replace("\u0651", "")
                .replace("\u064c", "").replace("\u064b", "").replace("\u064d", "").replace("\u0623", "\u0627")
                .replace("\u0625", "\u0627").replace("\u0671", "\u0627")

                .replace("\u06e1", "").replace("\u065e", "").replace("\u06e6", "").replace("\u06e5", "").replace("\u0670", "")
                .replace("\u06d6", "").replace("\u0653", "").replace("\u0656", "").replace("\u0670", "")
                .replace("\u06e6", "").replace("\u06da", "").replace("\u0657", "").replace("\u06e4", "")
                .replace("\u06e2", "").replace("\u0652", "");

        org.jsoup.nodes.Document docWithoutTranslate = Jsoup.parse(normalizedText);

        return docWithoutTranslate.text();
    }

    /**
     * Searches one EPUB and emits its SearchInfoHolder results to the subscriber in one or more
     * lists; it does not call onCompleted, which is left to its callers.
     */
    private void searchBookFile(Subscriber<? super ArrayList<SearchInfoHolder>> subscriber,
                                String bookAddress, String searchedTerm) {

        // Takes the text after the last '/'; with no '/', lastIndexOf gives -1 and the whole
        // address is used.
        String fileName = bookAddress.substring(bookAddress.lastIndexOf("/") + 1, bookAddress.length());

        CatBook dbBook = DataRepositoryImpl.getInstance().getCatBook(fileName);

        Book book = null;

        try {
            book = new com.zaldavel.fineepublib.epubviewer.epub.Book(bookAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When the EPUB cannot be opened, the IOException is only printed and nothing is emitted
        // for this book.
        if (book == null)
            return;

        // Prefers a non-empty name from the database record found by file name, otherwise the EPUB
        // metadata title.
        String bookName = dbBook != null && !Utility.isEmpty(dbBook.getBookName())
                ? dbBook.getBookName() : book.getMetadata().getTitle();

        List<ManifestItem> listFiles = book.getManifestItems();

        ArrayList<SearchInfoHolder> resultList = new ArrayList<>();

        long latestPublish = 0;

        for (ManifestItem item : listFiles) {

            String textWithoutTranslate;

            try {

                // An item that cannot be read or yields empty text is skipped, and that also skips
                // the timed publish below for that item.
                textWithoutTranslate = extractText(book.getResource(Book.resolveHref(item.getHref())).getData());

                if (TextUtils.isEmpty(textWithoutTranslate)) {
                    continue;
                }

            } catch (IOException e1) {
                e1.printStackTrace(); continue;
            }

            Log.i("TextWithoutTranslate", textWithoutTranslate);

            SearchIndex range = new SearchIndex(-1, -1);
            SearchIndex nextRange = findMatch(textWithoutTranslate, searchedTerm, range.start + 1);

            // Shadows the field; it numbers matches from 1 within each manifest item and is stored
            // in each SearchInfoHolder.
            int highlightCount = 0;

            // The next search starts at the end of the current match.
            while (nextRange.start >= 0) {

                highlightCount++;

                SpannableString snippet = buildSnippet(nextRange, textWithoutTranslate);

                SearchInfoHolder info = new SearchInfoHolder(bookAddress, bookName,
                        item.getHref(), snippet, highlightCount);

                resultList.add(info);

                nextRange = findMatch(textWithoutTranslate, searchedTerm, nextRange.end);
            }

            // Publish partial results at most once per second
            long now = System.currentTimeMillis();
            // latestPublish starts at 0, so the first item that is searched always publishes;
            // later items publish only when more than a second has passed since the last batch.
            if (now - latestPublish > 1_000L) {
                subscriber.onNext(resultList);
                resultList = new ArrayList<>();
                latestPublish = now;
            }
        }

        // Sends whatever has built up since the last publish, which may be an empty list.
        subscriber.onNext(resultList);
    }

    // Strips Arabic diacritics and Quranic marks and unifies alef forms
    String normalizeArabic(String text) {

        // extractText repeats this chain inline, so a change here does not reach the book text
        // unless it is made there too.
        String normalizedText = text
                .replace("\u064e", "").replace("\u0650", "").replace("\u064f", "").replace("\u0651", "")
                .replace("\u064c", "").replace("\u064b", "").replace("\u064d", "").replace("\u0623", "\u0627")
                .replace("\u0625", "\u0627").replace("\u0671", "\u0627")

                .replace("\u06e1", "").replace("\u065e", "").replace("\u06e6", "").replace("\u06e5", "").replace("\u0670", "")
                .replace("\u06d6", "").replace("\u0653", "").replace("\u0656", "").replace("\u0670", "")
                .replace("\u06e6", "").replace("\u06da", "").replace("\u0657", "").replace("\u06e4", "")
                .replace("\u06e2", "").replace("\u0652", "");
        return normalizedText;
    }

    /**
     * Emits one or more result lists per book, in array order, and completes after the last book
     * or after the subscriber unsubscribes.
     */
    public Observable<ArrayList<SearchInfoHolder>> searchBookAddressesAsync(String[] bookAddresses,
                                                                            String searchedTerm) {

        return Observable.create(subscriber -> searchBookAddresses(bookAddresses, searchedTerm, subscriber));
    }

    /**
     * Emits exactly one string, the highlighted HTML or an empty string, and then completes.
     */
    public Observable<String> searchHtmlContentAsync(String htmlContent, String searchedTerm) {

        return Observable.create(subscriber -> searchHtmlContent(searchedTerm, htmlContent, subscriber));
    }

    /**
     * Emits the lists for one book and then completes.
     */
    public Observable<ArrayList<SearchInfoHolder>> searchBookPathAsync(String bookAddress, String searchedTerm) {

        return Observable.create(subscriber -> searchBookPath(bookAddress, searchedTerm, subscriber));
    }

    private void searchBookAddresses(String[] bookAddresses, String searchedTerm,
                                     Subscriber<? super ArrayList<SearchInfoHolder>> subscriber) {

        // An empty array sends no results and only completes.
        for (String bookAddress : bookAddresses) {

            Logger.d("search in bookAddress: " + bookAddress);

            searchBookFile(subscriber, bookAddress, searchedTerm);

            stopped = subscriber.isUnsubscribed();
            if (stopped)
                break;
        }

        // Runs even after stopping early, so onCompleted is called on an unsubscribed subscriber
        // too.
        subscriber.onCompleted();
    }

    private void searchBookPath(String bookAddress, String searchedTerm,
                                Subscriber<? super ArrayList<SearchInfoHolder>> subscriber) {

        // Unlike searchBookAddresses, this never checks for unsubscription.
        searchBookFile(subscriber, bookAddress, searchedTerm);

        subscriber.onCompleted();
    }

    private void searchHtmlContent(String searchedTerm, String HTMLContent,
                                   Subscriber<? super String> subscriber) {

        // When Utility.isNotEmpty is false for either the term or the content, this emits an empty
        // string rather than the input.
        if (!Utility.isNotEmpty(searchedTerm) || !Utility.isNotEmpty(HTMLContent)) {
            subscriber.onNext("");
            subscriber.onCompleted();
            return;
        }

        Element htmlContentElement = Jsoup.parse(HTMLContent);

        // Selects body and every element inside it; textNodes returns only an element's own child
        // text nodes, so each text node is visited once.
        Elements elements = htmlContentElement.select("body, body *");

        highlightCount = 0;

        for (Element element : elements) {

            List<TextNode> textNodes = element.textNodes();

            for (TextNode tn : textNodes) {

                // Trimming drops a node's leading and trailing whitespace, and whitespace-only
                // nodes are left unchanged.
                String htmlContentText = tn.text().trim();

                if (htmlContentText.length() > 0) {
                    htmlContentText = highlightMatches(htmlContentText, searchedTerm);
                    // Setting the span markup as node text makes jsoup escape it on output, which
                    // is why the result below is unescaped.
                    tn.text(htmlContentText);
                }
            }
        }

        // unescapeHtml4 turns the escaped span tags back into real markup, and it turns every
        // other entity in the page into its plain character as well.
        HTMLContent = StringEscapeUtils.unescapeHtml4(htmlContentElement.html());

        subscriber.onNext(HTMLContent);
        subscriber.onCompleted();
    }

    /**
     * Pairs the rewritten text with the range its new span covers; highlightMatches resumes its
     * search from range.end.
     */
    private class SearchHighlight {

        String highlightedText;
        SearchIndex range;

        SearchHighlight(String highlightedText, SearchIndex range) {

            this.highlightedText = highlightedText;
            this.range = range;

        }
    }

}
