/*
 * Callbacks for reader style changes. Each passes the chosen font size, theme, typeface or line
 * spacing as a string.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

public interface StyleListener {

    void onFontSizeChanged(String selectedFontSize);

    void onThemeChanged(String selectedTheme);

    void onTypeFaceChanged(String selectedTypeFace);

    void onLineSpacingChanged(String selectedLineSpace);
}
