package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils;

import com.zaldavel.fineepublib.epubviewer.ResourceResponse;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.fineepublib.epubviewer.epub.ManifestItem;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * String checks for book fields and the cover image of an EPUB.
 */
public class Utility {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Unlike isNotEmpty, a text of only whitespace does not count.
     */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }

    /**
     * The bytes of the cover image the book names; an empty array when it names none or the image
     * cannot be read.
     */
    public static byte[] extractCover(Book book) {
        ManifestItem cover = book.getCoverItem();
        if (cover == null)
            return new byte[0];

        ResourceResponse resource = book.getResource(Book.resolveHref(cover.getHref()));
        if (resource == null)
            return new byte[0];

        try {
            return IOUtils.toByteArray(resource.getData());
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
