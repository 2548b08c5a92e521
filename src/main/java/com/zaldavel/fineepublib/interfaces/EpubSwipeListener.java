package com.zaldavel.fineepublib.interfaces;

/**
 * Swipes on an EpubWebView. Each returns true when it moved to another chapter.
 */
public interface EpubSwipeListener {

    boolean onSwipeLeft();

    boolean onSwipeRight();

    boolean onSwipeUp();

    boolean onSwipeDown();
}
