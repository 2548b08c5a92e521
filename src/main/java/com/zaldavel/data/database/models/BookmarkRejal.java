/*
 * Keeps a bookmark as a full copy of a rejal row's columns. The RejalLink constructor copies each
 * column in, and asRejalLink builds a new RejalLink from the copy, so a field added to one of the
 * two must be added to both.
 */
package com.zaldavel.data.database.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A bookmarked rejal row: a copy of its columns, with its ID as bookmarkId and its name and borhan
 * text as bookmarkTitle and bookmarkText. id is the bookmark's own row.
 */
public class BookmarkRejal extends BaseModel {

    int id;

    String bookmarkTitle, bookmarkText, askari, aiashi, safi, qomi, somali, kofi, thaqalain, tavilayat,
            taiseer, kanz;

    int bookmarkId, joz, page, favorite;

    String harf;

    public BookmarkRejal() {
    }

    public BookmarkRejal(RejalLink link) {
        bookmarkId = link.id;
        bookmarkTitle = link.name;
        bookmarkText = link.borhan;
        askari = link.askari;
        aiashi = link.aiashi;
        safi = link.safi;
        qomi = link.qomi;
        somali = link.somali;
        kofi = link.kofi;
        thaqalain = link.thaqalain;
        tavilayat = link.tavilayat;
        taiseer = link.taiseer;
        kanz = link.kanz;
        joz = link.joz;
        page = link.page;
        favorite = link.favorite;
        harf = link.harf;
    }

    public RejalLink asRejalLink() {
        RejalLink link = new RejalLink();
        // The rebuilt link gets the rejal row's ID, not this bookmark's id, so getIndex on it
        // points back to the original row.
        link.id = bookmarkId;
        link.name = bookmarkTitle;
        link.borhan = bookmarkText;
        link.askari = askari;
        link.aiashi = aiashi;
        link.safi = safi;
        link.qomi = qomi;
        link.somali = somali;
        link.kofi = kofi;
        link.thaqalain = thaqalain;
        link.tavilayat = tavilayat;
        link.taiseer = taiseer;
        link.kanz = kanz;
        link.joz = joz;
        link.page = page;
        link.favorite = favorite;
        link.harf = harf;
        return link;
    }

    public int getId() {
        return id;
    }

    public int getBookmarkId() {
        return bookmarkId;
    }

    /**
     * The title is the rejal name copied when the bookmark was made; it does not follow later
     * changes to the row.
     */
    public String getBookName() {
        return bookmarkTitle;
    }

    /**
     * getSurah and getVerse return the stored joz and page as they are; nothing here converts
     * them.
     */
    public int getSurah() {
        return joz;
    }

    public int getVerse() {
        return page;
    }
}
