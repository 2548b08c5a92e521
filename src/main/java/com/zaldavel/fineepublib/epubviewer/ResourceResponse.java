package com.zaldavel.fineepublib.epubviewer;

import java.io.InputStream;

/**
 * The content and mime type of one file of a book.
 */
public class ResourceResponse {

    private final String mimeType;

    private final InputStream data;

    public ResourceResponse(String mimeType, InputStream data) {
        this.mimeType = mimeType;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public InputStream getData() {
        return data;
    }
}
