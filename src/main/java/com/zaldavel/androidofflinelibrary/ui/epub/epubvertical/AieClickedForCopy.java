/*
 * Callback that receives a piece of text the user chose to copy.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

public interface AieClickedForCopy {
    void onCopy(String text);
}
