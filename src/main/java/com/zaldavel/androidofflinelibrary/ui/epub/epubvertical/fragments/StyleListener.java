package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

/**
 * Receives reader style choices; each arrives as a String.
 */
public interface StyleListener {

    void onFontChanged(String selectedFont);

    void onThemeChanged(String selectedTheme);

    void onMarginChanged(String selectedMargin);

    void onLineSpacingChanged(String selectedLineSpace);
}
