package com.zaldavel.pdf;

import android.content.Context;

import com.artifex.mupdflib.MuPDFCore;

/**
 * Opens PDF books with MuPDF, whose stand-in holds no document.
 */
public class PdfHandlerImpl implements PdfHandler {

    @Override
    public MuPDFCore openDocument(Context context, String path) {
        return new MuPDFCore();
    }
}
