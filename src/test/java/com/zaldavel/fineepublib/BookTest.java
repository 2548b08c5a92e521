/*
 * Opens sample EPUBs copied from assets and checks what Book parses: metadata, manifest order,
 * next and previous chapters, the flat and nested table of contents, resources, cover, and
 * IOException on bad files. JSBook is then checked for the chapter HTML it builds and for the
 * mapping between a place in a chapter and a percent of the whole book.
 */
package com.zaldavel.fineepublib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;
import com.zaldavel.fineepublib.epubviewer.epub.TableOfContents;
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook;
import com.zaldavel.fineepublib.epubviewer.tree.Node;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookTest extends AppTestCase {

    private static final Uri CH1 = Uri.parse("http://localhost/Text/ch1.xhtml");

    private static final Uri CH2 = Uri.parse("http://localhost/Text/ch2.xhtml");

    private static final Uri CH3 = Uri.parse("http://localhost/Text/ch3.xhtml");

    /**
     * Reads a resource as UTF-8 text; only for hrefs that exist, since getResource gives null for
     * a missing one.
     */
    private static String read(Book book, String href) throws IOException {
        return IOUtils.toString(book.getResource(Book.resolveHref(href)).getData(), "UTF-8");
    }

    @Test
    public void sampleBookIsParsed() throws Exception {
        Book book = new Book(SampleBooks.copy("book1.epub"));

        assertEquals("Book One", book.getTitle());
        assertEquals("Author One", book.getAuthor());
        assertEquals("urn:sample:book-one", book.getMetadata().getIdentifier());
        ArrayList<String> hrefs = new ArrayList<>();
        for (ManifestItem item : book.getManifestItems()) {
            hrefs.add(item.getHref());
        }
        assertEquals("[Text/ch1.xhtml, Text/ch2.xhtml, Text/ch3.xhtml]", hrefs.toString());
        assertEquals(CH2, book.getNextUri(CH1));
        // A fragment on the URI is ignored when finding the previous chapter, and the first and
        // last chapters give null.
        assertEquals(CH1, book.getPreviousUri(Uri.parse("http://localhost/Text/ch2.xhtml#s1")));
        assertNull(book.getNextUri(CH3));
        assertNull(book.getPreviousUri(CH1));

        TableOfContents toc = book.getTableOfContents();
        // The flat list holds 5 nav points, three chapters plus two sections of chapter 2, so
        // index 2 is the first section and its order, counted from 1, is 3.
        assertEquals(5, toc.size());
        NavPoint section = toc.getNavPoints().get(2);
        assertEquals("Section 2.1 القسم الأول", section.getTitle());
        assertEquals("Text/ch2.xhtml#s1", section.getContentSrc());
        assertEquals("http://localhost/Text/ch2.xhtml#s1", section.getContentPath().toString());
        // normalizeHref drops the host and the fragment, giving back the manifest href.
        assertEquals("Text/ch2.xhtml", Book.normalizeHref(section.getContentPath()));
        assertEquals(3, section.getOrder());
        ArrayList<Node<NavPoint>> tree = toc.getNavTree();
        // The tree nests the two sections under chapter 2, leaving three top-level nodes.
        assertEquals(3, tree.size());
        assertEquals(2, tree.get(1).getChildren().size());
        assertEquals("Text/ch2.xhtml#s2", tree.get(1).getChildren().get(1).getData().getContentSrc());
        assertEquals("Chapter 3 الفصل الثالث", tree.get(2).getData().getTitle());

        assertEquals("text/css", book.getResource(Book.resolveHref("css/BookStyle22.css")).getMimeType());
        assertTrue(read(book, "Text/ch2.xhtml").contains("id=\"s2\""));
        assertEquals("image/png", book.getResource(Book.resolveHref(book.getCoverItem().getHref())).getMimeType());
        // An href missing from the book gives null rather than an exception.
        assertNull(book.getResource(Book.resolveHref("Text/missing.xhtml")));
    }

    /**
     * The other samples carry their own metadata (book2's database row leaves it empty), a cover,
     * and quran.epub the database links the tafsir viewer opens.
     */
    @Test
    public void otherSamplesCarryMetadataCoverAndDatabaseLinks() throws Exception {
        Book book2 = new Book(SampleBooks.copy("book2.epub"));
        assertEquals("Book Two", book2.getTitle());
        assertEquals("Author Two", book2.getAuthor());
        assertEquals("Images/cover.png", book2.getCoverItem().getHref());

        Book quran = new Book(SampleBooks.copy("quran.epub"));
        assertEquals("Quran", quran.getMetadata().getTitle());
        // The chapter count, 3, differs from the 5 table-of-contents entries.
        assertEquals(3, quran.getChapterCount());
        assertEquals(5, quran.getTableOfContents().size());
        String chapter = read(quran, "Text/ch1.xhtml");
        // Links hold one number or a comma-separated pair after database:.
        assertTrue(chapter.contains("href=\"database:1\""));
        assertTrue(chapter.contains("href=\"database:2,3\""));
    }

    @Test
    public void missingOrBrokenFileGivesIOException() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.epub");
        FileUtils.writeStringToFile(broken, "not a zip", "UTF-8");
        // Tries a path that does not exist, then a file that is not a zip; each must throw
        // IOException, and fail names the path that did not.
        for (String path : new String[]{broken.getPath() + ".missing", broken.getPath()}) {
            try {
                new Book(path);
                fail(path);
            } catch (IOException expected) {
                // the callers catch this
            }
        }
    }

    @Test
    public void chapterHtmlHasStylesheetScriptAndBodyClasses() throws Exception {
        // The stylesheet path is relative to the chapter folder; the two trailing arguments are
        // left null.
        JSBook book = new JSBook(SampleBooks.copy("book1.epub"), "../css/BookStyle22.css", null, null);

        // The class string is passed through unchanged as the body's class list.
        String html = book.readResource(RuntimeEnvironment.getApplication(), CH2,
                "TextSizeTwo cream None LineSpace2");

        Document page = Jsoup.parse(html);
        // The base element points at the chapter URI, so relative links in the page resolve
        // against it.
        assertEquals("http://localhost/Text/ch2.xhtml", page.select("base").attr("href"));
        assertEquals(1, page.select("link[href$=BookStyle22.css]").size());
        // Besides the stylesheet link, the page gets inline search-highlight styles and the
        // scrolling script.
        assertTrue(page.select("style").html().contains("span.search_highlight"));
        assertTrue(page.select("script").html().contains("function scrollToSearchResult"));
        assertEquals("TextSizeTwo cream None LineSpace2", page.body().className());
        assertTrue(page.body().text().contains("Patience is the key of relief."));
        assertNull(book.readResource(RuntimeEnvironment.getApplication(),
                Book.resolveHref("Text/missing.xhtml"), ""));
    }

    /**
     * VerticalEpubPresenter turns a place in a chapter into start + fraction * length / total * 100;
     * getChapterFraction turns that percent back.
     */
    @Test
    public void bookPercentOfChapterPlaceRoundTrips() throws Exception {
        JSBook book = new JSBook(SampleBooks.copy("book1.epub"));
        long total = book.getTotalLength();
        assertEquals(total, book.getChapterLength(CH1) + book.getChapterLength(CH2) + book.getChapterLength(CH3));
        // A chapter's offset is the summed length of the chapters before it, so CH2 starts where
        // CH1 ends, and the start percent is offset * 100 / total.
        assertEquals(book.getChapterLength(CH1), book.getChapterOffset(CH2));
        assertEquals(0f, book.getStartPercent(CH1), 0f);
        assertEquals(book.getChapterOffset(CH3) * 100f / total, book.getStartPercent(CH3), 0.001f);

        // With lengths 1000, 2000 and 1000 (total 4000), CH2 starts at 25, and a quarter through
        // it adds 0.25 * 2000 / 4000 * 100 = 12.5, giving 37.5, which getChapterFraction maps back
        // to 0.25.
        float percent = book.getStartPercent(CH2) + 0.25f * book.getChapterLength(CH2) / (float) total * 100;
        assertEquals(0.25f, book.getChapterFraction(CH2, percent), 0.001f);
        // CH3 starts at 75 in that example, so 37.5 lies before it and gives 0, not a negative
        // fraction.
        assertEquals(0f, book.getChapterFraction(CH3, percent), 0f);
    }
}
