/*
 * Contract for opening a PDF file by path into a MuPDFCore.
 */
package com.zaldavel.pdf;

import android.content.Context;

import com.artifex.mupdflib.MuPDFCore;

/**
 * Opens PDF books.
 */
public interface PdfHandler {

    MuPDFCore openDocument(Context context, String path);
}
