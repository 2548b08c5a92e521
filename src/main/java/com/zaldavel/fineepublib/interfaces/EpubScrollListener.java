package com.zaldavel.fineepublib.interfaces;

public interface EpubScrollListener {

    /**
     * offset is the new vertical scroll position in pixels.
     */
    void onScrolled(int offset);
}
