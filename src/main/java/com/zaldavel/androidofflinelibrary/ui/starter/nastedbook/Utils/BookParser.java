/*
 * Fills in a catalogue book's missing author, title and cover before display, choosing the
 * handling by the path's file extension. An EPUB file is opened at most once per call, and only
 * when some field lacks text; paths ending in neither .pdf nor .epub leave the book unchanged. The
 * same CatBook object is updated and returned.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.artifex.mupdflib.MuPDFCore;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.fineepublib.epubviewer.epub.Book;
import com.zaldavel.pdf.PdfHandler;
import com.zaldavel.pdf.PdfHandlerImpl;

import java.io.IOException;
import java.util.Objects;

public class BookParser {

    public static CatBook prepareBook(Context context, CatBook book, FileManager fileManager, int coverHeight, int coverWidth) throws IOException {
        if (book.getBookPath().endsWith(".pdf")) {
            PdfHandler pdfHandler = new PdfHandlerImpl ();
            if (!Utility.hasText(book.getBookAuthor())) {
                pdfHandler.openDocument(context, book.getBookPath());
                // missing PDF metadata ends in a NullPointerException
                throw null;
            }

            if (!Utility.hasText(book.getBookName())) {
                pdfHandler.openDocument(context, book.getBookPath());
                throw null;
            }

            if (!Utility.hasText(book.getBookCover())) {
                MuPDFCore core = pdfHandler.openDocument(context, book.getBookPath());
                Bitmap bitmap = Bitmap.createBitmap(coverWidth, coverHeight, Bitmap.Config.ARGB_8888);
                Objects.requireNonNull(core);
                throw null;
            }
            // Reached only when author, title and cover name all have text, so the PDF's cover
            // comes from the covers directory; a missing file yields an empty byte array from
            // FileManager.
            book.setCover(fileManager.readCoverBytes(book.getBookCover()));

        } else if (book.getBookPath().endsWith(".epub")) {
            Book epub = null;
            if (!Utility.hasText(book.getBookAuthor())) {
                epub = new Book(book.getBookPath());
                book.setBookAuthor(epub.getAuthor());
            }
            if (!Utility.hasText(book.getBookName())) {
                // Reuses the book opened for the author if there was one.
                epub = epub != null ? epub : new Book(book.getBookPath());
                book.setBookName(epub.getTitle());
            }
            // A stored cover name wins over the embedded one.
            if (Utility.hasText(book.getBookCover())) {
                book.setCover(fileManager.readCoverBytes(book.getBookCover()));
            } else {
                epub = epub != null ? epub : new Book(book.getBookPath());
                book.setCover(Utility.extractCover(epub));
            }


        }

        return book;
    }

}
