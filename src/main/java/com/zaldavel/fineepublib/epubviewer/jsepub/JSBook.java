package com.zaldavel.fineepublib.epubviewer.jsepub;

import android.content.Context;
import android.net.Uri;

import com.zaldavel.fineepublib.epubviewer.ResourceResponse;
import com.zaldavel.fineepublib.epubviewer.Utility;
import com.zaldavel.fineepublib.epubviewer.epub.Book;

import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.InputStream;

/**
 * A book read as one continuous text: it knows the text length of every chapter, so that a place
 * in a chapter can be given as a percent of the whole book, and it gives each chapter as HTML
 * ready to show, with the reader's stylesheet and script.
 */
public class JSBook extends Book {

    /**
     * The reader script and stylesheet in the app's assets, put inline into every chapter.
     */
    private static final String READER_SCRIPT = "js/reader.js";

    private static final String READER_STYLE = "css/reader.css";

    private final String cssHref;

    private final String scriptHref;

    private final String headHtml;

    /**
     * Text length of each chapter in spine order, and the sum of those before it.
     */
    private final long[] chapterLengths;

    private final long[] chapterOffsets;

    private long totalLength;

    public JSBook(String path) throws IOException {
        this(path, null, null, null);
    }

    /**
     * @param cssHref    stylesheet every chapter links, relative to the chapter, or null
     * @param scriptHref script every chapter loads besides the reader script, or null
     * @param headHtml   markup added to the head of every chapter, or null
     */
    public JSBook(String path, String cssHref, String scriptHref, String headHtml) throws IOException {
        super(path);
        this.cssHref = cssHref;
        this.scriptHref = scriptHref;
        this.headHtml = headHtml;
        chapterLengths = new long[getManifestItems().size()];
        chapterOffsets = new long[chapterLengths.length];
        for (int i = 0; i < chapterLengths.length; i++) {
            Document chapter = readChapter(resolveHref(getManifestItems().get(i).getHref()));
            chapterLengths[i] = chapter == null ? 0 : chapter.body().text().length();
            chapterOffsets[i] = totalLength;
            totalLength += chapterLengths[i];
        }
    }

    private Document readChapter(Uri chapter) throws IOException {
        ResourceResponse resource = getResource(chapter);
        if (resource == null) {
            return null;
        }
        try (InputStream in = resource.getData()) {
            return Jsoup.parse(in, "UTF-8", chapter.toString());
        }
    }

    /**
     * The chapter as HTML to show at the chapter's own Uri: a base element with that Uri, the
     * stylesheet link, the reader stylesheet and script, and bodyClasses as the first classes of
     * the body. Null when the book has no such chapter or the assets cannot be read.
     */
    public String readResource(Context context, Uri chapter, String bodyClasses) {
        try {
            Document document = readChapter(chapter);
            if (document == null) {
                return null;
            }
            document.outputSettings().prettyPrint(false);
            Element head = document.head();
            head.prependElement("base").attr("href", chapter.buildUpon().fragment(null).build().toString());
            if (cssHref != null && !linksTo(document, cssHref)) {
                head.appendElement("link").attr("rel", "stylesheet").attr("type", "text/css").attr("href", cssHref);
            }
            head.appendElement("style").appendChild(new DataNode(Utility.readAsset(context, READER_STYLE)));
            head.appendElement("script").appendChild(new DataNode(Utility.readAsset(context, READER_SCRIPT)));
            if (scriptHref != null) {
                head.appendElement("script").attr("src", scriptHref);
            }
            if (headHtml != null) {
                head.append(headHtml);
            }
            String classes = document.body().className();
            document.body().attr("class", classes.isEmpty() ? bodyClasses : bodyClasses + " " + classes);
            return document.outerHtml();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean linksTo(Document document, String href) {
        for (Element link : document.select("link")) {
            if (link.attr("href").equals(href)) {
                return true;
            }
        }
        return false;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getChapterLength(Uri chapter) {
        int index = getChapterIndex(chapter);
        return index < 0 ? 0 : chapterLengths[index];
    }

    /**
     * Text length of the chapters before this one.
     */
    public long getChapterOffset(Uri chapter) {
        int index = getChapterIndex(chapter);
        return index < 0 ? 0 : chapterOffsets[index];
    }

    /**
     * Percent (0 to 100) of the book's text before this chapter.
     */
    public float getStartPercent(Uri chapter) {
        return totalLength == 0 ? 0 : getChapterOffset(chapter) * 100f / totalLength;
    }

    /**
     * The inverse of startPercent + fraction * chapterLength / totalLength * 100: how far into
     * this chapter (0 to 1) a book-wide percent lies.
     */
    public float getChapterFraction(Uri chapter, float bookPercent) {
        long length = getChapterLength(chapter);
        if (length == 0) {
            return 0;
        }
        float fraction = (bookPercent - getStartPercent(chapter)) * totalLength / (length * 100f);
        return Math.max(0, Math.min(1, fraction));
    }
}
