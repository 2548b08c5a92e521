package com.zaldavel.fineepublib.epubviewer.epub;

/**
 * The Dublin Core metadata of the OPF that the app reads.
 */
public class Metadata {

    final String title;

    final String creator;

    final String identifier;

    Metadata(String title, String creator, String identifier) {
        this.title = title;
        this.creator = creator;
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getIdentifier() {
        return identifier;
    }
}
