package com.zaldavel.fineepublib.epubviewer;

import android.content.Context;

/**
 * An EpubWebView that lays each chapter out in columns of the view's width and turns them as
 * pages: a swipe left shows the next page and a swipe right the previous one. Past the chapter's
 * last or first page the swipe goes to the EpubSwipeListener, or, at the ends of the book, to
 * onEndOfBook or onStartOfBook. While zoomed, swipes only move the page.
 */
public class EpubWebView30 extends EpubWebView {

    /**
     * Lays the body out in columns one window wide and gives the number of columns.
     */
    private static final String PAGINATE = "(function(){var b=document.body,w=window.innerWidth;"
            + "document.documentElement.style.height=window.innerHeight+'px';"
            + "b.style.height=window.innerHeight+'px';b.style.margin='0';"
            + "b.style.columnWidth=w+'px';b.style.columnGap='0px';"
            + "return Math.max(1,Math.ceil(b.scrollWidth/w));})()";

    private int page;

    private int pageCount = 1;

    public EpubWebView30(Context context) {
        super(context);
    }

    @Override
    protected void onChapterReady() {
        super.onChapterReady();
        page = 0;
        pageCount = 1;
        evaluateJavascript(PAGINATE, value -> {
            try {
                pageCount = Math.max(1, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                pageCount = 1;
            }
            if (epubListener != null) {
                epubListener.onPageCountReady(pageCount - 1);
                epubListener.onPageChanged(0, pageCount);
            }
        });
    }

    private void showPage(int newPage) {
        page = newPage;
        // Right-to-left pages scroll to negative offsets.
        evaluateJavascript("window.scrollTo(" + page + "*window.innerWidth*"
                + "(getComputedStyle(document.body).direction=='rtl'?-1:1),0);", null);
        if (epubListener != null) {
            epubListener.onPageChanged(page, pageCount);
        }
    }

    @Override
    protected boolean swipeLeft() {
        if (zoomMode) {
            return false;
        }
        if (page < pageCount - 1) {
            showPage(page + 1);
            return true;
        }
        if (book != null && book.getNextUri(currentUri) == null) {
            if (epubListener != null) {
                epubListener.onEndOfBook();
            }
            return false;
        }
        return super.swipeLeft();
    }

    @Override
    protected boolean swipeRight() {
        if (zoomMode) {
            return false;
        }
        if (page > 0) {
            showPage(page - 1);
            return true;
        }
        if (book != null && book.getPreviousUri(currentUri) == null) {
            if (epubListener != null) {
                epubListener.onStartOfBook();
            }
            return false;
        }
        return super.swipeRight();
    }
}
